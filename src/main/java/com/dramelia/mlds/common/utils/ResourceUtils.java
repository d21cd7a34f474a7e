/*
 * Reads text files from assets or raw resources and looks up strings, colours, arrays, dimensions
 * and drawables, all through the static application context ZXYApplication.mContext, which must be
 * set before any call. The two file readers join lines and return null on an I/O error.
 */
package com.dramelia.mlds.common.utils;

import android.graphics.drawable.Drawable;

import com.dramelia.mlds.business.main.ZXYApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 资源文件读写
 */
public class ResourceUtils {

    /**
     * 读取asset文件的内容
     *
     * @param fileName 文件名称
     * @return String 文件内容
     */
    public static String getFileFromAssets(String fileName) {
        // An empty fileName skips reading and returns null.
        String content = null;
        if (!fileName.equals("")) {
            StringBuilder sb = new StringBuilder("");
            // Line breaks are dropped, so a file with "a" and "b" on two lines yields "ab";
            // try-with-resources closes both readers on success or failure.
            try (InputStreamReader isr = new InputStreamReader(ZXYApplication.mContext.getResources().getAssets()
                        .open(fileName));
                 BufferedReader br = new BufferedReader(isr)) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 读取Raw 下资源文件的内容
     *
     * @param resourceId 文件ID
     * @return String 文件内容
     */
    public static String getFileFromRaw(int resourceId) {
        // Same as getFileFromAssets but opened by resource id, with no empty check; null only on
        // IOException.
        String content = null;
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader isr = new InputStreamReader(ZXYApplication.mContext.getResources()
                    .openRawResource(resourceId));
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 根据资源id，获取String 资源
     */
    public static String getString(int resourceId) {
        return ZXYApplication.mContext.getResources().getString(resourceId);
    }

    /**
     * 根据资源id，获取color值
     */
    public static int getColor(int resourceId) {
        // Uses the single-argument getColor, so the colour is resolved without a theme.
        return ZXYApplication.mContext.getResources().getColor(resourceId);
    }

    /**
     * 根据资源id，获取String[] 资源
     */
    public static String[] getStringArray(int resourceId) {
        return ZXYApplication.mContext.getResources().getStringArray(resourceId);
    }

    /**
     * 根据资源id，获取int[]类型资源
     */
    public static int[] getIntArray(int resourceId) {
        return ZXYApplication.mContext.getResources().getIntArray(resourceId);
    }

    /**
     * 根据资源id，获取尺寸值
     */
    public static float getDimens(int resourceId) {
        return ZXYApplication.mContext.getResources().getDimension(resourceId);
    }

    /**
     * 根据资源id，获取drawable
     */
    public static Drawable getDrawable(int resourceId) {
        return ZXYApplication.mContext.getResources().getDrawable(resourceId);
    }
}
