/*
 * Two stateless helpers over the package manager and the system settings app. One reads the
 * running app's own version name and returns an empty string when the package lookup fails or
 * versionName is null. The other opens the system details screen for a given package. If no such
 * screen exists, it falls back to the list of applications, and it returns quietly when neither
 * screen exists.
 */
package com.mivaza.commonlibrary.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 应用信息
 */
public class AppInfo {

    /**
     * 当前应用的版本名（清单中的 versionName）；取不到时返回空字符串。
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for no extra package data, because only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 打开系统设置中指定应用的详情页（用户可在其中管理权限）。
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        // The data URI has the package scheme with the given name, which is the form the details
        // screen expects.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        // Started from a non-Activity context, the settings screen needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Some systems have no details screen; fall back to the list of applications.
            Intent fallback = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            if (!(context instanceof Activity)) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // A second ActivityNotFoundException is swallowed, so a device without either
                // screen gets no crash and no feedback.
                context.startActivity(fallback);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
