/*
 * Base fragment that inflates the subclass layout, keeps it as baseView, and runs initView and
 * then initEvent before returning it. Subclasses supply getLayout and initEvent, and initView is
 * an optional empty hook. The text helpers search the hosting activity, not baseView. So calling
 * them inside initView or initEvent finds nothing from this layout, because baseView is not
 * attached yet.
 */
package com.dramelia.mlds.common.base.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelia.mlds.common.base.activity.BaseFragment;
import com.dramelia.mlds.common.utils.ResourceUtils;

public abstract class SimpleFragment extends BaseFragment{

	private String fragTag;
	protected View baseView;//主View
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		// With a null root, the container's layout parameters are not applied to the layout's root
		// view.
		this.baseView = LayoutInflater.from(getActivity()).inflate(getLayout(),null);
		initView();
		initEvent();
		return this.baseView;
	}
	
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
	
	public String getFragTag() {
		return fragTag == null ? "" : fragTag;
	}

	public void setFragTag(String fragTag) {
		this.fragTag = fragTag;
	}

	protected void initView(){
		
	}
	/**
	 * TextView方法集
	 * @param id
	 * @return
	 */
	public TextView getTextView(int id){
		return (TextView) getActivity().findViewById(id);
	}
	
	public String preStr(int id){
		return ResourceUtils.getString(id);
	}
	
	public void setText(int id,String str){
		getTextView(id).setText(str);
	}
	
	public void setText(int id,int preId,String str){
		// Every literal "%s" in the resource text is replaced; for example, "Score: %s" with "90"
		// gives "Score: 90".
		getTextView(id).setText(preStr(preId).replace("%s",str));
	}
	
	public abstract int getLayout();

	protected abstract void initEvent();
}
