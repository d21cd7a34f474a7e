/*
 * Hosts the home and menu fragments in a left sliding menu and drives the first login check.
 * onCreate joins ActivityUtils' list, builds the views, makes sure a UserBean row exists, starts
 * push and analytics handling, adds both fragments in one transaction, configures the menu and
 * registers the receiver. The first window focus runs MainController's login flow once. The
 * network callbacks toggle a banner, and getChildViewNetWorks exposes both fragments for the same
 * events. refreshMenu keeps the stored unread count, the hint dot and the menu's message icon in
 * step.
 */
package com.dramelia.mlds.business.main.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.controller.FragmentController;
import com.dramelia.mlds.business.main.controller.MainActivityRecevierImpl;
import com.dramelia.mlds.business.main.controller.MainController;
import com.dramelia.mlds.business.message.view.MessageActivity;
import com.dramelia.mlds.business.search.view.MainSearchActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.receiver.NetWorkReceiverImpl;
import com.dramelia.mlds.component.third.baidu.BaiduPushManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 
 * 主界面
 * 
 */
public class MainActivity extends SlidingFragmentActivity implements
		NetWorkReceiverImpl, FragmentController.SwitchFragmentImpl
{

	private FragmentTransaction fragmentTransaction;

	private SlidingMenu slidingMenu;

	private HomeFragment homeFragment;

	private MenuFragment menuFragment;

	private TextView actionBarTitle;

	/**
	 * Time of the last back press on home, in milliseconds. It starts at 0, so the first press
	 * always shows the exit hint.
	 */
	private long mFirstExitTime;

	private BaiduPushManager baiduPushManager;

	private Intent receiveBaiduIntent;

	/**
	 * True until the first onWindowFocusChanged, which limits the login request to one per
	 * activity instance.
	 */
	private boolean isAutoRequest = true;

	private Context mContext;

	private View networkView;

	/**
	 * Filled in setChildViewNetWorks during initEvent, so it is null before then.
	 */
	private List<NetWorkReceiverImpl> childViewNetWorks;

	private MainActivityRecevierImpl recevierImpl;

	/**
	 * Static title shown when returning home, here and for menu position 0 in MenuFragment.
	 */
	public static String title = "示例集团学院";

	private ImageView menuPerson, hitImage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// not a BaseActivity: joins the list that logout closes itself
		ActivityUtils.addActivity(this);
		mContext = this;
		// Kept so the push manager can read the launching intent; later intents arrive through
		// onNewIntent.
		receiveBaiduIntent = getIntent();
		initView();
		initEvent();

	}

	/**
	 * 
	 * 初始化界面
	 * 
	 */
	private void initView()
	{
		setContentView(R.layout.main_activity_main);
		hitImage = (ImageView) findViewById(R.id.common_fragment_menu_msg_hit_image);
		setBehindContentView(R.layout.main_activity_menu);
		PreferencesDB.getInstance().setIsExitAPP(false);

		slidingMenu = getSlidingMenu();
		homeFragment = new HomeFragment();
		menuFragment = new MenuFragment();

		networkView = findViewById(R.id.networkView);
		actionBarTitle = (TextView) findViewById(R.id.common_fragment_menu_title_textview);
		menuPerson = (ImageView) findViewById(R.id.common_fragment_menu_person);

		// Guarantees at least one UserBean row, so later findLast(UserBean.class) calls here and
		// in MenuFragment.initEvent do not return null.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean == null)
		{
			UserBean newUserBean = new UserBean();
			newUserBean.setLogin_org("示例集团");
			newUserBean.save();

		}
	}

	/**
	 * 
	 * 初始化方法
	 * 
	 */
	private void initEvent()
	{
		// The home fragment receives the sliding menu before it is added in setFragment.
		homeFragment.setSlidingMenu(slidingMenu);
		MobclickAgent.updateOnlineConfig(mContext);
		baiduPushManager = BaiduPushManager.getInstance(mContext);
		baiduPushManager.baiduPushMessage();
		baiduPushManager.recevierBaiduMessage(mContext, receiveBaiduIntent);
		setFragment();
		setSlidingMenu();
		// childViewNetWorks is filled before the receiver is registered, so getChildViewNetWorks
		// is non-null from then on.
		setChildViewNetWorks();
		recevierImpl = new MainActivityRecevierImpl(this);
		recevierImpl.registerRecevier();
		GlobalConstants.CURRENT_FRAGMENT_MANE = ResourceUtils
				.getString(R.string.main_menu_fragment_tag_home);
	}

	/**
	 * 
	 * 设置Fragment
	 * 
	 */
	private void setFragment()
	{
		// Both fragments go into one transaction. The commit is not immediate, so their views are
		// created after this method returns.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.content, homeFragment,
				ResourceUtils.getString(R.string.main_menu_fragment_tag_home));
		fragmentTransaction.add(R.id.menu, menuFragment,
				ResourceUtils.getString(R.string.main_menu_fragment_tag_menu));
		fragmentTransaction.commit();
	}

	/**
	 * 
	 * 设置滑动菜单参数
	 * 
	 */
	private void setSlidingMenu()
	{
		slidingMenu.setShadowWidthRes(R.dimen.space_size_15);
		slidingMenu.setShadowDrawable(R.drawable.main_menu_shadowleft);
		// The width is in pixels: half the screen plus 30, e.g. a 720-pixel screen gives 390.
		slidingMenu.setBehindWidth(PhoneUtils.getScreenWidth(mContext) / 2 + 30);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setBehindScrollScale(0.35f);
		slidingMenu.setFadeDegree(0.f);
	}

	/**
	 * 
	 * 初始化网络变化UI
	 * 
	 */
	private void setChildViewNetWorks()
	{
		childViewNetWorks = new ArrayList<NetWorkReceiverImpl>();
		childViewNetWorks.add(homeFragment);
		childViewNetWorks.add(menuFragment);
	}

	public List<NetWorkReceiverImpl> getChildViewNetWorks()
	{
		return childViewNetWorks;
	}

	/**
	 * 
	 * 首次界面显示完成，处理登录的事务，分别有自动登录和手动登录
	 * 
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus changes many times over the activity's life; the flag keeps this to the first. The
		// stored auto-login flag is read for this run, then set to true.
		if (isAutoRequest)
		{
			isAutoRequest = false;
			new MainController((MainActivity) mContext)
					.LoginContrall(PreferencesDB.getInstance()
							.getIsAutoLogin());
			PreferencesDB.getInstance().setIsAutoLogin(true);
		}
	}

	/**
	 * 
	 * 监听返回事件，首页时连按两次退出应用，其他页面返回首页
	 * 
	 */
	@Override
	public void onBackPressed()
	{
		if (homeFragment != null && !homeFragment.isHidden())
		{
			// Uses a 3000 ms window: a first press at t shows the hint and records t. A second
			// press before t+3000 exits; a later one shows the hint again.
			if (System.currentTimeMillis() - mFirstExitTime > 3000)
			{
				ToastUtils.show(mContext, ResourceUtils
						.getString(R.string.common_app_exit_hint));
				mFirstExitTime = System.currentTimeMillis();
			}
			else
			{
				new MainController(this).exitAppController();
				ActivityUtils.finishActivity(mContext);
			}

		}
		else
		{
			// When another fragment is showing, back switches to home with the static title
			// instead of leaving.
			FragmentController.getInstance(this, this).selectModel(
					ResourceUtils.getString(R.string.main_fragment_class_home),
					ResourceUtils
							.getString(R.string.main_menu_fragment_tag_home),
					title);
		}
	}

	/**
	 * 
	 * 是否显示滑动菜单
	 * 
	 * @param view
	 */
	public void menuToggle(View view)
	{
		toggle();
	}

	/**
	 * 
	 * 跳转至搜索界面
	 * 
	 * @param view
	 */
	public void toSerch(View view)
	{

		ActivityUtils.startActivity(mContext, new Intent(MainActivity.this,
				MainSearchActivity.class));
	}

	/**
	 * 
	 * 跳转至消息界面
	 * 
	 * @param view
	 */
	public void toMessage(View view)
	{

		ActivityUtils.startActivity(mContext, new Intent(MainActivity.this,
				MessageActivity.class));
	}

	public HomeFragment getHomeFragment()
	{
		return homeFragment;
	}

	public MenuFragment getMenuFragment()
	{
		return menuFragment;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This class does not extend BaseActivity, so it sets that shared static field itself when
		// resumed.
		com.dramelia.mlds.common.base.activity.BaseActivity.mActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// recevierImpl is assigned in initEvent and unregistered before super.onDestroy.
		recevierImpl.unRegisterRecevier();
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Intents delivered to the running instance go to the push manager the same way the
		// launching intent did.
		baiduPushManager.recevierBaiduMessage(mContext, intent);
	}

	/**
	 * 网络连接
	 */
	@Override
	public void netWorkConnected()
	{
		networkView.setVisibility(View.GONE);
	}

	/**
	 * 网络断开
	 */
	@Override
	public void netWorkDisConnected()
	{
		networkView.setVisibility(View.VISIBLE);
		ToastUtils.show(mContext, R.string.common_network_wrong);
	}

	public void isNetworkOk()
	{
		if (!PhoneUtils.isNetworkOk(mContext))
		{
			ToastUtils.show(mContext, ResourceUtils
					.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * 
	 * 设置网络
	 * 
	 */
	public void setNetWork(View view)
	{
		Intent netWorkIntent = new Intent();
		netWorkIntent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(netWorkIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// MenuFragment starts PersonActivity through the activity, so the result arrives here and
		// is passed on to reach its request-code-31 check.
		if (menuFragment != null)
		{
			menuFragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void switchFragment(Fragment fragment, String tag, String title)
	{
		// Only the action bar title and menu highlight change here; the fragment itself is not
		// touched.
		actionBarTitle.setText(title);
		if (menuFragment != null)
		{
			menuFragment.setItemSelect(tag);
		}

	}

	/**
	 * 
	 * 刷新中央条图标，参数isLogin代表是否为登录刷新
	 * 
	 * @param isLogin
	 */
	public void refreshMenu(boolean isLogin)
	{
		// With isLogin the stored count is only displayed. Otherwise one message counts as read: 3
		// is stored as 2 and keeps the "more" icon, 1 becomes 0 and hides the hint dot, 0 becomes
		// -1 and is stored as 0.
		int unMsg = DataSupport.findLast(UserBean.class).getUnread_count();
		if (isLogin)
		{
			if (unMsg > 0)
			{
				hitImage.setVisibility(View.VISIBLE);
				menuFragment
						.setMsgIcon(R.drawable.leftnav_btn_message_more);
			}
			else
			{
				hitImage.setVisibility(View.INVISIBLE);
				menuFragment.setMsgIcon(R.drawable.common_right_nav_btn_message);
			}
		}
		else
		{
			unMsg--;
			LogUtils.getLogger().e("收到的更新消息的广播",unMsg + "条未读消息，--之后的值");
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("unread_count", unMsg > 0 ? unMsg : 0);
			int s = DataSupport.update(UserBean.class, mContentValues,
					DataSupport.findLast(UserBean.class).getId());
			LogUtils.getLogger().e("收到的更新消息的广播，还剩下",
					DataSupport.findLast(UserBean.class).getUnread_count()
							+ "条未读消息.s="+s);
			// This branch never makes hitImage visible; it can only hide it.
			if (unMsg > 0)
			{
				menuFragment
						.setMsgIcon(R.drawable.leftnav_btn_message_more);
			}
			else
			{
				hitImage.setVisibility(View.INVISIBLE);
				menuFragment.setMsgIcon(R.drawable.common_right_nav_btn_message);
			}
		}

	}

	public void setHitImageGone()
	{
		hitImage.setVisibility(View.INVISIBLE);
	}

}
