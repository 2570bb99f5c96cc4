/*
 * Measures and clears the app's internal and external cache directories together, each walked
 * recursively. A null or missing root counts as 0 bytes or is skipped. Size is the sum of every
 * file's length below both roots, formatted with 1024-based units. Clearing deletes depth-first,
 * so each directory is emptied before its own delete is tried, and the two roots stay.
 */
package com.mivaza.commonlibrary.Utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存：内部和外部缓存目录的大小与清理
 */
public class CacheManager {

    /**
     * 缓存目录里所有文件的大小，如 "0B"、"12.5KB"、"3.2MB"。
     */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 删除缓存目录里的文件和子目录，目录本身保留。
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so that entry counts its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a directory that still has entries.
            deleteChildren(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or GB is reached; for example, 1536
        // bytes becomes 1.5 with unit KB, printed "1.5KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark; sizes under 1024 print as whole bytes, such
        // as "900B".
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
