/*
 * Screen for writing a new note, or editing an existing one, for the course open in the detail
 * screen. The intent's type extra selects the mode: 0 adds a note under register_id, and 1 edits
 * note_id starting from the given content. The send button and the exit popup's save button both
 * go through addNote or updateNote to the shared CourseDetailController, which reports to
 * sendNoteHandler. A successful save finishes with RESULT_OK and hasNewNote set. The controller
 * comes from the static controllerImpl set by the opening screen, so the activity closes itself
 * when that field is null.
 */
package com.dramelia.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dramelia.mlds.business.course.controller.CourseDetailController;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

/**
 * 详情页点击笔记，进入笔记界面
 * 
 */
public class DetailNoteActivity extends SimpleActivity {
	
	private EditText editDiscuss;
	private Button sendBtn;
	
	private CourseDetailController controller;
	public static final String REGISTER_ID = "register_id";
	private String register_id;
	private int type;	//类型  0：加笔记	1：修改笔记
	/**
	 * In edit mode this first holds the incoming text; pressBack then overwrites it with the
	 * trimmed editor text, which the popup's save button sends.
	 */
	private String content;
	private String note_id;
	/**
	 * Original text in edit mode; pressBack compares against it to decide whether leaving needs a
	 * prompt.
	 */
	private String initContent;
	public static final String HASNEWNOTE = "hasNewNote";	//是否有新笔记
	private boolean hasNewNote;	//是否有新笔记
	
	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_note;
	}

	@Override
	protected void initView() {
		editDiscuss = (EditText) findViewById(R.id.notepad_content);
		sendBtn = (Button) findViewById(R.id.send_btn);
	}

	@Override
	protected void initEvent() {
		// 进程被回收后重建时，打开本页的课程详情还没有重建，没有controller
		if (controllerImpl == null) {
			ActivityUtils.finishActivity(mContext);
			return;
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		controller = (CourseDetailController) controllerImpl;
		Intent get_intent = getIntent();
		if(null != get_intent){
			// A missing type extra defaults to 0, the add mode.
			type = get_intent.getIntExtra("type", 0);
			if(0 == type){
				register_id = get_intent.getStringExtra(REGISTER_ID);
				sendBtn.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_addbtn));
			}else if(1 == type){
				note_id = get_intent.getStringExtra("note_id");
				content = get_intent.getStringExtra("content");
				initContent = get_intent.getStringExtra("content");
				sendBtn.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_updatebtn));
				editDiscuss.setText(content);
				//将光标移至文字末尾
				editDiscuss.setSelection(content.length());
			}
		}
	}

	@Override
	public SimpleControllerImpl getController() {

		// Returns the controller cast in initEvent; it stays null when initEvent finished early.
		return controller;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			pressBack();
			break;
		case R.id.send_btn:
			// The empty check runs on the trimmed, converted text, and the same text is what gets
			// sent.
			String noteContent = StringUtils.changeYinHao(editDiscuss.getText().toString().trim());
			if(StringUtils.isEmpty(noteContent)){
				ToastUtils.show(this, ResourceUtils.getString(R.string.course_detail_bottom_note_empty));//笔记内容不能为空
				return;
			}
			if(PhoneUtils.isNetworkOk(mContext)){
				if(0 == type){
					addNote(noteContent);
				}else if(1 == type){
					updateNote(noteContent);
				}
			}else{
				ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));//网络未连接
			}
			break;

		default:
			break;
		}
	}

	private void updateNote(String noteContent) {
		controller.requestUpdateNote(note_id,noteContent, sendNoteHandler);
	}

	/**
	 * 增加笔记
	 * @param content
	 */
	private void addNote(String content) {
		// The scrom_id is read from DetailDirView's static field at the moment of sending.
		controller.requestSendNote(register_id,DetailDirView.scrom_id, content,sendNoteHandler);
	}
	
	/**
	 * Shared by the add and update requests. Success marks hasNewNote, clears the editor and
	 * finishes through returnBack. Errors only dismiss the dialog and show a toast, so the screen
	 * stays open for another try.
	 */
	private Handler sendNoteHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;
			case 3:
				hasNewNote = true;
				editDiscuss.setText("");
				returnBack();
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});
	
	/**
	 * 将笔记是否发生变动的信息，返回到详情界面
	 */
	private void returnBack(){
		// RESULT_OK is set even when nothing was saved; the caller tells the cases apart by the
		// hasNewNote extra, which becomes true only after a successful send.
		Intent resultIntent = new Intent();  
		resultIntent.putExtra(HASNEWNOTE, hasNewNote);    
		this.setResult(RESULT_OK, resultIntent);  
		ActivityUtils.finishActivity(mContext);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here, and it triggers pressBack.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			pressBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 按下系统返回键
	 */
	private void pressBack(){
		// In edit mode the trimmed text is compared with the original as received, so only an
		// exact match leaves without the prompt.
		content = editDiscuss.getText().toString().trim();
		if(0 == type){
			if(TextUtils.isEmpty(content)){
				returnBack();
			}else{
				//写入编辑框内容后，点击返回，提示用户 
				closeSoftInput();
				sureExit();
			}
		}else if(1 == type){
			if(content.equals(initContent)){//没有变动
				returnBack();
			}else{
				closeSoftInput();
				sureExit();
			}
		}
	}
	
	/**
	 * 确认是否退出提示框
	 */
	private void sureExit() {
		// The popup is a local; each button dismisses it itself.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext,true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_title));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_left));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_right));
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving discards the edit, dismisses the popup and finishes the activity.
				popupWindow.dismiss();
				returnBack();
			}
		});
		// Save sends the content captured by pressBack instead of rereading the editor, and leaves
		// the popup open when the network is down.
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(PhoneUtils.isNetworkOk(mContext)){
					popupWindow.dismiss();
					if(0 == type){
						addNote(StringUtils.changeYinHao(content));
					}else if(1 == type){
						updateNote(StringUtils.changeYinHao(content));
					}
				}else{
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	private void closeSoftInput(){
		// peekDecorView returns null while the window has no decor view yet, and then there is
		// nothing to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
