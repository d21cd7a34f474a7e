/*
 * Shows a full-width popup anchored by its caller that offers two picture-source buttons and a
 * cancel button over a translucent dark backdrop. Both source buttons report to the listener
 * passed in, so the caller decides what each does, while cancel and touches above the content only
 * close the popup. The window is built entirely in the constructor.
 */
package com.dramelia.mlds.business.xyq.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.InflaterUtils;

@SuppressLint("ClickableViewAccessibility")
public class CameraPopupWindow extends PopupWindow
{
	private   Button cancel;
	private   Button taking_pictures;
	private   Button photo_album;
	private   View pupView;

	public CameraPopupWindow(Activity context, View.OnClickListener itemsOnClick)
	{
		super(context);
		pupView = InflaterUtils.inflater(context, R.layout.xyq_pup_pictures_way);
		taking_pictures = (Button) pupView.findViewById(R.id.taking_pictures);
		photo_album=(Button) pupView.findViewById(R.id.photo_album);
		cancel = (Button) pupView.findViewById(R.id.cancel);
		// Both buttons share one listener, so the caller must tell them apart by view id; cancel
		// is wired separately below and never reaches it.
		taking_pictures.setOnClickListener(itemsOnClick);
		photo_album.setOnClickListener(itemsOnClick);
		setContentView(pupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});
		// Dismiss when the touch is released above the popup content
		pupView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// The touch y is in pupView's coordinates, and getTop gives pop_layout's top edge
				// within its parent, so a release above that edge counts as outside the content.
				int height = pupView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including down and move
				// events, not just the release that may dismiss.
				return true;
			}
		});
	}

	
}
