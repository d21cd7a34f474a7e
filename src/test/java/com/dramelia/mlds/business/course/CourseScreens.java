package com.dramelia.mlds.business.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.view.AllCourseFragment;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.base.adapter.TabAdapter;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.component.http.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The way a user goes to the course and exam screens, shared by this area's tests. */
public class CourseScreens {

	/** Logs in and opens the module of a home grid cell (0 courses, 2 exams); returns its fragment. */
	public static Fragment openModule(int cell, String tag) throws Exception {
		controllers.clear();
		MainActivity main = LoginTest.loginToMain();
		GridView grid = (GridView) main.getHomeFragment().getView().findViewById(R.id.home_gridview);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		AppTestCase.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Hands in the exam page of an exam (or a course exam's active id) with a score, as the page does. */
	public static void submitExam(String id, int score) throws Exception {
		String sid = DataSupport.findLast(UserBean.class).getSid();
		HttpURLConnection c = (HttpURLConnection) new URL(RequestTask.getUrl("exam/submit")).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("sid=" + sid + "&id=" + id + "&score=" + score).getBytes(StandardCharsets.UTF_8));
		assertEquals("0000", JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("code"));
	}

	/** The fragment of a class that the activity of the given one holds, once there. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(Fragment from, Class<T> cls) throws Exception {
		AppTestCase.waitFor(() -> from.getFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
		return (T) from.getFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
	}

	/** Opens the course module, taps the named course in the newest list and opens its detail. */
	public static CourseDetailActivity openCourse(String name) throws Exception {
		Fragment all = fragment(openModule(0, "main_course"), AllCourseFragment.class);
		ListView list = list(((AllCourseFragment) all).setAdapter().getFragments()[1].getView(), 4);
		for (int i = 0; i < 4; i++)
			if (name.equals(text(list, i, R.id.course_title)))
				tap(list, i);
		CourseDetailActivity detail = next(all.getActivity(), CourseDetailActivity.class);
		assertEquals(name, ((TextView) detail.findViewById(R.id.course_details_title)).getText().toString());
		return detail;
	}

	/** A view of a tab (0 directory, 1 brief, 2 exam, 3 discussion, 4 notes) of the course detail, after tapping the tab. */
	public static View detailTab(CourseDetailActivity detail, int i) {
		((ViewGroup) detail.findViewById(R.id.lay_tab)).getChildAt(i).performClick();
		return ((TabAdapter) ((ViewPager) detail.findViewById(R.id.course_detail_viewpage)).getAdapter()).getBaseTabImpl().get(i).getView();
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The list of a pull-to-refresh page, once it holds at least the given number of rows. */
	public static ListView list(View page, int rows) throws Exception {
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		AppTestCase.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 >= rows);
		return list;
	}

	/** Pulls a pull-to-refresh list down (refresh) or up (next page) with the finger. */
	public static void pull(View page, boolean down) {
		PullToRefreshListView view = (PullToRefreshListView) page.findViewById(R.id.pull_refresh_list);
		if (!down)
			view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		drag(view, 0, down ? 400 : -400);
	}

	/** The laid-out view of a row (0 = first data row), scrolled into sight. */
	public static View row(ListView list, int row) {
		list.setSelection(row + 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
	}

	/** Drags a finger across a view from its middle. */
	public static void drag(View view, float dx, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] at = { 0, 1 / 8f, 1, 1 };
		for (int i = 0; i < actions.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x + dx * at[i], y + dy * at[i], 0));
	}

	/** Sends the result of a finished activity back to the one that started it. */
	public static void back(Activity parent, Activity child) throws Exception {
		AppTestCase.waitFor(() -> child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps a row (0 = first data row, after the pull-to-refresh header). */
	public static void tap(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row + 1);
	}

	/** The text of a text view. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of a view of a row. */
	public static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	/** Taps a tab of a tab strip. */
	public static void tab(View strip, int i) {
		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(i).performClick();
	}

	/** Builds the activity the given one started, which must be of the class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		AppTestCase.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Takes an activity built by next() to the background and back, as when a screen it opened closes. */
	public static void restart(Activity activity) {
		controllers.get(activity).pause().stop().restart().start().resume();
	}
}
