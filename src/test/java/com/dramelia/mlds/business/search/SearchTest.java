/*
 * Drives the search screens through Robolectric against the test server's tables, so each test
 * stages data, then opens the search from a logged-in home screen. openSearch, rows and pullUp are
 * shared by both tests: the first runs a keyword over every result block, follows a course row and
 * pages the course-only "more" list; the second starts from saved keywords, so the search jumps
 * straight to one type, then clears the history. Each activity that the screens start is built
 * from the intent that the shadow of the starting activity recorded.
 */
package com.dramelia.mlds.business.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.CourseScreens;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.search.bean.SearchKeyWord;
import com.dramelia.mlds.business.search.bean.SearchTypeBean;
import com.dramelia.mlds.business.search.controller.KeyWordDB;
import com.dramelia.mlds.business.search.view.MainSearchActivity;
import com.dramelia.mlds.business.search.view.MoreSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestCase {

	/**
	 * toSerch is called with a null view, and the search screen is then built and set up from the
	 * intent it started; getNextStartedActivity consumes that intent.
	 */
	static MainSearchActivity openSearch(MainActivity main) {
		main.toSerch(null);
		return Robolectric.buildActivity(MainSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The result rows a block of the search page shows (its list has a title row). */
	static int rows(Activity search, int block) {
		View v = search.findViewById(block);
		// A hidden block counts as zero; a visible block whose list reports 6 entries has 5
		// results once the title row is taken off.
		return v.getVisibility() == View.VISIBLE ? ((ListView) v.findViewById(R.id.search_type_list)).getCount() - 1 : 0;
	}

	/** Pulls the list up from its bottom, as a finger does. */
	static void pullUp(PullToRefreshListView pull) throws Exception {
		ListView list = pull.getRefreshableView();
		// The list is scrolled to its last row first, and the test waits until that row is
		// visible, so that the gesture starts from the bottom of the list.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at the horizontal centre, 20 px above the bottom edge, moves up 40
		// px and then 200 px over 150 ms, and lifts where it stopped.
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 20;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	@Test
	public void searchShowsEachTypesResultsRecordsTheKeywordAndMorePagesThroughOneType() throws Exception {
		// Eleven extra courses all have "Java" in their names; the offering id of the last one,
		// oj11, is checked on the second page of the more list.
		for (int i = 1; i <= 11; i++) {
			JSONObject c = new JSONObject();
			c.put("id", "cj" + i);
			c.put("offering_id", "oj" + i);
			c.put("name", "Java 进阶 " + i);
			server.table("courses").add(c);
		}
		MainActivity main = LoginTest.loginToMain();
		final MainSearchActivity search = openSearch(main);
		((EditText) search.findViewById(R.id.input_search_edit)).setText("JAVA");
		search.findViewById(R.id.search_cancel).performClick();
		// The other blocks are only checked once the course block shows its five rows, which means
		// the search results have arrived.
		waitFor(() -> rows(search, R.id.main_search_view_course) == 5);
		assertEquals(1, rows(search, R.id.main_search_view_ask));
		assertEquals(0, rows(search, R.id.main_search_view_train));
		assertEquals(0, rows(search, R.id.main_search_view_doc));
		assertEquals("JAVA", DataSupport.findLast(SearchKeyWord.class).getKeyword());

		// a course result shows the course's description and opens that course
		ListView courses = (ListView) search.findViewById(R.id.main_search_view_course).findViewById(R.id.search_type_list);
		// Position 1 is the first course after the title row; the adapter is asked for a row view
		// with no view to reuse.
		View first = courses.getAdapter().getView(1, null, courses);
		assertEquals(server.find("courses", "c1").getString("description"), CourseScreens.text(first, R.id.search_brife));
		// The first row is course c1, so its description and title are what the checks expect.
		courses.performItemClick(first, 1, 1);
		CourseDetailActivity detail = CourseScreens.next(search, CourseDetailActivity.class);
		assertEquals("Java 入门", CourseScreens.text(detail.findViewById(android.R.id.content), R.id.course_details_title));

		// "more" pages through the courses only
		search.searchMore(search.findViewById(R.id.searchMoreCourse));
		// searchMore starts the paged list for the course block alone, and the test builds it from
		// that intent.
		Intent next = shadowOf(search).getNextStartedActivity();
		MoreSearchActivity more = Robolectric.buildActivity(MoreSearchActivity.class, next).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) more.findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// The test waits for 11 entries on the first load, and for 13 after the pull loads the
		// next page.
		waitFor(() -> list.getCount() == 11);
		pullUp(pull);
		waitFor(() -> list.getCount() == 13);
		// Position 12 is the last of the 13 entries, so the second page must end with the course
		// offered as oj11.
		assertEquals("oj11", ((SearchTypeBean) list.getItemAtPosition(12)).getMy_id());
	}

	@Test
	public void aHistoryKeywordSearchesItsTypeAndClearingTheHistoryEmptiesIt() throws Exception {
		// Two keywords are stored for the user before the screen opens; only the first is saved
		// with type "1".
		KeyWordDB.save("zhangsan", "u1", "沟通", "1");
		KeyWordDB.save("zhangsan", "u1", "安全", "");
		MainSearchActivity search = openSearch(LoginTest.loginToMain());
		ListView history = (ListView) search.findViewById(R.id.auto_org_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		// There are three rows for two saved keywords; the footer that clears the history is found
		// inside this same list further down.
		assertEquals(3, history.getCount());
		// Clicking position 1 copies that keyword into the input and keeps its type for the
		// search.
		history.performItemClick(null, 1, 1);
		EditText input = (EditText) search.findViewById(R.id.input_search_edit);
		assertEquals("沟通", input.getText().toString());
		// with the keyword's type (courses) the search goes straight to that type's list
		search.findViewById(R.id.search_cancel).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		// Because the keyword carries a type, the search starts the paged list for that type at
		// once and passes "1" as the type extra.
		assertEquals("1", next.getStringExtra("type"));
		ListView courses = ((PullToRefreshListView) Robolectric.buildActivity(MoreSearchActivity.class, next).setup().get()
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The test waits for two entries; the course it checks sits at position 1.
		waitFor(() -> courses.getCount() == 2);
		assertEquals("高效沟通技巧", ((SearchTypeBean) courses.getItemAtPosition(1)).getName_t());

		// Clicking the footer must delete every saved SearchKeyWord row.
		history.findViewById(R.id.search_footer).performClick();
		assertEquals(0, DataSupport.findAll(SearchKeyWord.class).size());
		// Emptying the input hides the now empty history list and shows the brief layout again.
		input.setText("");
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.brief_layout).getVisibility());
	}
}
