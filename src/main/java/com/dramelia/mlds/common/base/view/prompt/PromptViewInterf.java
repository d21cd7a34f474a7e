package com.dramelia.mlds.common.base.view.prompt;

import android.view.View;

/**
 * Every display method returns the same prompt view, updated for the new state.
 */
public interface PromptViewInterf {
	
	public View getPromptView();
	
	/**
	 * 显示正在加载提示界面
	 */
	public View displayLoad();
	
	/**
	 * 显示正在加载提示界面
	 */
	public View displayLoad(int strId);
	
	/**
	 * 显示网络错误提示界面
	 */
	public View displayNetworkError();
	
	/**
	 * 显示服务器错误提示界面
	 */
	public View displayServiceError();
	
	/**
	 * 显示没有数据提示界面
	 */
	public View displayEmpty();
	
	/**
	 * 显示没有数据提示界面
	 */
	public View displayEmpty(int strId);

	/**
	 * 显示自定义提醒界面
	 * @param resId logo的资源id
	 * @param strId 提示信息字符串资源id
	 * @param promptType 提示的类型,在StatusConstants中获取
	 */
	public View display(int resId, int strId, int promptType);
	
	/**
	 * 显示自定义提醒界面
	 * @param promptType 提示的类型,在StatusConstants中获取
	 */
	public View display(int promptType);
	
	/**
	 * 修改logo
	 */
	public void setLogo(int resId);
	
	/**
	 * 修改提示文字
	 */
	public void setHint(int resId);
}
