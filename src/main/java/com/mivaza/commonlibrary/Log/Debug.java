/*
 * Compile-time debug switch; it is false here, so code guarded by it is skipped.
 */
package com.mivaza.commonlibrary.Log;

/**
 * 是否是Debug状态
 */
public class Debug {
    public static final boolean isDebug = false;
}
