package com.mivaza.cmhongbao.UI.View;

/**
 * 类介绍：弹出菜单
 */

public class PopupWindowMemu {
}
