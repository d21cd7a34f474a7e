/*
 * Extends RadioButton with two string attributes read from SimpleRadioGroupAttrs: a fragment class
 * name and a fragment tag. SimpleRadioGroup reads both to create the fragment for this button. An
 * attribute that is missing reads back as an empty string.
 */
package com.dramelia.mlds.common.base.view.radiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dramelia.mlds.business.main.R;

/**
 * 按钮扩展，主要增加class属性，该属性值代表点击按钮后将实例化的类的名称
 */
public class SimpleRadioButton extends RadioButton{
	
	private String className;
	
	private String tagName;
	
	public SimpleRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupAttrs);
		// Indices 0 and 1 follow the attribute order within the styleable. recycle returns the
		// array once both values are copied.
		className = attributes.getString(0);
		tagName = attributes.getString(1);
		attributes.recycle();
	}
	
	/**
	 * 获取该属性值
	 */
	public String getClassName(){
		return className == null ? "" : className;
	}
	
	/**
	 * 获取该属性值
	 */
	public String getTagName(){
		return tagName == null ? "" : tagName;
	}
}
