/*
 * Connects the main activity to two broadcasts. Connectivity changes go first to the activity
 * itself and then to each listener it returns from `getChildViewNetWorks`. The custom message
 * action refreshes the menu with false. `registerRecevier` and `unRegisterRecevier` must be called
 * in pairs, because both receivers are registered on the activity itself.
 */
package com.dramelia.mlds.business.main.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.component.receiver.NetWorkReceiver;
import com.dramelia.mlds.component.receiver.NetWorkReceiverImpl;

public class MainActivityRecevierImpl {

	//声明对象
	private NetWorkReceiver networkReceiver = new NetWorkReceiver() {
		
		// `main` is read when the callback runs, not when the field is initialized. That is why it
		// can be assigned in the constructor after this field is built.
		@Override
		public void netWorkDisConnected() {
			main.netWorkDisConnected();
			for (NetWorkReceiverImpl netWork : main.getChildViewNetWorks()) {
				netWork.netWorkDisConnected();
			}
		}
		
		@Override
		public void netWorkConnected() {
			main.netWorkConnected();
			for (NetWorkReceiverImpl netWork : main.getChildViewNetWorks()) {
				netWork.netWorkConnected();
			}
			
		}
	};
	
	   private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	             // The lock is the anonymous receiver instance, so it only orders calls made on
	             // this same receiver.
	             synchronized (this) {
	                String action = intent.getAction();
	                if (action.equals("com.zxy.mlds.business.action.message")) {
	                	main.refreshMenu(false);
	                }
	            }
	        }
	    };
	

	//声明变量
	private MainActivity main;
	
	//进行初始化动作
	public MainActivityRecevierImpl(MainActivity main){
		this.main = main;
	}
	
	public void registerRecevier(){
		setNetworkReceiver();
		setMessageRecevier();
	}

	/**
	 * Android throws `IllegalArgumentException` for a receiver that is not registered. Call this
	 * only after `registerRecevier`, and only once per registration.
	 */
	public void unRegisterRecevier(){
		main.unregisterReceiver(networkReceiver);
		main.unregisterReceiver(MsgReceiver);

	}

	
	
	/**
	*   设置广播接收者 Receiver
	*/       
	private void setNetworkReceiver(){
		//添加广播接收器	
		IntentFilter filter = new IntentFilter();
		// Only this action is added to the filter. The connected and disconnected callbacks are
		// driven by this broadcast.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		main.registerReceiver(networkReceiver, filter );
	}


	private void setMessageRecevier(){
		//添加广播接收器
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("com.zxy.mlds.business.action.message");
		main.registerReceiver(MsgReceiver, msgFilter);
	}
}
