/*
 * Template activity: onCreate stores the context, sets the layout from getLayout, then calls
 * initView before initEvent, so views prepared in initView are bound only once. It adds short
 * helpers that find TextViews and fill them from plain or resource strings. It answers the
 * mobile-network continue and cancel callbacks by logging only.
 */
package com.dramelia.mlds.common.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.download.NetWork2G3G4G;

/**
 * 基类
 * 
 *
 */
public abstract class SimpleActivity extends BaseActivity implements View.OnClickListener,NetWork2G3G4G.NetWork2G3G4GImpl{
	
	/**
	 * Static, so one value is shared by every subclass and instance.
	 */
	public static SimpleControllerImpl controllerImpl;

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The layout is set before initView so findViewById calls there can resolve.
		setContentView(getLayout());
		initView();
		initEvent();
	}

	/**
	 * 初始化某些组件,放在这里避免在initEvent里面绑定两次事件
	 */
	protected void initView() {

	}

	public abstract int getLayout();

	protected abstract void initEvent();

	public abstract SimpleControllerImpl getController();

	/**
	 * 获取控件，简略写法
	 * 
	 * @param resId
	 * @return
	 */
	public TextView getTextView(int resId) {
		return (TextView) findViewById(resId);
	}

	/**
	 * 从资源文件中获取字符串
	 * 
	 * @param resId
	 * @return String
	 */
	public String preStr(int resId) {
		return ResourceUtils.getString(resId);
	}

	/**
	 * 设置TextView的文字
	 * 
	 * @param str
	 */
	public void setText(int txtViewId, String str) {
		TextView txtView = (TextView) getTextView(txtViewId);
		txtView.setText(str);
	}
	
	/**
	 * 用替换了占位符%s的资源字符串设置TextView的文字
	 * 
	 */
	public void setText(int viewId, int strId, String replaceStr) {
		TextView textView = getTextView(viewId);
		// Plain text replacement of every literal "%s", not String.format; e.g. "Hello %s" with
		// "Tom" gives "Hello Tom".
		textView.setText(preStr(strId).replace("%s", replaceStr));
	}

	public static interface SimpleControllerImpl {
	}

	@Override
	public void continuRequest() {
		// Only logs; subclasses override these two callbacks to act on the user's choice.
		LogUtils.getLogger().d("continuRequest >> ", "2G/3G/4G继续请求数据");
	}

	@Override
	public void cancleRequest() {
		LogUtils.getLogger().d("cancleRequest >> ", "2G/3G/4G取消请求数据");
	}
}
