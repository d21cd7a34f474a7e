/*
 * Shows a loading, error, empty or custom-empty prompt, all inside one view. That view is either
 * inflated from common_prompt or supplied by the caller. Each display method records a prompt
 * type, sets which of the progress bar, logo, hint and the two grouped-empty views are visible,
 * and returns the view. A click on the view, or on layout_prompt when it was found, passes the
 * type recorded at that moment to PromptOnclickCallBack. The callback therefore knows which state
 * the user tapped.
 */
package com.dramelia.mlds.common.base.view.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.constant.StatusConstants;
import com.dramelia.mlds.common.utils.ResourceUtils;

public class BasePromptView implements PromptViewInterf{
	private View view;
	private LinearLayout layoutPrompt;
	private ProgressBar load;
	private ImageView logo;
	private TextView prompt;
	private int promptType;
	
	/**
	 * Looks up layout_prompt lazily, because the inflating constructor never assigns it.
	 */
	public LinearLayout getLayoutPrompt() {
		if(layoutPrompt == null){
			layoutPrompt = (LinearLayout) view.findViewById(R.id.layout_prompt);
		}
		return layoutPrompt;
	}

	/**
	 * In this path layoutPrompt stays null unless getLayoutPrompt is called. Until then
	 * displayLayout does nothing, and setClick attaches no listener to the layout.
	 */
	public BasePromptView(Context context,PromptOnclickCallBack backCall) {
		inflate(context);
		create(backCall);
	}
	
	/**
	 * Assigns layoutPrompt before create, so displayLayout and setClick can already use it.
	 */
	public BasePromptView(Context context,PromptOnclickCallBack backCall,View _view) {
		view = _view;
		layoutPrompt = (LinearLayout) view.findViewById(R.id.layout_prompt);
		create(backCall);
	}
	
	/**
	 * The type starts as loading, so a click before any display call reports PROMPT_LOADING. The
	 * child views must be looked up before any display method runs.
	 */
	private void create(PromptOnclickCallBack backCall){
		promptType = StatusConstants.PROMPT_LOADING;
		initView();
		setClick(backCall);
	}
	
	private void initView(){
		displayLayout(View.VISIBLE);
		load = (ProgressBar) view.findViewById(R.id.pbar_load);
		logo = (ImageView) view.findViewById(R.id.iv_prompt_logo);
		prompt = (TextView) view.findViewById(R.id.tv_hint);
	}
	
	public View inflate(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.common_prompt, null);
		return view;
	}
	
	/**
	 * The value goes straight to setBackgroundColor, so it must be an ARGB color, not a resource
	 * id.
	 */
	public void setViewBackgroundColor(int colorId){
		if(view != null)
			view.setBackgroundColor(colorId);
	}
	
	public void setViewBackgroundDrawable(int resId){
		if(view != null)
			view.setBackgroundDrawable(ResourceUtils.getDrawable(resId));
	}
	
	@Override
	public View getPromptView() {
		if (view == null){
			throw new NullPointerException();
		}
		return view;
	}
	
	public void displayLayout(int dispaly){
		if(layoutPrompt !=null)
			layoutPrompt.setVisibility(dispaly);
	}

	@Override
	public View displayLoad() {
		return setLoad(R.string.prompt_loading);
	}
	
	@Override
	public View displayLoad(int strId) {
		return setLoad(strId);
	}

	@Override
	public View displayNetworkError() {
		return setOther(StatusConstants.PROMPT_NETWORK_ERROR,R.string.prompt_network);
	}
	
	@Override
	public View displayServiceError() {
		return setOther(StatusConstants.PROMPT_SERVICE_ERROR,R.string.prompt_serivce);
	}

	@Override
	public View displayEmpty() {
		return setOther(StatusConstants.PROMPT_EMPTY,R.string.prompt_empty);
	}

	@Override
	public View displayEmpty(int strId) {
		return setOther(StatusConstants.PROMPT_EMPTY, strId);
	}
	
	public View displayCustomEmpty(String tag,ClickNoteListener noteListener){
		return setCustomEmpty(StatusConstants.PROMPT_EMPTY,R.string.prompt_empty,tag,noteListener);
	}
	
	/**
	 * Keeps whatever logo is currently set and uses the login-loading text as the hint, while
	 * recording the given type.
	 */
	@Override
	public View display(int type) {
		return setOther(type,R.string.main_login_loading_txt);
	}
	
	@Override
	public View display(int resId, int strId, int type) {
		// The logo is set first; setOther then makes it visible.
		setLogo(resId);
		return setOther(type, strId);
	}
	
	@Override
	public void setLogo(int resId) {
		logo.setImageResource(resId);
	}
	
	@Override
	public void setHint(int resId) {
		prompt.setText(ResourceUtils.getString(resId));
	}	
	
	/**
	 * 设置正在加载状态
	 */
	private View setLoad(int strId) {
		displayLayout(View.VISIBLE);
		promptType = StatusConstants.PROMPT_LOADING;
		load.setVisibility(View.VISIBLE);
		prompt.setVisibility(View.VISIBLE);
		logo.setVisibility(View.GONE);
		view.setClickable(false);//正在加载不能点击刷新
		setHint(strId);
		// Both grouped-empty views are hidden, so they do not stay on screen from an earlier
		// custom-empty state.
		view.findViewById(R.id.dis_empty).setVisibility(View.GONE);//非分组状态
		view.findViewById(R.id.note_empty).setVisibility(View.GONE);//非分组状态
		return view;
	}
	
	/**
	 * Used for the error and empty states: the logo and hint are shown and the spinner is hidden.
	 */
	private View setOther(int type,int strId){
		displayLayout(View.VISIBLE);
		promptType = type;
		setHint(strId);
		//负载加载状态都可以点击刷新
		view.setClickable(true);
		load.setVisibility(View.GONE);
		logo.setVisibility(View.VISIBLE);
		prompt.setVisibility(View.VISIBLE);
		view.findViewById(R.id.dis_empty).setVisibility(View.GONE);//非分组状态
		view.findViewById(R.id.note_empty).setVisibility(View.GONE);//非分组状态
		return view;
	}

	/**
	 * Hides the spinner, logo and hint, then picks a grouped-empty view by comparing tag with
	 * fully qualified class names. Any other tag shows only the hint, which was already set to the
	 * empty text. A null tag throws at the first equals call.
	 */
	private View setCustomEmpty(int type,int strId,String tag,final ClickNoteListener noteListener){
		displayLayout(View.VISIBLE);
		promptType = type;
		setHint(strId);
		view.setClickable(false);
		load.setVisibility(View.GONE);
		logo.setVisibility(View.GONE);
		prompt.setVisibility(View.GONE);
		if(tag.equals("com.dramelia.mlds.common.base.view.tabview.TabDisView")){
			view.findViewById(R.id.dis_empty).setVisibility(View.VISIBLE);
		}else if(tag.equals("com.dramelia.mlds.business.course.view.DetailNoteView")){
			view.findViewById(R.id.note_empty).setVisibility(View.VISIBLE);
			// Tapping the note-empty view starts adding a note; a null listener makes the tap do
			// nothing.
			view.findViewById(R.id.note_empty).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(noteListener != null){
						noteListener.addNote();
					}
				}
			});
		}else{
			prompt.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * Both listeners read promptType when the click happens, not when they are attached. For
	 * example, after displayNetworkError the callback receives PROMPT_NETWORK_ERROR.
	 */
	public void setClick(final PromptOnclickCallBack backCall){
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				backCall.refresh(promptType);
			}
		});
		if(layoutPrompt != null){
			layoutPrompt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					backCall.refresh(promptType);
				}
			});
		}
	}
	/**
	 * Called from the note-empty view that the custom-empty state shows.
	 */
	public interface ClickNoteListener{
		void addNote();
	}
}
