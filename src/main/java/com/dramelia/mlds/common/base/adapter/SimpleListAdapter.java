/*
 * Named ListView base; subclasses implement getLayout and initEvent.
 */
package com.dramelia.mlds.common.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * ListView通用基类
 * 
 *
 */
public abstract class SimpleListAdapter extends SimpleBaseAdapter {

	public SimpleListAdapter(Context context, List<?> list) {
		super(context, list);
	}
}
