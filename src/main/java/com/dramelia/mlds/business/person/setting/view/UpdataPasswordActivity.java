/*
 * Lets the user change their password and keeps the locally stored login password in step with the
 * change. A tap on the confirm button runs the typed fields through isPasswordRight, which checks
 * them against the password saved in the last UserBean. If every check passes, it shows a progress
 * dialog and encrypts the old and new passwords with DESUtils. sendRequest then posts them to
 * user/updatePassword. The reply arrives on mHandler, which closes the dialog. On success it also
 * writes the new password back into the UserBean and clears all three fields.
 */
package com.dramelia.mlds.business.person.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.button.MyTextSwitcher;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.myview.layout.TitleView;
import com.dramelia.mlds.common.utils.DESUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 
 *	修改密码页
 */
@SuppressLint("HandlerLeak")
public class UpdataPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Held so the handler's toasts have a context; it is set to this activity in onCreate.
	 */
	private Context context;
	private EditText user_old_password_edit;   //旧密码
	private EditText user_new_confirm_password; //确认密码
	private ImageView del_old_password_btn;   //删除旧密码
	private ImageView del_new_password_btn;   //删除新密码
	private ImageView del_new_confirm_password_btn;  //删除重新确认密码
	private TitleView title;
	private Button sure_updata_password_btn;  //确认更改密码
	TextView common_activity_title_textview;
	private EditText user_new_password_edit;
	/**
	 * Created fresh for each request that passes validation; the handler only acts while it is
	 * showing.
	 */
	private MyDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_updata_password_page);
		context = this;
		// Views must be bound here before any click or handler callback can touch the fields.
		initView();
	}

	private void initView() {
		user_old_password_edit = (EditText) findViewById(R.id.user_old_password_edit);
		user_new_password_edit = (EditText) findViewById(R.id.user_new_password_edit);
		user_new_confirm_password = (EditText) findViewById(R.id.user_new_confirm_password);
		 
		del_old_password_btn = (ImageView) findViewById(R.id.del_old_password_btn);
		del_new_password_btn = (ImageView) findViewById(R.id.del_new_password_btn);
		del_new_confirm_password_btn = (ImageView) findViewById(R.id.del_new_confirm_password_btn);
		title=(TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.updata_password));
		sure_updata_password_btn = (Button) findViewById(R.id.sure_updata_password_btn);
		
		
		del_old_password_btn.setOnClickListener(this);
		del_new_password_btn.setOnClickListener(this);
		del_new_confirm_password_btn.setOnClickListener(this);
		sure_updata_password_btn.setOnClickListener(this);
		
		// Each watcher is given both a field and its clear icon, and each icon's click empties
		// that same field in onClick.
		user_old_password_edit.addTextChangedListener(new MyTextSwitcher(del_old_password_btn, user_old_password_edit));
		user_new_password_edit.addTextChangedListener(new MyTextSwitcher(del_new_password_btn, user_new_password_edit));
		user_new_confirm_password.addTextChangedListener(new MyTextSwitcher(del_new_confirm_password_btn, user_new_confirm_password));
		
		
	}

	/**
	 * Replies are dropped unless the dialog is still showing, so a message that arrives after the
	 * dialog closes changes nothing.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			if(dialog != null && dialog.isShowing()){
				switch (msg.what) {
				case 3: // 修改成功
					dialog.cancel();
	                String message = ResourceUtils.getString(R.string.please_use_the_new_password_at_next_login);
	                ToastUtils.show(context, message);
	                // 自动登录用保存的密码，改为新密码
	                UserBean userBean = DataSupport.findLast(UserBean.class);
	                userBean.setPassword(user_new_password_edit.getText().toString().trim());
	                userBean.save();
	                user_old_password_edit.setText("");
	                user_new_password_edit.setText("");
	                user_new_confirm_password.setText("");
					break;
				// Here msg.obj is expected to be a BaseJson whose message is shown as is.
				case 7: // 请求失败
					dialog.cancel();
					ToastUtils.show(UpdataPasswordActivity.this, ((BaseJson) msg.obj).getMsg());
					break;
				case 4: // 网络异常
				case 8: // 超时
					dialog.cancel();
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_old_password_btn:
			user_old_password_edit.setText("");
			break;
		case R.id.del_new_password_btn:
			user_new_password_edit.setText("");
			break;
		case R.id.del_new_confirm_password_btn:
			user_new_confirm_password.setText("");
			break;
		case R.id.sure_updata_password_btn:
			// The network is checked before any validation. When it is down, only the network
			// toast appears and no field is checked.
			if (PhoneUtils.isNetworkOk(this)) {
				String oldPassword = StringUtils.changeYinHao(user_old_password_edit.getText().toString().trim());
				String newPassword = StringUtils.changeYinHao(user_new_password_edit.getText().toString().trim());
				String confirmPassword = StringUtils.changeYinHao(user_new_confirm_password.getText().toString().trim());
				isPasswordRight(oldPassword, newPassword,  confirmPassword);
				break;
			} else {
				ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			}
		default:
			break;
		}
	}
	
	
	/**
	 * 对密码判断
	 * @param oldPassworld  旧密码
	 * @param newPassworld  新密码
	 * @param confirmPassword  重新确认密码
	 *
	 */
	private void isPasswordRight(String oldPassworld,String newPassworld, String confirmPassword) {
		// The comparison uses the most recently saved UserBean, so the old password is verified
		// locally before any request goes out.
		UserBean  userBean =DataSupport.findLast(UserBean.class);
		String oldpassword=	userBean.getPassword();
		int length = newPassworld.length();
		
		if ("".equals(oldPassworld)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.old_password));
		}else if(!oldpassword.equals(oldPassworld)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.old_password_error));
		}else if ("".equals(newPassworld)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.new_password));
		} else if (length < 6 || length > 20) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.password_length));
		} else if ("".equals(confirmPassword)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.password_confirmation));
		} else if (!newPassworld.equals(confirmPassword)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.two_password_not_match));
		} else{
			dialog =new MyDialog(this);
			dialog.show();
			// The old and new passwords are sent only in encrypted form, both through the same
			// DESUtils call and key.
			sendRequest(RequestParams.get_UPDATEPWD(DESUtils.encryptStr(oldPassworld, "CHANGEME"),DESUtils.encryptStr(newPassworld, "CHANGEME")));
		} 
	}
	
	private void sendRequest(Map<String, Object> params) {
		// The network is checked a second time just before sending, because this path can be
		// reached apart from the click check.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		} else {
			RequestTask.task(RequestTask.getUrl("user/updatePassword"), params, mHandler);
		}
	} 
}
