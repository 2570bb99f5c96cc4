/*
 * Declares a class in the view package that has no members.
 */
package com.mivaza.cmhongbao.view;

public class SendRPFragment {
}
