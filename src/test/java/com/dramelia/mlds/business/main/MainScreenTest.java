/*
 * Drives the main screen after a login with Robolectric against the test server's data. Each test
 * first edits `server.data` or a server table, then checks what the screens show or what they
 * start. Most tests enter through LoginTest.loginToMain and use waitFor for work the app finishes
 * off the main flow. Robolectric shadows record toasts, popups, started activities and services,
 * and network state. The push test swaps PushManager for ShadowPushManager, whose static apiKey
 * lives across tests and is therefore cleared at that test's start.
 */
package com.dramelia.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.bean.HistoryOrgBean;
import com.dramelia.mlds.business.main.view.BannerDetailActivity;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.message.view.MessageActivity;
import com.dramelia.mlds.business.offline.view.OfflineActivity;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.service.UpdataService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs after the login: update, menu and home grid, banners, push, network, exit. */
public class MainScreenTest extends AppTestCase {

	@Test
	public void theSettingsCheckSaysTheAppIsUpToDate() throws Exception {
		server.data.getJSONObject("config").put("version", "0.9.9"); // older than the app's 1.0
		MainActivity main = LoginTest.loginToMain();
		// The row label is compared with what openMenuRow gives back before the update layout is
		// looked up in main.
		assertEquals("设置", LoginTest.openMenuRow(main, "设置"));
		main.findViewById(R.id.check_updata_layout).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// A null latest popup means no upgrade offer was opened, neither by the login nor by the
		// click.
		assertNull(shadowOf(main.getApplication()).getLatestPopupWindow());
	}

	/**
	 * With version 1.1 the offer appears after the login alone. Accepting it starts UpdataService,
	 * which the test runs by hand. The activity that service starts must be an install view of a
	 * package file 65536 bytes long.
	 */
	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server.data.getJSONObject("config").put("version", "1.1");
		LoginTest.loginToMain();
		// No click comes before this, so the popup can only come from the login's own version
		// check.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		CenterPopupWindow popup = (CenterPopupWindow) shadowOf(app).getLatestPopupWindow();
		assertEquals("发现新版本 V1.1", popup.getTitle().getText().toString());
		assertEquals("修复若干问题\n优化学习体验", popup.getContent().getText().toString());
		popup.getRightBtn().performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
		// Robolectric records started services without running them, so the service is created
		// from the recorded intent and given its start command here.
		Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 64 * 1024 = 65536 bytes is the length the downloaded package file must have on disk.
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());

		// the next start logs in by itself and, with an update pending, refetches the config
		server.data.getJSONObject("config").put("description", "新的说明");
		Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		waitFor(() -> "新的说明".equals(PreferencesDB.getInstance().getServerDescription()));
		// After the automatic login of this second start, there is still one organisation history
		// row.
		assertEquals(1, DataSupport.findAll(HistoryOrgBean.class).size());
	}

	/**
	 * menuToggle(null) flips the side menu open or closed. Each module loop therefore opens the
	 * menu again before choosing a row, then checks that choosing the row closed it.
	 */
	@Test
	public void theMenuAndTheHomeGridOpenEveryModuleAndTheGridShowsTheCounts() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		View menu = main.getMenuFragment().getView();
		main.menuToggle(null);
		assertTrue(menu.isShown());
		main.menuToggle(null);
		assertFalse(menu.isShown());

		// Each entry holds the menu label, the tag the fragment is found under, and the simple
		// class name expected under that tag.
		String[][] modules = { { "课程", "main_course", "CourseFragment" }, { "培训", "main_train", "TrainTabFragment" },
				{ "考试", "main_exam", "ExamFragment" }, { "知识库", "main_doc", "DocFragment" },
				{ "爱问", "main_ask", "AskTabFragment" }, { "专题", "main_topic", "TopicFragment" },
				{ "学友圈", "main_xyq", "XYQFragment" }, { "设置", "main_setting", "SettingFragment" } };
		for (String[] m : modules) {
			main.menuToggle(null);
			assertEquals(m[0], LoginTest.openMenuRow(main, m[0]));
			// findFragmentByTag returns null for an unknown tag, so a wrong tag fails on the next
			// line rather than in the lookup.
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(m[1]);
			assertEquals(m[2], shown.getClass().getSimpleName());
			assertTrue(shown.isVisible());
			assertFalse("the menu closes", menu.isShown());
		}
		// These two rows start activities instead of swapping fragments. They are checked through
		// the intents the shadow records, and each check takes its intent off the queue.
		LoginTest.openMenuRow(main, "消息");
		assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		LoginTest.openMenuRow(main, "离线缓存");
		assertEquals(OfflineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		LoginTest.openMenuRow(main, "首页");
		assertTrue(main.getHomeFragment().isVisible());

		GridView grid = (GridView) main.getHomeFragment().getView().findViewById(R.id.home_gridview);
		// Cells are matched to tables by position: cell i must show the row count of table
		// counts[i]. The grid is expected to hold at most these seven cells, in this order.
		String[] counts = { "courses", "classes", "exams", "topics", "docs", "questions", "posts" };
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new cell, so the text reflects the
			// adapter's current counts.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(String.valueOf(server.table(counts[i]).size()), LoginTest.text(cell, R.id.main_course_num));
		}
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String title = LoginTest.text(grid.getAdapter().getView(i, null, grid), R.id.main_item_text);
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			// Fragment transactions run on the main looper after the click returns. Idling it lets
			// the module screen replace the home screen before the title is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(title, LoginTest.text(main, R.id.common_fragment_menu_title_textview));
			assertFalse(main.getHomeFragment().isVisible());
			// Back must bring the home fragment back each time, so the next cell is clicked from
			// the same starting state.
			main.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("back returns to the home screen", main.getHomeFragment().isVisible());
		}
	}

	/**
	 * The ads supply two pages, and the caption follows the current page. Idling the main looper
	 * for 11 seconds must advance the automatic scroll by exactly one page, from index 0 to 1.
	 */
	@Test
	public void theHomeBannerShowsTheServersAdsScrollsAndATapOpensItsPage() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		View home = main.getHomeFragment().getView();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		assertEquals("新课上线", LoginTest.text(home, R.id.txtInfo));
		// idleFor runs every main-looper task scheduled within the next 11 seconds of simulated
		// time, including the pager's delayed scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("培训报名", LoginTest.text(home, R.id.txtInfo));

		pager.getChildAt(1).performClick(); // both pages were added in order
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(BannerDetailActivity.class.getName(), page.getComponent().getClassName());
		// The detail screen is built from the recorded intent to show that the intent carries the
		// second ad's title and page address.
		BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class, page).setup().get();
		assertEquals("培训报名", LoginTest.text(detail, R.id.common_activity_title_textview));
		// The web view's last loaded address must be the server's address for banner2.html, the
		// second ad's page.
		assertEquals(server.file("banner2.html"), shadowOf((WebView) detail.findViewById(R.id.banner_webview)).getLastLoadedUrl());
	}

	/** Records that the push work was started; the push service itself is not rebuilt. */
	@Implements(PushManager.class)
	public static class ShadowPushManager {
		/**
		 * Static, so it keeps its value between tests. The push test sets it to null first, which
		 * makes a non-null value prove that this login called startWork.
		 */
		static String apiKey;

		@Implementation
		protected static void startWork(Context context, int loginType, String key) {
			apiKey = key;
		}
	}

	/**
	 * Broadcasts what the push SDK sends after binding: the RECEIVE action, method method_bind,
	 * and a UTF-8 JSON body whose response_params hold the channel and user ids. The ids are
	 * pasted into the JSON unescaped, so they must contain no quotes.
	 */
	static void pushBindResult(String channel, String user) throws Exception {
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		bind.putExtra("method", "method_bind");
		bind.putExtra("content", ("{\"response_params\":{\"channel_id\":\"" + channel + "\",\"user_id\":\"" + user + "\"}}").getBytes("UTF-8"));
		RuntimeEnvironment.getApplication().sendBroadcast(bind);
	}

	/**
	 * Robolectric applies a shadow only to instrumented classes, so the push package is
	 * instrumented for ShadowPushManager to replace startWork.
	 */
	@Test
	@Config(shadows = ShadowPushManager.class, instrumentedPackages = "com.baidu.android.pushservice")
	public void theMainScreenStartsPushAndABindResultIsSentToTheServerOnce() throws Exception {
		ShadowPushManager.apiKey = null;
		LoginTest.loginToMain();
		assertNotNull(ShadowPushManager.apiKey);
		pushBindResult("ch-1", "bu-1");
		// getBaiduPush turning true marks the first bind as stored.
		waitFor(() -> PreferencesDB.getInstance().getBaiduPush());
		JSONObject bound = new JSONObject();
		bound.put("baidu_channel_id", "ch-1");
		bound.put("baidu_user_id", "bu-1");
		bound.put("user_id", "u1");
		// The new row is at index 1, and the size is still 2 after the second bind. So the table
		// held one row before this test, and only the first bind added a row.
		assertEquals(bound, server.table("push_channels").get(1));
		// A second bind with new ids must add no row and must leave the stored channel and user
		// ids at the first bind's values.
		pushBindResult("ch-2", "bu-2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("bound once", 2, server.table("push_channels").size());
		assertEquals("ch-1", PreferencesDB.getInstance().getChannelId());
		assertEquals("bu-1", PreferencesDB.getInstance().getUserId());
	}

	/**
	 * Gives the mobile and Wi-Fi entries the same state. When up, Wi-Fi becomes the active
	 * network; when down, there is no active network (null). The broadcast then makes receivers
	 * read the manager again.
	 */
	static void network(ConnectivityManager cm, boolean up) {
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(up ? wifi : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The bar starts gone. Going down must show it along with the network-error toast, and coming
	 * back must hide it again.
	 */
	@Test
	public void losingTheNetworkShowsTheNetworkBarAndRegainingItHidesIt() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		View bar = main.findViewById(R.id.networkView);
		assertEquals(View.GONE, bar.getVisibility());
		network(cm, false);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.common_network_wrong), ShadowToast.getTextOfLatestToast());
		network(cm, true);
		waitFor(() -> bar.getVisibility() == View.GONE);
	}

	/**
	 * The first back press only shows the warning toast and keeps the activity alive. The second
	 * finishes it and sets the exit flag in preferences.
	 */
	@Test
	public void twoBackPressesOnTheHomeScreenCloseTheApp() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(PreferencesDB.getInstance().getIsExitApp());
	}
}
