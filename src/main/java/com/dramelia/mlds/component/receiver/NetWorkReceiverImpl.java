/*
 * Callbacks NetWorkReceiver calls: connected when mobile or Wi-Fi is up, otherwise disconnected.
 */
package com.dramelia.mlds.component.receiver;

/**
 * 网络改变接口
 * 
 */

public interface NetWorkReceiverImpl {
	void netWorkConnected();

	void netWorkDisConnected();
}
