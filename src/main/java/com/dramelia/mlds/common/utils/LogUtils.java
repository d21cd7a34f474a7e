/*
 * A single logger instance wraps android.util.Log. Each level method logs only when debug is true
 * and logLevel is at or below that level. Messages get a prefix with the calling thread's name and
 * the file:line of the first stack frame outside Thread and this class. Overloads take a custom
 * tag; the others use "LogUtils". The Exception overloads log the stack trace without a caller
 * prefix.
 */
package com.dramelia.mlds.common.utils;

import android.util.Log;

/**
 * @文件说明: 日志工具类
 */

public class LogUtils {
    private static final String TAG = "LogUtils";

    /**
     * Android's levels rise from VERBOSE to DEBUG, INFO, WARN and ERROR. For example, setting this
     * to Log.WARN skips v, d and i while w and e still log.
     */
    public static int logLevel = Log.VERBOSE;

    /**
     * This instance is created eagerly when the class loads, and getLogger always returns it.
     */
    private static LogUtils logger = new LogUtils();

    public static LogUtils getLogger() {
        return logger;
    }

    /**
     * Nothing in this class changes debug after it is set, so output is gated only by logLevel.
     */
    private static boolean debug = true;

    private LogUtils() {

    }

    private String getFunctionName() {
        // The stack is walked from its top. Native frames, the Thread.getStackTrace frame and this
        // class's own frames are skipped, so the first frame left is the code that called the
        // logging method. The result looks like "[ main: MainActivity.java:42 ]".
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            // This matches the exact class name, which covers both the level methods and
            // getFunctionName itself.
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + " ]";
        }

        // This is reached only when every frame was skipped; callers then log the bare message.
        return null;
    }

    public void i(Object str) {
        if (debug && (logLevel <= Log.INFO)) {
            String name = getFunctionName();

            if (name != null) {
                Log.i(TAG, name + " - " + str);
            } else {
                // This fallback calls str.toString(), so a null str throws NullPointerException
                // here, while the prefixed branch prints "null".
                Log.i(TAG, str.toString());
            }

        }

    }

    /**
     * The TAG parameter hides the static TAG, so these overloads log under the caller's tag.
     */
    public void i(String TAG, Object str) {
        if (debug && (logLevel <= Log.INFO)) {
            String name = getFunctionName();

            if (name != null) {
                Log.i(TAG, name + " - " + str);
            } else {
                Log.i(TAG, str.toString());
            }

        }

    }

    public void v(Object str) {
        if (debug && (logLevel <= Log.VERBOSE)) {
            String name = getFunctionName();

            if (name != null) {
                Log.v(TAG, name + " - " + str);
            } else {
                Log.v(TAG, str.toString());
            }

        }

    }

    public void v(String TAG, Object str) {
        if (debug && (logLevel <= Log.VERBOSE)) {
            String name = getFunctionName();

            if (name != null) {
                Log.v(TAG, name + " - " + str);
            } else {
                Log.v(TAG, str.toString());
            }

        }

    }

    public void w(Object str) {
        if (debug && (logLevel <= Log.WARN)) {
            String name = getFunctionName();

            if (name != null) {
                Log.w(TAG, name + " - " + str);
            } else {
                Log.w(TAG, str.toString());
            }

        }

    }

    public void w(String TAG, Object str) {
        if (debug && (logLevel <= Log.WARN)) {
            String name = getFunctionName();

            if (name != null) {
                Log.w(TAG, name + " - " + str);
            } else {
                Log.w(TAG, str.toString());
            }

        }

    }

    public void e(Object str) {
        if (debug && (logLevel <= Log.ERROR)) {
            String name = getFunctionName();

            if (name != null) {
                Log.e(TAG, name + " - " + str);
            } else {
                Log.e(TAG, str.toString());
            }

        }

    }

    public void e(String TAG, Object str) {
        if (debug && (logLevel <= Log.ERROR)) {
            String name = getFunctionName();

            if (name != null) {
                Log.e(TAG, name + " - " + str);
            } else {
                Log.e(TAG, str.toString());
            }

        }

    }

    /**
     * No caller prefix is added here; Log.e with a Throwable appends the exception's stack trace
     * under the fixed "error" message.
     */
    public void e(Exception e) {
        if (debug && (logLevel <= Log.ERROR)) {
            Log.e(TAG, "error", e);
        }

    }

    public void e(String TAG, Exception e) {
        if (debug && (logLevel <= Log.ERROR)) {
            Log.e(TAG, "error", e);
        }

    }

    /**
     * The debug level sits between VERBOSE and INFO, so it logs whenever logLevel is VERBOSE or
     * DEBUG.
     */
    public void d(Object str) {
        if (debug && (logLevel <= Log.DEBUG)) {
            String name = getFunctionName();

            if (name != null) {
                Log.d(TAG, name + " - " + str);
            } else {
                Log.d(TAG, str.toString());
            }

        }

    }

    public void d(String TAG, Object str) {
        if (debug && (logLevel <= Log.DEBUG)) {
            String name = getFunctionName();

            if (name != null) {
                Log.d(TAG, name + " - " + str);
            } else {
                Log.d(TAG, str.toString());
            }

        }

    }

}
