/*
 * Tests the settings reached from the last row of the main menu: clearing the cache, sending
 * feedback, the about and QR code screens, changing the password and logging out. openSettings
 * taps that row and returns the settings fragment's view. open taps one settings row and builds
 * whichever activity it started. Each test logs in, opens the settings and drives one screen
 * against the shared test server and local database.
 */
package com.dramelia.mlds.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.BannerBean;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.FileCache;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import java.io.File;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

	/** The menu's last row opens the settings; returns their view. */
	static View openSettings(MainActivity main) {
		// each test is a new start of the app, but the JVM keeps the last one's singleton
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		// The settings row is the last in the menu, so its index is the count minus one.
		int row = menu.getCount() - 1;
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		// Idling the main looper runs the fragment change the click posted, so the tagged fragment
		// can be found.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("main_setting").getView();
	}

	/** Taps a settings row and builds the screen it starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(MainActivity main, View settings, int row) throws Exception {
		settings.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The class is read from the intent's component, so open works for any settings row; the
		// cast is unchecked, so a wrong T fails only where the result is used.
		return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		final File head = new File(new FileCache(main).getHeadPath("head.jpg"));
		// The avatar image is cached after login, and waiting for it gives the cache something to
		// clear.
		waitFor(() -> head.exists());
		openSettings(main).findViewById(R.id.clear_cache_layout).performClick();
		waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing must leave the avatar's folder empty, not just remove that one file.
		assertEquals(0, head.getParentFile().list().length);
	}

	@Test
	public void feedbackIsSentWithItsRatingAndAnEmptyOneIsRefused() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		Activity feedback = open(main, openSettings(main), R.id.feedback_layout);
		feedback.findViewById(R.id.feedback_send).performClick();
		// The toast is read right after the tap, so an empty message is refused locally, before
		// anything reaches the server.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.diary_content, "视频加载有点慢");
		// The poor rating is what the server later records as flag 3.
		feedback.findViewById(R.id.poor_btn).performClick();
		feedback.findViewById(R.id.feedback_send).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.table("feedbacks").size());
		JSONObject sent = server.table("feedbacks").getJSONObject(0);
		assertEquals("u1", sent.getString("user_id"));
		// The content is sent with an Android- prefix in front of the typed text.
		assertEquals("Android-视频加载有点慢", sent.getString("content"));
		assertEquals("3", sent.getString("flag"));
		// A successful send clears the text box.
		assertEquals("", ((EditText) feedback.findViewById(R.id.diary_content)).getText().toString());
	}

	@Test
	public void aboutShowsTheAppNameVersionAndTheConfigsDescription() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		Activity about = open(main, openSettings(main), R.id.about_layout);
		assertEquals("MLDS V1.0 移动学习平台", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
	}

	@Test
	public void theQrCodeIsDownloadedFromTheConfigsAddressAndShown() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		Activity qr = open(main, openSettings(main), R.id.Qr_code_layout);
		waitFor(() -> qr.findViewById(R.id.qr_layouy).getVisibility() == View.VISIBLE);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable();
		// The QR image is shown 120 pixels wide and is also saved into the cache folder as qr.jpg.
		assertEquals(120, shown.getBitmap().getWidth());
		assertTrue(new File(new FileCache(qr).getHeadPath("qr.jpg")).exists());
	}

	@Test
	public void changingThePasswordChecksItLocallyAndTheNextAutoLoginUsesTheNewOne() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		Activity change = open(main, openSettings(main), R.id.updata_password_layout);
		// Each refused row holds the old password, the new one, its confirmation and the expected
		// toast. The toast is read right after the tap, so the old password is checked against the
		// stored 123456, the length against 6 to 20 characters and the two new entries against
		// each other, all locally.
		String[][] refused = { { "654321", "abcdef", "abcdef", "旧密码错误" }, { "123456", "abc", "abc", "密码长度应为6～20位" },
				{ "123456", "abcdefg", "abcdefh", "两次输入的新密码不一致" } };
		for (String[] r : refused) {
			type(change, R.id.user_old_password_edit, r[0]);
			type(change, R.id.user_new_password_edit, r[1]);
			type(change, R.id.user_new_confirm_password, r[2]);
			change.findViewById(R.id.sure_updata_password_btn).performClick();
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}
		// the server has the last word: a password changed elsewhere is refused with its message
		JSONObject user = server.find("users", "u1");
		user.put("password", "changed-elsewhere");
		type(change, R.id.user_new_password_edit, "abcdefg");
		type(change, R.id.user_new_confirm_password, "abcdefg");
		change.findViewById(R.id.sure_updata_password_btn).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A change the server refuses leaves the locally stored password as it was.
		assertEquals("123456", DataSupport.findLast(UserBean.class).getPassword());

		// With the server's password restored, the same input goes through.
		user.put("password", "123456");
		type(change, R.id.user_new_password_edit, "abcdefg");
		type(change, R.id.user_new_confirm_password, "abcdefg");
		change.findViewById(R.id.sure_updata_password_btn).performClick();
		waitFor(() -> "修改成功，下次登录请使用新密码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("abcdefg", user.getString("password"));
		assertEquals("abcdefg", DataSupport.findLast(UserBean.class).getPassword());

		// the next start logs in automatically with the stored, new password
		final String sid = DataSupport.findLast(UserBean.class).getSid();
		// A new main screen with auto-login still on logs in with the stored password; a changed
		// sid shows that this fresh login succeeded.
		Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		waitFor(() -> !sid.equals(DataSupport.findLast(UserBean.class).getSid()));
	}

	@Test
	public void logoutUnbindsPushClearsTheLoginAndEndsTheApp() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		// Waiting for the two banners makes sure there is cached data for the logout to remove.
		waitFor(() -> DataSupport.findAll(BannerBean.class).size() == 2);
		// Push ids are set so that the logout has a channel to unbind on the server.
		PreferencesDB.getInstance().setUserId("bu-1001");
		PreferencesDB.getInstance().setChannelId("ch-2001");
		openSettings(main).findViewById(R.id.setting_exit).performClick();
		// The two popups confirm the logout one after the other.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
		// Ending the app reaches the test as an ExitException thrown out of waitFor, whose
		// condition never holds; finishing the wait therefore means the app went on.
		try {
			waitFor(() -> false);
			fail("the app goes on");
		} catch (ExitException expected) {
		}
		// These checks run after the exit, so all the cleanup must already have happened before
		// the app ended.
		assertEquals(0, server.table("push_channels").size());
		assertFalse(PreferencesDB.getInstance().getIsAutoLogin());
		assertEquals(0, DataSupport.findAll(BannerBean.class).size());
		assertFalse(new File(new FileCache(main).getHeadPath("head.jpg")).exists());
		assertTrue(main.isFinishing());
	}
}
