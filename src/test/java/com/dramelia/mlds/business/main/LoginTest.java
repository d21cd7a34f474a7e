/*
 * Robolectric tests for login and the main screen, whose helpers other tests reuse. open builds
 * the login screen and waits until the server's config has filled in the organisation. login fills
 * in the account fields and calls startLogin; loginToMain then builds the MainActivity that login
 * starts. openMenuRow clicks a side-menu row by title and reads the resulting header title. The
 * tests cover the post-login home data, config refetching, organisation history, the re-login
 * popup after a server-side password change, and a rejected password.
 */
package com.dramelia.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.bean.BannerBean;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.bean.MenuBean;
import com.dramelia.mlds.business.main.bean.OrgBean;
import com.dramelia.mlds.business.main.view.LoginActivity;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.time.Duration;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/** Opens the login screen and waits for its organisation. */
	static LoginActivity open() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final EditText org = (EditText) login.findViewById(R.id.user_org_edit);
		// The organisation field is filled only after the config arrives, so an empty field means
		// the screen is not ready.
		waitFor(() -> org.getText().length() > 0);
		return login;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the login screen, waits for the organisation config and logs in. */
	static LoginActivity login(String account, String password) throws Exception {
		final LoginActivity login = open();
		// The default organisation must be in place before logging in, since the account is
		// checked against it.
		assertEquals("示范学院", text(login, R.id.user_org_edit));
		((EditText) login.findViewById(R.id.user_account_edit)).setText(account);
		((EditText) login.findViewById(R.id.user_password_edit)).setText(password);
		// startLogin is called directly with a null view, so it must not depend on the clicked
		// view.
		login.startLogin(null);
		return login;
	}

	/** Logs in with the seeded user and opens the main screen the login screen starts. */
	public static MainActivity loginToMain() throws Exception {
		final LoginActivity login = login("zhangsan", "123456");
		// peek keeps the intent queued while polling, and the class check skips any other activity
		// started first.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && MainActivity.class.getName()
				.equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
		Intent next = shadowOf(login).getNextStartedActivity();
		// Focus is given to the window because some main-screen setup may depend on it.
		return Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
	}

	/** Opens the menu's row with the given title and returns the main screen's title. */
	public static String openMenuRow(MainActivity main, String title) {
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		// The loop has no break, so every row with a matching title is clicked, and none if no
		// title matches.
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (title.equals(((MenuBean) menu.getAdapter().getItem(i)).getTitle()))
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the menu closes after 10 ms
		// The header title shows which page the menu row opened.
		return text(main, R.id.common_fragment_menu_title_textview);
	}

	@Test
	public void loginReachesTheMainScreenWithBannersAndCounts() throws Exception {
		final MainActivity main = loginToMain();
		UserBean user = DataSupport.findLast(UserBean.class);
		assertEquals("张三", user.getName());
		assertEquals("zhangsan", user.getLogin_name());
		// Banners are saved to the database asynchronously, so the count is waited for.
		waitFor(() -> DataSupport.findAll(BannerBean.class).size() == 2);
		// A successful login turns on auto-login.
		waitFor(() -> PreferencesDB.getInstance().getIsAutoLogin());
		TextView title = (TextView) main.getHomeFragment().getView().findViewById(R.id.txtInfo);
		waitFor(() -> "新课上线".equals(title.getText().toString()));
		// The course count stored for the home screen must match the number of courses in the
		// server table.
		waitFor(() -> server.table("courses").size() == new com.dramelia.mlds.business.main.bean.HomeMsgBean(PreferencesDB.getInstance()).getCourse_count());
	}

	@Test
	public void theConfigFillsTheOrganisationsAndHistoryOrganisationsArePickedAndDeleted() throws Exception {
		open();
		// The config's date is kept as the last server update and decides whether the next launch
		// refetches.
		assertEquals(server.data.getString("date"), PreferencesDB.getInstance().getServerUpdate());
		assertEquals(2, DataSupport.findAll(OrgBean.class).size());
		JSONObject org = new JSONObject();
		org.put("name", "新机构");
		// A new organisation on the server is not seen until the config date changes.
		server.table("orgs").add(org);
		open();
		assertEquals("an unchanged date keeps the config", 2, DataSupport.findAll(OrgBean.class).size());
		server.data.put("date", "2099-01-01");
		open();
		assertEquals("a changed date refetches it", 3, DataSupport.findAll(OrgBean.class).size());
		// Only one history organisation exists at this point.
		assertEquals(1, DataSupport.findAll(HistoryOrgBean.class).size());

		LoginActivity login = open();
		((EditText) login.findViewById(R.id.user_org_edit)).setText("培训中心");
		((EditText) login.findViewById(R.id.user_account_edit)).setText("lisi");
		((EditText) login.findViewById(R.id.user_password_edit)).setText("654321");
		login.startLogin(null);
		// getNextStartedActivity consumes the intent, so it is not left queued for the screens
		// opened later.
		waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

		final LoginActivity again = open();
		// History lists the most recent organisation first.
		assertEquals("the last organisation comes first", "培训中心", text(again, R.id.user_org_edit));
		again.findViewById(R.id.up_down_image).performClick();
		ListView orgs = (ListView) again.findViewById(R.id.auto_org_listview);
		assertEquals(View.VISIBLE, orgs.getVisibility());
		// The history now holds both organisations, newest first.
		assertEquals(2, orgs.getAdapter().getCount());
		// Picking an organisation fills the field and closes the list.
		orgs.getAdapter().getView(1, null, orgs).findViewById(R.id.orgName).performClick();
		assertEquals("示范学院", text(again, R.id.user_org_edit));
		assertEquals(View.GONE, orgs.getVisibility());
		// Deleting row 0 removes the newer organisation from the list and the database, leaving
		// the default one.
		orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.del_org_iamge).performClick();
		assertEquals(1, orgs.getAdapter().getCount());
		assertEquals("示范学院", DataSupport.findLast(HistoryOrgBean.class).getName());
		assertEquals(1, DataSupport.findAll(HistoryOrgBean.class).size());
	}

	@Test
	public void aLoginErrorOpensTheReLoginPopupThatLeadsToAWorkingMainScreen() throws Exception {
		assertEquals("设置", openMenuRow(loginToMain(), "设置"));
		// Changing the password on the server makes the main screen's stored credentials fail when
		// it starts again.
		server.find("users", "u1").put("password", "abcdef");
		// The main screen is built without a login intent, as on an auto-login start, so it
		// re-authenticates with the old password.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
		CenterPopupWindow popup = (CenterPopupWindow) shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup is bound to the main activity, not the application, so it can show over that
		// screen.
		assertSame(main, popup.getContentView().getContext());
		assertEquals("密码错误,请重新登录", popup.getContent().getText().toString());
		// Confirming turns off auto-login and starts the login screen flagged as a re-login.
		popup.getRightBtn().performClick();
		assertFalse(PreferencesDB.getInstance().getIsAutoLogin());
		Intent relogin = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
		assertTrue(relogin.getBooleanExtra("isReLogin", false));

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
		// A re-login keeps the account name and asks only for the new password.
		assertEquals("zhangsan", text(login, R.id.user_account_edit));
		((EditText) login.findViewById(R.id.user_password_edit)).setText("abcdef");
		login.startLogin(null);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		assertEquals("设置", openMenuRow(again, "设置"));
		// The settings fragment being visible shows that the new main screen works after the
		// re-login.
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("main_setting").isVisible());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final LoginActivity login = login("zhangsan", "wrong-one");
		// The toast shows the server's own message, not a fixed local text.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A rejected login starts no screen and saves no user.
		assertNull(DataSupport.findLast(UserBean.class));
	}
}
