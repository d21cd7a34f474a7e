/*
 * A tappable row in the personal centre that opens PersonModelActivity for the list named in its
 * layout XML. The tag is read once, at construction, from index 1 of the SimpleRadioGroupAttrs
 * styleable. The default click listener then puts it in the intent as the TAGNAME extra.
 */
package com.dramelia.mlds.business.person.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ActivityUtils;

/**
 * 
 * 个人功能点
 */
public class PersonModelLinearLayout extends LinearLayout {
	private String tagName;

	public PersonModelLinearLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SimpleRadioGroupAttrs);
		// If the XML leaves this attribute unset, the value is null and is passed to the intent as
		// is.
		tagName = a.getString(1);
		a.recycle();
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonModelActivity.class);
				intent.putExtra(PersonModelActivity.TAGNAME, tagName);
				ActivityUtils.startActivity(context, intent);
			}
		});
	}
	
	/**
	 * Replaces the built-in listener, so after this call a tap no longer opens
	 * PersonModelActivity.
	 */
	public void setMyOnClickListener(OnClickListener clickListener) {
		setOnClickListener(clickListener);
	}

}
