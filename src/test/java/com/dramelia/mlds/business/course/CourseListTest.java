/*
 * Robolectric tests of the course lists reached from the home grid. One covers the all-courses
 * pages (newest and hottest, each a pull-to-refresh list) and their category filter; the other
 * covers the my-courses pages split into studying and finished. Data comes from the shared test
 * server, whose tables a test may change before or during the run.
 */
package com.dramelia.mlds.business.course;

import static com.dramelia.mlds.business.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.view.AllCourseFragment;
import com.dramelia.mlds.business.course.view.MyCourseFragment;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.business.main.R;

import org.junit.Test;

public class CourseListTest extends AppTestCase {

	@Test
	public void newestAndHottestListsPageAndFilterByCategory() throws Exception {
		// Adds eight copies of c4, ids c5 to c12, dated 2020-01-15 to 2020-01-22, so the newest
		// list holds twelve courses and needs more than one page.
		for (int i = 5; i <= 12; i++) {
			JSONObject c = (JSONObject) server.find("courses", "c4").clone();
			c.put("id", "c" + i);
			c.put("name", "旧课程" + i);
			c.put("publish_time", "2020-01-" + (10 + i));
			server.table("courses").add(c);
		}
		AllCourseFragment all = fragment(openModule(0, "main_course"), AllCourseFragment.class);
		View newest = all.setAdapter().getFragments()[1].getView();
		// The first page must show at least ten rows; the newest course heads it.
		ListView list = list(newest, 10);
		assertEquals("高效沟通技巧", text(list, 0, R.id.course_title));
		// Moving c2's publish time forward on the server makes a pull-down refresh put it on top.
		server.find("courses", "c2").put("publish_time", "2026-12-01 08:00:00");
		pull(newest, true);
		waitFor(() -> "数据结构".equals(text(list, 0, R.id.course_title)));
		// Pulling up loads the next page; with twelve courses the oldest copy, c5, ends up last at
		// row 11.
		pull(newest, false);
		list(newest, 12);
		assertEquals("旧课程5", text(list, 11, R.id.course_title));
		// Fragment 2 of the pager is the hottest list.
		ListView hottest = list(all.setAdapter().getFragments()[2].getView(), 10);
		assertEquals("项目管理实务", text(hottest, 0, R.id.course_title));

		View tabs = all.getView().findViewById(R.id.tabs);
		// Tab 0 opens the category directory: three parents, then three subcategories for the
		// second parent.
		tab(tabs, 0);
		ListView parents = (ListView) all.getView().findViewById(R.id.fListView);
		waitFor(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 3 && all.getView().findViewById(R.id.dirLayout).isShown());
		parents.performItemClick(null, 1, 1);
		ListView subs = (ListView) all.getView().findViewById(R.id.sListView);
		assertEquals(3, subs.getAdapter().getCount());
		subs.performItemClick(null, 1, 1);
		assertEquals("编程语言", ((TextView) ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(0)).getText().toString());
		// A count of 2 is the header plus one course, so the chosen category leaves only Java 入门
		// in both lists.
		waitFor(() -> list.getAdapter().getCount() == 2 && hottest.getAdapter().getCount() == 2);
		assertEquals("Java 入门", text(list, 0, R.id.course_title));
		assertEquals("Java 入门", text(hottest, 0, R.id.course_title));
		// 8 is View.GONE: picking a subcategory closes the directory.
		assertEquals(8, all.getView().findViewById(R.id.dirLayout).getVisibility());
	}

	@Test
	public void myCoursesShowStudyingAndFinishedWithProgressAndExamBadge() throws Exception {
		Fragment course = openModule(0, "main_course");
		// Switches the course module to my courses; the pager holds the studying and finished
		// pages.
		course.getView().findViewById(R.id.rbCourseMy).performClick();
		SimpleFragment[] pages = ((SimpleFragmentPagerAdapter) fragment(course, MyCourseFragment.class).setAdapter()).getFragments();
		ListView studying = list(pages[0].getView(), 1);
		// Header plus one studying course.
		assertEquals(2, studying.getAdapter().getCount());
		assertEquals("Java 入门", text(studying, 0, R.id.mycourse_name));
		assertEquals("25%", text(studying, 0, R.id.myCourse_jindu));
		assertEquals(R.drawable.course_icon_evaluation, badge(studying, 0));
		// The finished page loads only after its tab is tapped.
		tab(fragment(course, MyCourseFragment.class).getView().findViewById(R.id.tabs), 1);
		ListView finished = list(pages[1].getView(), 1);
		assertEquals("项目管理实务", text(finished, 0, R.id.mycourse_name));
		assertEquals("100%", text(finished, 0, R.id.myCourse_jindu));
		assertEquals(R.drawable.course_icon_nopass, badge(finished, 0));
	}

	/**
	 * Row index skips the header; returns the resource the badge drawable was made from, so tests
	 * compare it with R.drawable ids.
	 */
	private static int badge(ListView list, int row) {
		ImageView badge = (ImageView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.apply_image);
		assertEquals(View.VISIBLE, badge.getVisibility());
		return shadowOf(badge.getDrawable()).getCreatedFromResId();
	}
}
