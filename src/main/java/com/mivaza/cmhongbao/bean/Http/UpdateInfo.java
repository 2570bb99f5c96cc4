package com.mivaza.cmhongbao.bean.Http;

/**
 * 应用更新信息（getAppUpdateInfo 的返回）；客户端不读取其中的字段。
 */
public class UpdateInfo {
}
