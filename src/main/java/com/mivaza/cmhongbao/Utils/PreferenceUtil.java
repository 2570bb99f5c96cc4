/*
 * Exposes a static setValue with three String parameters; its body is empty.
 */
package com.mivaza.cmhongbao.Utils;

public class PreferenceUtil {

    public static void setValue(String tagCode, String str, String textValue) {
    }
}
