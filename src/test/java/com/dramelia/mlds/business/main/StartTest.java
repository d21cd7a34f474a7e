/*
 * Walks the launch paths from SplashActivity. A first start goes to the guide and then to login,
 * and a later start goes straight to login. After a login, a start goes to MainActivity and
 * fetches the user and home data again from the server. Each step reads the intent the previous
 * activity started and builds the next activity from it.
 */
package com.dramelia.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.bean.HomeMsgBean;
import com.dramelia.mlds.business.main.view.GuideActivity;
import com.dramelia.mlds.business.main.view.LoginActivity;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.main.view.SplashActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	/**
	 * setup() creates, starts and resumes the activity and makes it visible, so the returned
	 * activity has run its start-up code with the given intent.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void firstOpenShowsTheGuideThenTheLoginScreen() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = open(GuideActivity.class, next);
		// Leaving the guide once is enough: the second splash, built right after, goes straight to
		// login.
		guide.beganToExperience(null);
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterALoginTheNextStartLogsInAgainAndLoadsTheMainScreen() throws Exception {
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		open(GuideActivity.class, shadowOf(first).getNextStartedActivity()).beganToExperience(null);
		LoginTest.loginToMain();
		// the first main screen's counts are in before the server changes
		waitFor(() -> new HomeMsgBean(PreferencesDB.getInstance()).getCourse_count() == 4);
		// The session id is kept so that a different id later proves a second login really
		// happened.
		final String sid = DataSupport.findLast(UserBean.class).getSid();
		// Removing one course and renaming the first ad give the second start data that only a new
		// fetch can show: 4 courses become 3, and the banner gets the new caption.
		server.table("courses").remove(0);
		server.table("ads").getJSONObject(0).put("title", "今日推荐");

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
		// Waits until the last stored user has a new session id, which means the automatic login
		// has saved its answer.
		waitFor(() -> !sid.equals(DataSupport.findLast(UserBean.class).getSid()));
		UserBean user = DataSupport.findLast(UserBean.class);
		assertEquals("zhangsan", user.getLogin_name());
		assertEquals("示范学院", user.getLogin_org());
		final View home = main.getHomeFragment().getView();
		waitFor(() -> "今日推荐".equals(LoginTest.text(home, R.id.txtInfo)));
		final GridView grid = (GridView) home.findViewById(R.id.home_gridview);
		// Cell 0 is the course count, so "3" means the count was fetched again after the removal.
		waitFor(() -> "3".equals(LoginTest.text(grid.getAdapter().getView(0, null, grid), R.id.main_course_num)));
	}
}
