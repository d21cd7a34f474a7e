/*
 * Shows the login screen, prefilling account and password from the newest stored UserBean and
 * offering a drop-down of organisations that logged in before. onCreate builds the views, then
 * creates a LoginUpgradeHandler with the shared handler. When that handler receives a message,
 * including the one the catch block sends if the constructor throws, it loads the history
 * organisations newest first, fills the organisation field and sets the arrow's visibility. The
 * list field is shared with the adapter, so each change to it is followed by notifyDataSetChanged.
 * startLogin gathers the trimmed fields into LoginParams for LoginHandler.
 */
package com.dramelia.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.adapter.OrgPupAdapter;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.bean.LoginParams;
import com.dramelia.mlds.business.main.controller.LoginHandler;
import com.dramelia.mlds.business.main.controller.LoginUpgradeHandler;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.button.MyTextSwitcher;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.AnimUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 
 * 登录Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener
{

	private EditText userOrg, userAccount, userPassWord;

	private ImageView stretchImage, delAccountbtn, delPassWordbtn;

	private ListView orgLv;

	private OrgPupAdapter adapter;

	private List<HistoryOrgBean> list;

	/**
	 * Read from the launching intent's "isReLogin" extra, defaulting to false when absent; only
	 * onKeyDown reads it.
	 */
	private boolean isReLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_login);
		AnimUtils.enlarge(this, (ImageView) findViewById(R.id.login));
		Intent intent = getIntent();
		if (intent != null)
		{
			isReLogin = intent.getBooleanExtra("isReLogin",
					false);
		}
		// initView must run first because initProperty uses orgLv and stretchImage, which initView
		// looks up.
		initView();
		initProperty();
		try
		{
			// The object is not kept; it receives the handler. If the constructor throws, an empty
			// message is sent directly, so the history organisations still load.
			new LoginUpgradeHandler(this, loadDialog, handler);
		}
		catch (Exception e)
		{
			handler.obtainMessage().sendToTarget();
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 登录事件
	 * 
	 * @param view
	 */
	public void startLogin(View view)
	{
		new LoginHandler(this, loadDialog, getLoginParams());
	}

	/**
	 * 
	 * 获取登录参数
	 * 
	 * @return 登录参数，LoginParams
	 */
	private LoginParams getLoginParams()
	{
		// Each field is trimmed, so "  abc " is sent as "abc".
		return new LoginParams(userOrg.getText().toString().trim(),
				userAccount.getText().toString().trim(), userPassWord.getText()
						.toString().trim());
	}

	/**
	 * 
	 * 初始界面控件
	 * 
	 */
	private void initView()
	{
		userOrg = (EditText) findViewById(R.id.user_org_edit);
		stretchImage = (ImageView) findViewById(R.id.up_down_image);
		orgLv = (ListView) findViewById(R.id.auto_org_listview);
		userAccount = (EditText) findViewById(R.id.user_account_edit);
		userPassWord = (EditText) findViewById(R.id.user_password_edit);
		delAccountbtn = (ImageView) findViewById(R.id.del_account_btn);
		delPassWordbtn = (ImageView) findViewById(R.id.del_password_btn);

		delAccountbtn.setOnClickListener(this);
		delPassWordbtn.setOnClickListener(this);
		userAccount.addTextChangedListener(new MyTextSwitcher(delAccountbtn,
				userAccount));
		userPassWord.addTextChangedListener(new MyTextSwitcher(delPassWordbtn,
				userPassWord));

		// findLast gives the most recently stored UserBean, or null on an empty table, in which
		// case both fields stay blank.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean != null)
		{
			userAccount.setText(userBean.getLogin_name());
			userPassWord.setText(userBean.getPassword());
		}
	}

	/**
	 * 
	 * 初始化机构列表相关变量
	 * 
	 */
	private void initProperty()
	{
		list = new ArrayList<HistoryOrgBean>();
		adapter = new OrgPupAdapter(this, list);
		orgLv.setAdapter(adapter);
		stretchImage.setOnClickListener(this);
	}

	/**
	 * 
	 * 删除已经登录成功的机构
	 * 
	 */
	public void deleteHistoryOrg(int position)
	{
		// Order matters: the database delete reads list.get(position).getId() before
		// removeListUserOrg drops that entry. Reversed, it would read the next entry's id or go
		// out of range.
		deleteDBHistoryOrg(position);
		removeListUserOrg(position);
		changeUserOrgTxt();
	}

	/**
	 * 
	 * 选择已经登录过的机构
	 * 
	 */
	public void selectHistoryOrg(int position)
	{
		// position indexes the same list the adapter shows, so the row clicked and the name set
		// always match.
		userOrg.setText(list.get(position).getName());
		orgLv.setVisibility(View.GONE);
		displayUpOrDown();
	}

	/**
	 * 
	 * 从内存列表中删除已经登录过的机构
	 * 
	 * @param position
	 *            机构位置
	 */
	private void removeListUserOrg(int position)
	{
		list.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 删除数据库中已经登录过的机构
	 * 
	 * @param position
	 */
	private void deleteDBHistoryOrg(int position)
	{
		try
		{
			// A failed delete is only printed; the caller still removes the entry from the
			// in-memory list.
			DataSupport.delete(HistoryOrgBean.class, list.get(position).getId());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 改变机构编辑框的内容，并显示机构编辑框中的图片箭头
	 * 
	 */
	private void changeUserOrgTxt()
	{
		// With entries left, the first one is the newest by createTime and becomes the field text;
		// with none, the text is kept and the arrow is hidden.
		if (ListUtils.isEmpty(list))
		{
			diplayStretchImage();
		}
		else
		{
			userOrg.setText(list.get(0).getName());
		}
	}

	/**
	 * 
	 * 获取已经登录过的机构，并更新显示机构列表
	 * 
	 */
	private void getHistoryOrg()
	{
		// Appends rather than replaces, newest createTime first, so index 0 is the most recent
		// organisation.
		list.addAll(DataSupport.order(" createTime desc ").find(
				HistoryOrgBean.class));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 控制机构编辑框右边箭头是否可见
	 */
	private void diplayStretchImage()
	{
		if (!ListUtils.isEmpty(list))
		{
			stretchImage.setVisibility(View.VISIBLE);
		}
		else
		{
			stretchImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 列表显示或隐藏控制
	 * 
	 */
	private void displayListHistoryOrg()
	{
		LogUtils.getLogger().d(!ListUtils.isEmpty(list));
		LogUtils.getLogger().d(orgLv.getVisibility() == View.GONE);
		// Flips the list between GONE and VISIBLE only when there are entries; with an empty list
		// the visibility is left unchanged.
		if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.GONE)
		{
			orgLv.setVisibility(View.VISIBLE);
		}
		else if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.VISIBLE)
		{
			orgLv.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 列表显示或隐藏，箭头方向控制
	 * 
	 */
	private void displayUpOrDown()
	{
		// The arrow follows the list's current visibility, so this must be called after any
		// visibility change, as onClick and selectHistoryOrg do.
		if (orgLv.getVisibility() == View.VISIBLE)
		{
			stretchImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_login_txt_up));
		}
		else
		{
			stretchImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_login_txt_down));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.up_down_image:
			displayListHistoryOrg();
			displayUpOrDown();
			break;
		case R.id.del_account_btn:
			userAccount.setText("");
			break;
		case R.id.del_password_btn:
			userPassWord.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Built during construction on the main thread, so messages are handled there. Returning false
	 * lets Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			// The list must be loaded first, because changeUserOrgTxt and diplayStretchImage both
			// read it.
			getHistoryOrg();
			changeUserOrgTxt();
			diplayStretchImage();
			return false;
		}

	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// On a re-login, ActivityUtils.exit() runs before this activity finishes. Both
			// branches then end the process with System.exit(0), and returning true consumes the
			// key.
			if (isReLogin)
			{
				ActivityUtils.exit();
				ActivityUtils.finishActivity(this);
				System.exit(0);
			}
			else
			{
				ActivityUtils.finishActivity(this);
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
