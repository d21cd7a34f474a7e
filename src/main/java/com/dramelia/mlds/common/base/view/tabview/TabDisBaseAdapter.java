/*
 * Gives discussion adapters a way to fetch a user's profile through TabDisController.
 */
package com.dramelia.mlds.common.base.view.tabview;

import android.content.Context;

import com.dramelia.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public abstract class TabDisBaseAdapter extends ListAdapter {

	public TabDisBaseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * The adapter's context must be a BaseActivity, because the controller casts it when replies
	 * arrive.
	 */
	protected void requestUserInfo(String user_id){
		new TabDisController(context).requestUserInfo(user_id);
	}
	
}
