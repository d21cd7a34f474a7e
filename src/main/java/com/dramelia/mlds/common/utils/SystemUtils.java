/*
 * Maps a URL or path to a one-letter type by its ending: ".html" or ".htm" give "h", ".mp4" "m",
 * ".flv" "f", ".pdf" "p".
 */
package com.dramelia.mlds.common.utils;

public class SystemUtils {
    public static String getUrlType(String openVal) {
        String urlType;
        // Input StringUtils deems empty becomes ""; only all-lower or all-upper endings match, so
        // ".Mp4" or no match yields "".
        openVal = StringUtils.isEmpty(openVal) ? "" : openVal;
        if (openVal.endsWith(".html") || openVal.endsWith(".HTML")) {
            urlType = "h";
        } else if (openVal.endsWith(".mp4") || openVal.endsWith(".MP4")) {
            urlType = "m";
        } else if (openVal.endsWith(".flv") || openVal.endsWith(".FLV")) {
            urlType = "f";
        } else if (openVal.endsWith(".htm") || openVal.endsWith(".HTM")) {
            urlType = "h";
        } else if (openVal.endsWith(".pdf") || openVal.endsWith(".PDF")) {
            urlType = "p";
        } else {
            urlType = "";
        }
        return urlType;
    }
}
