/*
 * Walks through the topic screens against the test server: it opens the topic pager from the home
 * grid, reads its newest and hottest lists, opens the first topic and checks the courses and
 * documents listed there. The helpers share a flow in which openTopics returns the pager, list and
 * openFirst take it, and names waits until a list holds a given number of rows before it reads
 * them. Searching and paging act on the detail's pull-to-refresh list, and the last test adds
 * server rows before login so that the topic fills two pages.
 */
package com.dramelia.mlds.business.topic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.bean.CourseDetailBean;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.topic.bean.TopicBean;
import com.dramelia.mlds.business.topic.bean.TopicDetailsBean;
import com.dramelia.mlds.business.topic.view.TopicDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The topics: newest and hottest, a topic's courses and documents, searched and paged. */
public class TopicTest extends AppTestCase {

	/**
	 * These are the names of the two seeded topics; newest lists them as S1, S2 and hottest as S2,
	 * S1.
	 */
	static final String S1 = "新人入职专题", S2 = "管理提升专题";

	/** Logs in, opens the topics from the home grid and returns the pager of newest and hottest. */
	static ViewPager openTopics() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		((GridView) main.getHomeFragment().getView().findViewById(R.id.home_gridview)).performItemClick(null, 3, 3);
		// A one-element array lets the lambda store the fragment it finds, because a lambda can
		// only capture effectively final locals.
		Fragment[] topics = new Fragment[1];
		// The test waits for both the fragment and its view, since the pager is looked up inside
		// that view.
		waitFor(() -> (topics[0] = main.getSupportFragmentManager().findFragmentByTag("main_topic")) != null && topics[0].getView() != null);
		return (ViewPager) topics[0].getView().findViewById(R.id.pager);
	}

	static ListView list(ViewPager pager, int page) throws Exception {
		// Page 0 is the newest list and page 1 the hottest, as the page titles checked in the
		// first test show.
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		waitFor(() -> f.getView() != null);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The names a list shows (topics or a topic's items), once it shows that many. */
	static List<String> names(ListView list, int rows) throws Exception {
		int headers = list.getHeaderViewsCount();
		// Header rows are left out of the count; for 4 items under h headers the adapter must
		// report h + 4.
		waitFor(() -> list.getAdapter().getCount() - headers == rows);
		List<String> names = new ArrayList<String>();
		for (int i = headers; i < headers + rows; i++) {
			Object item = list.getAdapter().getItem(i);
			// Only TopicBean and TopicDetailsBean items are read; any other item type would throw
			// a ClassCastException.
			names.add(item instanceof TopicBean ? ((TopicBean) item).getName() : ((TopicDetailsBean) item).getName());
		}
		return names;
	}

	/** Opens the first newest topic's detail. */
	static TopicDetailsActivity openFirst(ViewPager pager) throws Exception {
		ListView topics = list(pager, 0);
		// The test waits until at least one topic row sits beyond the headers before it clicks.
		waitFor(() -> topics.getAdapter().getCount() > topics.getHeaderViewsCount());
		// Position 1 opens the first newest topic, which the first test expects to be S1.
		topics.performItemClick(null, 1, 1);
		return Robolectric.buildActivity(TopicDetailsActivity.class, started(TopicDetailsActivity.class)).setup().get();
	}

	static PullToRefreshListView items(TopicDetailsActivity detail) {
		return (PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list);
	}

	static void search(TopicDetailsActivity detail, String text) {
		((EditText) detail.findViewById(R.id.input_search_edit)).setText(text);
		// The search_cancel view is the button that runs the search on the entered text.
		detail.findViewById(R.id.search_cancel).performClick();
	}

	/** Pulls the list up from its bottom with a finger, to load its next page. */
	static void pullUp(PullToRefreshListView pull) {
		// Idling the main looper applies the scroll to the last row before the gesture starts.
		pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		int x = pull.getWidth() / 2, y = pull.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		// All four events carry the same time t, and the finger starts 10 px above the bottom
		// edge, then moves 100 px and 200 px up before it lifts.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y - 100 },
				{ MotionEvent.ACTION_MOVE, y - 200 }, { MotionEvent.ACTION_UP, y - 200 } })
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x, e[1], 0));
	}

	@Test
	public void topicsListTheirCoursesAndDocumentsAndOpenADocument() throws Exception {
		ViewPager pager = openTopics();
		assertEquals("最新专题", pager.getAdapter().getPageTitle(0));
		assertEquals(asList(S1, S2), names(list(pager, 0), 2));
		assertEquals("热门专题", pager.getAdapter().getPageTitle(1));
		assertEquals(asList(S2, S1), names(list(pager, 1), 2));

		TopicDetailsActivity detail = openFirst(pager);
		assertEquals("新员工入职必修的课程与文档。", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		ListView items = items(detail).getRefreshableView();
		// Courses come before documents in the first topic's items.
		assertEquals(asList("Java 入门", "数据结构", "员工手册", "会议纪要"), names(items, 4));
		search(detail, "手册");
		assertEquals(asList("员工手册"), names(items, 1));
		// Click positions here run two ahead of the indexes that names returns: position 2 opens
		// the single search result, and in the next test position 3 opens names index 1.
		items.performItemClick(null, 2, 2);
		DocDetailActivity doc = Robolectric.buildActivity(DocDetailActivity.class, started(DocDetailActivity.class)).setup().get();
		assertEquals("员工手册", ((TextView) doc.findViewById(R.id.details_title)).getText().toString());
		assertEquals("上传人：张三", ((TextView) doc.findViewById(R.id.upload_person)).getText().toString());
	}

	@Test
	public void aCourseRowOpensTheCourse() throws Exception {
		TopicDetailsActivity detail = openFirst(openTopics());
		ListView items = items(detail).getRefreshableView();
		assertEquals("数据结构", names(items, 4).get(1));
		items.performItemClick(null, 3, 3);
		// The course detail receives the clicked row as its serializable extra, and the check
		// reads its id.
		assertEquals("c2", ((CourseDetailBean) started(CourseDetailActivity.class).getSerializableExtra("serializeEntity")).getMy_id());
	}

	@Test
	public void theDetailPagesOnAndSearchesFromTheFirstPage() throws Exception {
		// seven more documents in the first topic: eleven items, two pages
		for (int i = 5; i <= 11; i++) {
			// Each new document is a copy of d4, so its other fields carry over and only the id
			// and name change.
			JSONObject doc = (JSONObject) server.find("docs", "d4").clone();
			doc.put("id", "d" + i);
			doc.put("name", "资料" + i);
			server.table("docs").add(doc);
			// The id is also appended to the docs of topic s1, which is the only way the new
			// document shows up in that topic.
			server.find("topics", "s1").getJSONArray("docs").add("d" + i);
		}
		TopicDetailsActivity detail = openFirst(openTopics());
		ListView items = items(detail).getRefreshableView();
		// The first page stops at ten items, so the tenth is 资料10 and 资料11 only appears after the
		// pull.
		assertEquals("资料10", names(items, 10).get(9));
		pullUp(items(detail));
		assertEquals("资料11", names(items, 11).get(10));
		// Searching after paging still returns the one matching course, out of all eleven items.
		search(detail, "Java");
		assertEquals(asList("Java 入门"), names(items, 1));
	}
}
