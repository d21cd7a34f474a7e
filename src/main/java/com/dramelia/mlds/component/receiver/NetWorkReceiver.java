/*
 * Turns each broadcast it receives into one of two abstract callbacks by asking
 * ConnectivityManager whether the mobile or the Wi-Fi network is connected. Subclasses supply the
 * callbacks declared by NetWorkReceiverImpl. The intent's action is never checked, so every
 * broadcast the receiver is registered for triggers the check.
 */
package com.dramelia.mlds.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态改变广播
 * 
 */

public abstract class NetWorkReceiver extends BroadcastReceiver implements
		NetWorkReceiverImpl {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Connected wins if either network is up. Exceptions thrown by a subclass callback are
		// caught and printed here rather than leaving onReceive.
		try {
			// 设备可能没有移动网络或WiFi，此时对应的NetworkInfo为null
			if ((networkInfo == null || !networkInfo.isConnected())
					&& (wifiInfo == null || !wifiInfo.isConnected())) {
				netWorkDisConnected();
			} else {
				netWorkConnected();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Redeclared abstract so every concrete subclass must implement both callbacks.
	 */
	@Override
	public abstract void netWorkDisConnected();

	@Override
	public abstract void netWorkConnected();

}
