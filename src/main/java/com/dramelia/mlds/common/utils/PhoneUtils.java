/*
 * Collects device identity, network, app-version, display and storage details, and starts install,
 * uninstall and launch intents, all through static methods. Values that rarely change are read
 * once from the platform and persisted with PreferencesUtils under "phone_" keys, so later calls
 * return the stored value. Most identity, network and display getters check for a null Context or
 * service, log it, and return a fallback such as null, -1, false, "0" or "unknown"; many also log
 * and swallow exceptions. Storage sizes flow from a StatFs through the block-count and block-size
 * helpers into long byte counts, then to Formatter for display text.
 */
package com.dramelia.mlds.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取手机的硬件信息和软件信息
 */
public class PhoneUtils {
    /**
     * Shared scratch object that getScreenWidth, getScreenHeight and getDensity each fill with
     * getMetrics and read one field from straight away.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * 功能：获取手机  IMEI
     *
     * @param ctx 上下文对象
     * @return String 手机  IMEI
     */
    public static String getImei(Context ctx) {
        // Returns the IMEI stored under "phone_imei" when present; otherwise reads it from
        // TelephonyManager and stores it, so the platform is asked again only while no non-empty
        // value has been saved. Null when ctx is null.
        String imei = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            // Any exception from the preference read or the telephony call is logged, and imei
            // keeps whatever value it held before the throw.
            try {
                imei = PreferencesUtils.getString("phone_imei");
                if (StringUtils.isEmpty(imei)) {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                    PreferencesUtils.putString("phone_imei", imei);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getLogger().d("getImei error!");
            }
            LogUtils.getLogger().d(" string imei = " + imei);
        }
        return imei;
    }

    /**
     * 功能：获取WLAN  WifiInfo MAC地址
     *
     * @param ctx 上下文对象
     * @return String  mac地址
     */
    public static String getWlanMac(Context ctx) {
        // Same cache-then-query pattern as getImei, keyed "phone_wlan_mac"; a null WifiManager or
        // WifiInfo returns the value read from preferences without storing anything.
        String mac = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            mac = PreferencesUtils.getString("phone_wlan_mac");
            if (StringUtils.isEmpty(mac)) {
                WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    LogUtils.getLogger().e(" WifiManager is null ");
                    return mac;
                }
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info == null) {
                    LogUtils.getLogger().e(" WifiInfo is null ");
                    return mac;
                }
                // Whatever the platform reports is stored, so a later call returns it without
                // asking WifiManager again.
                mac = info.getMacAddress();
                PreferencesUtils.putString("phone_wlan_mac", mac);
            }
            LogUtils.getLogger().d(" string mac = " + mac);
        }
        return mac;
    }

    /**
     * Derives an address from the Wi-Fi MAC by adding 2 to its first octet, switching Wi-Fi on for
     * the read if it was off; unlike the getters around it, it does no null check on the context
     * and no caching.
     */
    public static String getWifiDirectMac(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Becomes true only when Wi-Fi was off and the enable request was accepted; it both gates
        // the wait loop and decides whether Wi-Fi is switched back off at the end.
        boolean closeWifi = false;
        if (!mWifiManager.isWifiEnabled()) {
            closeWifi = mWifiManager.setWifiEnabled(true);
        }
        // Polls every 10 ms until Wi-Fi reports enabled or its state turns unknown after a failed
        // enable. The calling thread blocks for the whole wait.
        while (closeWifi && !mWifiManager.isWifiEnabled()
                && mWifiManager.getWifiState() != WifiManager.WIFI_STATE_UNKNOWN) {
            SystemClock.sleep(10);
        }
        String macAddress = mWifiManager.getConnectionInfo().getMacAddress();
        // Splits into octets such as ["ac","de","48","00","11","22"]; only the first is replaced
        // and the rest are rejoined unchanged.
        String[] eles = macAddress.split(":");
        // The first octet is parsed as hex, e.g. "ac" = 172, plus 2 = 174, giving "ae".
        // The result is padded to two digits and wraps within a byte: "00" gives "02" and "fe" gives "00".
        Integer firVal = Integer.parseInt(eles[0], 16);
        String hexString = String.format("%02x", (firVal + 2) & 0xff);
        eles[0] = hexString;
        // Rejoins with ':' between octets but none after the last, e.g. "ae:de:48:00:11:22".
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < eles.length; i++) {
            strBuilder.append(eles[i]);
            if (i != (eles.length - 1))
                strBuilder.append(":");
        }
        // Restores the off state only when this method turned Wi-Fi on, leaving Wi-Fi that was
        // already on untouched.
        if (closeWifi) {
            mWifiManager.setWifiEnabled(false);
        }
        return strBuilder.toString();
    }

    /**
     * 功能：获取蓝牙MAC地址
     *
     * @param ctx 上下文对象
     * @return String  mac地址
     */
    public static String getBTMac(Context ctx) {
        // Cache-then-query like getImei under "phone_bt_mac", using the default BluetoothAdapter;
        // ctx is only null-checked and is not used to reach Bluetooth. With no adapter, the value
        // read from preferences is returned.
        String mac = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            mac = PreferencesUtils.getString("phone_bt_mac");
            if (StringUtils.isEmpty(mac)) {
                BluetoothAdapter btManager = BluetoothAdapter.getDefaultAdapter();
                if (btManager == null) {
                    LogUtils.getLogger().e(" BluetoothAdapter is null ");
                    return mac;
                }
                mac = btManager.getAddress();
                PreferencesUtils.putString("phone_bt_mac", mac);
            }
            LogUtils.getLogger().d(" string BTMac = " + mac);
        }
        return mac;
    }

    /**
     * 功能：获取手机IP地址
     *
     * @return String ip地址
     */
    public static String getLocalIPAddress() {
        // Walks every interface and each of its addresses in the order the platform lists them,
        // returning the first IPv4 address that is not loopback; IPv6 addresses are skipped.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

            ex.printStackTrace();
        }
        // Empty string when no such address exists or the interfaces cannot be listed.
        return "";
    }

    /**
     * 功能：获取SIM卡 Serial Number
     *
     * @param ctx 上下文对象
     * @return String Sim卡序列号
     */
    public static String getSimSerialNumber(Context ctx) {
        // Read fresh on every call with no caching; null when ctx or the service is missing or the
        // call throws.
        String simSerialNumber = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    LogUtils.getLogger().e(" TelephonyManager is null ");
                    return simSerialNumber;
                }
                simSerialNumber = telephonyManager.getSimSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getLogger().e(e.toString());
            }
            LogUtils.getLogger().d(" string simSerialNumber = " + simSerialNumber);
        }
        return simSerialNumber;
    }

    /**
     * 功能：获取SIM卡状态
     *
     * @return Integer SIM卡状态
     */
    public static Integer getSimStatus(Context ctx) {
        // Boxed Integer so that null can signal no context, no service or a thrown call, kept
        // apart from any state code getSimState returns.
        Integer status = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    LogUtils.getLogger().e(" TelephonyManager is null ");
                    return status;
                }
                status = telephonyManager.getSimState();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getLogger().e(e.toString());
            }
            LogUtils.getLogger().d("  Integer simStatus = " + status);
        }
        return status;
    }

    /**
     * 功能：获取手机号码
     *
     * @return String 手机号码
     */
    public static String getPhoneNum(Context ctx) {
        // Uncached read of getLine1Number; null when ctx or the service is missing or the call
        // throws, otherwise the platform value as given.
        String phoneNum = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    LogUtils.getLogger().e(" TelephonyManager is null ");
                    return phoneNum;
                }
                phoneNum = telephonyManager.getLine1Number();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getLogger().e(e.toString());
            }
            LogUtils.getLogger().d(" string phoneNum = " + phoneNum);
        }
        return phoneNum;
    }

    /**
     * 功能：获取手机型号
     *
     * @return String 手机型号
     */
    public static String getOsModel(Context ctx) {
        // Build.MODEL is stored under "phone_model" on first use; the Context is only
        // null-checked, never read.
        String model = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            model = PreferencesUtils.getString("phone_model");
            if (StringUtils.isEmpty(model)) {
                model = Build.MODEL;
                PreferencesUtils.putString("phone_model", model);
            }
            LogUtils.getLogger().d(" string model = " + model);
        }
        return model;
    }

    /**
     * 功能：获取手机厂商信息
     *
     * @return String 手机厂商信息
     */
    public static String getPhoneVendor(Context ctx) {
        // Same as getOsModel but for Build.MANUFACTURER under "phone_vendor".
        String vendor = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            vendor = PreferencesUtils.getString("phone_vendor");
            if (StringUtils.isEmpty(vendor)) {
                vendor = Build.MANUFACTURER;
                PreferencesUtils.putString("phone_vendor", vendor);
            }
            LogUtils.getLogger().d(" string vendor = " + vendor);
        }
        return vendor;
    }

    /**
     * 获取SIM卡的 IMSI 信息
     *
     * @return String  IMSI 信息
     */
    public static String getImsi(Context ctx) {
        // Uncached; returns the trimmed subscriber id, or null when it is blank after trimming.
        String imsi = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    LogUtils.getLogger().e(" TelephonyManager is null ");
                    return imsi;
                }
                // getSubscriberId is called twice, once to test for blank and once to keep; if
                // either call or the trim throws, the catch logs it and imsi stays null.
                if (telephonyManager.getSubscriberId().trim().equals("")) {
                    imsi = null;
                } else {
                    imsi = telephonyManager.getSubscriberId().trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getLogger().e(e.toString());
            }
            LogUtils.getLogger().d(" string imsi = " + imsi);
        }
        return imsi;
    }

    /**
     * 功能：检测网络是否连接
     *
     * @param ctx 上下文对象
     * @return boolean true为网络可用
     */
    public static boolean isNetworkOk(Context ctx) {
        // True only when an active network info exists and reports itself connected.
        boolean isNetOK = false;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            ConnectivityManager mConnMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager gives false at once, the same result as a null
            // context.
            if (mConnMgr == null) {
                LogUtils.getLogger().e(" ConnectivityManager is null ");
                return isNetOK;

            } else {
                NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo(); // 获取网络状态
                isNetOK = aActiveInfo != null && aActiveInfo.isConnected();
            }
        }
        return isNetOK;
    }

    @SuppressLint("InlinedApi")
    public static String getNetworkType(final Context ctx) {
        // Result is "WIFI", "2G", "3G", "4G" or "unknown"; "unknown" stays when ctx is null, no
        // network is active, TelephonyManager is missing, or the mobile type id falls in none of
        // the listed groups.
        String networkType = "unknown";
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager connec = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connec.getActiveNetworkInfo();
            if (info == null) {
                LogUtils.getLogger().e(" NetworkInfo is null ");
            } else {
                // Wi-Fi is tested first, so a device on Wi-Fi reports "WIFI" whatever its cellular
                // type; every other active type falls through to the telephony id.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WIFI,是否WLAN
                    networkType = "WIFI";
                } else if (tm != null) {
                    int id = tm.getNetworkType();
                    if (TelephonyManager.NETWORK_TYPE_GPRS == id || TelephonyManager.NETWORK_TYPE_EDGE == id
                            || TelephonyManager.NETWORK_TYPE_CDMA == id) {
                        networkType = "2G";

                    } else if (TelephonyManager.NETWORK_TYPE_UMTS == id || TelephonyManager.NETWORK_TYPE_HSDPA == id
                            || 5 == id || TelephonyManager.NETWORK_TYPE_EVDO_A == id) {
                        // 5 : TelephonyManager.NETWORK_TYPE_EVDO_0
                        networkType = "3G";

                    } else if (13 == id) {
                        // 13 : TelephonyManager.NETWORK_TYPE_LTE
                        networkType = "4G";
                    }
                } else {
                    LogUtils.getLogger().e(" TelephonyManager is null ");
                    // Leaves before the debug log below, still returning "unknown".
                    return networkType;
                }
                LogUtils.getLogger().d(" string networkType = " + networkType);
            }
        }
        return networkType;
    }

    /**
     * 功能：手机操作系统版本（如4.0.3）
     *
     * @return String 系统版本号
     */
    public static String getReleaseVersion() {
        // Trimmed Build.VERSION.RELEASE, e.g. "4.0.3"; stays null only if reading or trimming
        // throws.
        String SDKVersion = null;
        try {
            SDKVersion = android.os.Build.VERSION.RELEASE.trim();
        } catch (Exception e) {
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string SDKVersion = " + SDKVersion);
        return SDKVersion;
    }

    /**
     * 功能：手机操作系统版本号（如15）
     *
     * @return int 系统版本号
     */
    public static int getSDKVersion() {
        // API level as an int, left at 0 only if reading it throws.
        int SDKVersion = 0;
        try {
            SDKVersion = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            LogUtils.getLogger().e(e.toString());
        }
        LogUtils.getLogger().d(" string SDKVersion = " + SDKVersion);
        return SDKVersion;
    }

    /**
     * 获取设备版本号
     */
    public static String getDeviceVersion() {
        // Same source as getReleaseVersion, but untrimmed and not logged.
        String info = null;
        try {
            info = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(e.toString());
        }
        return info;
    }

    /**
     * 功能：获取应用的 versionCode 值
     *
     * @param ctx 上下文对象
     * @return String 版本号
     */
    public static String getVersionCode(Context ctx) {
        // versionCode from this app's own PackageInfo turned into text, e.g. 15 becomes "15"; null
        // when ctx is null or the package lookup fails.
        String versionCode = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(ctx.getPackageName(), 0);
                versionCode = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogUtils.getLogger().e(e.toString());
            }
        }
        return versionCode;
    }

    /**
     * 功能：获取应用的 versionName 值
     *
     * @param ctx 上下文对象
     * @return String 版本号
     */
    public static String getVersionName(Context ctx) {
        // versionName of this app as declared; null when ctx is null or the package lookup fails.
        String versionCode = null;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(ctx.getPackageName(), 0);
                versionCode = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogUtils.getLogger().e(e.toString());
            }
        }
        return versionCode;
    }

    /**
     * 功能：根据 SubcriberId 获得手机运营商
     *
     * @param ctx 上下文对象
     * @return String 手机运营商
     */
    public static String getOperator(Context ctx) {
        // Maps the subscriber id's first five digits to a code string: 46000 or 46002 give "2",
        // 46001 gives "3", 46003 gives "1"; "0" remains for a null context, service or id, and for
        // any other prefix.
        String operator = "0";
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                LogUtils.getLogger().e(" TelephonyManager is null ");
                return operator;
            }
            String imsi = tm.getSubscriberId();
            if (imsi == null) {
                LogUtils.getLogger().e(" SubscriberId is null ");
                return operator;
            }
            // 中国移动
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                operator = "2";

            } else if (imsi.startsWith("46001")) {
                // 中国联通
                operator = "3";

            } else if (imsi.startsWith("46003")) {
                // 中国电信
                operator = "1";
            }
            LogUtils.getLogger().d(" string Operator = " + operator);
        }
        return operator;
    }

    /**
     * 功能：屏幕宽度（像素）
     *
     * @param ctx 上下文对象
     * @return Integer 宽度
     */
    public static Integer getScreenWidth(Context ctx) {
        // -1 marks an unknown width and is what a null ctx returns.
        Integer width = -1;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            width = PreferencesUtils.getInt("phone_screen_width");
            // A stored width of null or -1 counts as absent; only then is the display measured and
            // the pixel count saved, and later calls return the stored number without measuring.
            // When measuring, ctx must be an Activity or the cast throws ClassCastException.
            if (width == null || -1 == width) {
                ((Activity) ctx).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                PreferencesUtils.putInt("phone_screen_width", width);
            }
            LogUtils.getLogger().d(" Integer screenWidth = " + width);
        }
        return width;
    }

    /**
     * 功能：获取屏幕高度（像素）
     *
     * @param ctx 上下文对象
     * @return Integer 高度
     */
    public static Integer getScreenHeight(Context ctx) {
        // -1 for a null ctx, as in getScreenWidth.
        Integer height = -1;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            height = PreferencesUtils.getInt("phone_screen_height");
            // Same rule as getScreenWidth, stored under "phone_screen_height"; the measurement
            // reuses the shared displayMetrics and also needs an Activity.
            if (height == null || -1 == height) {
                ((Activity) ctx).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                height = displayMetrics.heightPixels;
                PreferencesUtils.putInt("phone_screen_height", height);
            }
            LogUtils.getLogger().d(" Integer screenHeight = " + height);
        }
        return height;
    }

    /**
     * 功能：屏幕分辨率
     *
     * @return String 分辨率
     */
    public static String getResolution(Context ctx) {
        // Joins width and height with '*', e.g. 1080 and 1920 give "1080*1920"; a null ctx gives
        // "-1*-1".
        StringBuffer sb = new StringBuffer();
        sb.append(getScreenWidth(ctx) + "*").append(getScreenHeight(ctx));
        return sb.toString();
    }

    /**
     * 功能：屏幕密度
     *
     * @param ctx 上下文对象
     * @return Float 密度
     */
    public static Float getDensity(Context ctx) {
        // -1.0f marks an unknown density, both as the null-ctx result and as the stored value that
        // triggers a fresh measurement.
        Float density = -1.0f;
        if (ctx == null) {
            LogUtils.getLogger().e(" Context is null ");
        } else {
            density = PreferencesUtils.getFloat("phone_density");
            // Only a stored value exactly equal to -1.0f causes a measurement; any other stored
            // float, including 0, is returned as is. Measuring needs ctx to be an Activity.
            if (-1.0f == density) {
                ((Activity) ctx).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                density = displayMetrics.density;
                PreferencesUtils.putFloat("phone_density", density);
            }
            LogUtils.getLogger().d(" Float density = " + density);
        }
        return density;
    }

    /**
     * 功能：检查是否存在SDCard
     *
     * @return boolean true : 存在
     */
    public static boolean isSDCardReady() {
        // True only for the fully mounted state; any other state, such as read-only or removed
        // media, gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 卸载指定包名的应用程序
     */
    public static void unstallApk(Context context, String pkgName) {
        // The "package:" URI names the app for ACTION_DELETE, which opens the system uninstall
        // screen for it.
        Uri packageURI = Uri.parse("package:" + pkgName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(uninstallIntent);
    }

    /**
     * 升级安装指定的APK文件
     */
    public static void installFile(Context ctx, File file) {
        try {
            // Blocks the calling thread for 500 ms before launching; an interrupt is printed and
            // the launch still goes ahead.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an Activity start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The file URI together with the APK MIME type routes the VIEW intent to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    /**
     * 启动指定的应用程序
     */
    public static void startApk(Context ctx, String appPackageName) {
        try {
            // Any exception from looking up or starting the launch intent is caught and logged as
            // not installed; the caller gets no signal.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(appPackageName);
            ctx.startActivity(intent);
        } catch (Exception e) {
            LogUtils.getLogger().d(" is not install ");
        }
    }

    /**
     * 功能：缓存路径
     *
     * @param ctx           上下文对象
     * @param connectFolder 保存路径
     * @param localFolder   本地目录
     * @return String 缓存路径
     */
    public static String getLocalSavePath(Context ctx, String connectFolder, String localFolder) {
        // Base is external storage when mounted, else the app's internal files directory; each
        // non-empty folder is appended after a separator, e.g. "cache" and "img" give base +
        // "/cache/img", and an empty connectFolder gives base + "/img".
        StringBuffer savePath = new StringBuffer();
        if (PhoneUtils.isSDCardReady()) {
            savePath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            savePath.append(ctx.getFilesDir().getAbsolutePath());
        }
        if (StringUtils.isEmpty(connectFolder)) {
        } else {
            savePath.append(File.separator + connectFolder);
        }
        if (StringUtils.isEmpty(localFolder)) {
        } else {
            savePath.append(File.separator + localFolder);
        }
        return savePath.toString();
    }

    /**
     * 获取目录可用空间
     *
     * @param targetDir 目标文件夹
     * @return String 可用空间
     */
    public static String getAvaiableAtDirectory(Context context, String targetDir) {
        // Empty string when targetDir does not exist; otherwise the available bytes on its file
        // system, as display text.
        File file = new File(targetDir);
        String avaiableSize = "";
        if (file.exists()) {
            avaiableSize = formatFileSize(context, getAvailable(getStatFs(targetDir)));
        }
        return avaiableSize;
    }

    /**
     * ROM总空间
     *
     * @return 总空间
     */
    public static String getROMTotal(Context context) {
        // Total bytes of the file system holding the system root directory, as display text.
        return formatFileSize(context, getTotal(getRomStatFs()));
    }

    /**
     * ROM可用空间
     *
     * @return 可用空间
     */
    public static String getROMAvailable(Context context) {
        // Available bytes on the same file system that getROMTotal measures.
        return formatFileSize(context, getAvailable(getRomStatFs()));
    }

    /**
     * SD卡总空间
     *
     * @return 总空间
     */
    public static String getSDTotal(Context context) {
        // Empty string when external storage is not mounted, so a StatFs is built only for a
        // mounted path.
        String totalSize = "";
        if (isSDCardReady()) {
            totalSize = formatFileSize(context, getTotal(getSDStatFs()));
        }
        return totalSize;
    }

    /**
     * SD 可用空间
     *
     * @return 可用空间
     */
    public static String getSDAvailable(Context context) {
        // Same guard as getSDTotal, but reports available bytes.
        String availableSize = "";
        if (isSDCardReady()) {
            availableSize = formatFileSize(context, getAvailable(getSDStatFs()));
        }
        return availableSize;
    }

    /**
     * 获取格式化的单位
     *
     * @return 格式化的单位
     */
    public static String formatFileSize(Context context, long fileS) {
        // Formatter turns a byte count into short text with a unit picked by its size, using the
        // context's resources.
        return Formatter.formatFileSize(context, fileS);
    }

    /**
     * 获取总空间
     *
     * @return 总空间
     */
    @SuppressWarnings("deprecation")
    public static long getTotal(StatFs sf) {
        // Both factors are long, so the product does not overflow int: 4096-byte blocks times
        // 1,000,000 blocks give 4,096,000,000 bytes, above Integer.MAX_VALUE.
        long blockSize = getBlockCellSize(sf);
        return blockSize * getBlockCount(sf);
    }

    /**
     * 获取可用空间
     *
     * @return 可用空间
     */
    @SuppressWarnings("deprecation")
    public static long getAvailable(StatFs sf) {
        // Counts blocks available to apps rather than all free blocks, multiplied by the block
        // size in long as in getTotal.
        return getAvailableBlocksCount(sf) * getBlockCellSize(sf);
    }

    /**
     * 获取可用存储区数目
     *
     * @return 可用存储区数
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableBlocksCount(StatFs sf) {
        // The deprecated int getter is widened to long so callers multiply in long.
        return sf.getAvailableBlocks();
    }

    /**
     * Block size in bytes, widened to long so its products with block counts stay in long.
     */
    @SuppressWarnings("deprecation")
    public static long getBlockCellSize(StatFs sf) {
        return sf.getBlockSize();
    }

    /**
     * 获取存储区数目
     *
     * @return 存储区数目
     */
    @SuppressWarnings("deprecation")
    public static long getBlockCount(StatFs sf) {
        // Total block count, widened to long like the other two block helpers.
        return sf.getBlockCount();
    }

    /**
     * SD 状态
     *
     * @return SD 状态
     */
    public static StatFs getSDStatFs() {
        // StatFs for the primary external storage directory; getSDTotal and getSDAvailable check
        // isSDCardReady before calling it.
        File path = Environment.getExternalStorageDirectory();
        return getStatFs(path.getPath());
    }

    /**
     * ROM 状态
     *
     * @return ROM 状态
     */
    public static StatFs getRomStatFs() {
        // Uses the system root directory, which the ROM getters above report on.
        File path = Environment.getRootDirectory();
        return getStatFs(path.getPath());
    }

    /**
     * 获取 StatFs
     *
     * @return StatFs
     */
    public static StatFs getStatFs(String path) {
        // Builds a new StatFs on each call, so its figures reflect the file system at that moment.
        return new StatFs(path);
    }
}
