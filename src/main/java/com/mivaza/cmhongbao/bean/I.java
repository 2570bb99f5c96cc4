package com.mivaza.cmhongbao.bean;

import java.util.List;

/**
 * Describe: 我要填写的内容（树）
 */
public class I {

    /**
     * The type int sits beside the TYPE enum. Nothing here converts between them.
     */
    public static class content {

        public long id; // 展示信息的id
        public String title; // 标题(问题描述)

        public int type;  // INPUT_STRING-文本 INPUT_INT-整数 INPUT_FLOAT-浮点数 INPUT_OBJECT-对象 CHOOSE-选择

        // 选择类型
        public enum TYPE {
            INPUT_STRING, INPUT_INT, INPUT_FLOAT, INPUT_OBJECT, CHOOSE
        };
    }

    /**
     * Each node links up to its parent and down to its children.
     */
    public I parent; // 父对象
    public List<I> children;    // 子对象
}
