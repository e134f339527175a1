/*
 * Answers runtime-permission questions. Every grant check comes down to comparing a result with
 * PERMISSION_GRANTED, and the no-context variants use the application context from
 * ViHomeApplication.getContext(). isPermissionNeverAsked combines the grant state with the support
 * library's rationale flag to find a permission that can no longer be requested through the normal
 * prompt.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 运行时权限用的工具类
 */
public class PermissionUtil {


    /**
     * 检查权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return true-拥有 false-没有
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param context    上下文
     * @param permission 权限
     * @return true-拥有 false-没有
     */
    public static boolean hasPermissions(Context context, String[] permission) {
        boolean result = false;
        if (permission != null) {
            result = true;
            for (int i = 0; i < permission.length; i++) {
                result &= hasPermission(context, permission[i]);
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 检查权限
     *
     * @param permission 权限
     * @return true-拥有 false-没有
     */
    public static boolean hasPermission(String permission) {
        return hasPermission(ViHomeApplication.getContext(), permission);
    }

    /**
     * 检查sdcard写权限
     */
    public static boolean hasSDCardWritePermission() {
        return hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 检查sdcard读权限
     */
    public static boolean hasSDCardReadPermission() {
        return hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * 检查sdcard的读写权限
     */
    public static boolean hasSDCardPermission() {
        // Both must be granted; the write check runs first and short-circuits the read check.
        return hasSDCardWritePermission() && hasSDCardReadPermission();
    }

    /**
     * 检查是否有摄像头权限
     */
    public static boolean hasCameraPermission() {
        return hasPermission(android.Manifest.permission.CAMERA);
    }

    /**
     * 权限是否已被禁止
     *
     * @param activity
     * @param permission
     * @return
     */
    public static boolean isPermissionNeverAsked(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        //已经获取
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {//未获取
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {//仍可再次请求
                return false;
            } else {//已被禁止
                return true;
            }
        }
    }
}
