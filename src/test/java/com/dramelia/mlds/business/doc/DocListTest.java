/*
 * Robolectric tests for the document lists, driven through the real screens against the test
 * server. openDocs logs in through LoginTest, taps the home grid and returns the all-documents
 * fragment once its pager pages exist. list and names read the document names out of a tab's
 * pull-to-refresh list, and dirRows renders each category row as its name and count. The category
 * test works on pager item 0 and checks that picking a category narrows the lists on tabs 1 and 2.
 * personList builds the person space activity directly, so a login must come first.
 */
package com.dramelia.mlds.business.doc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.doc.bean.DocBean;
import com.dramelia.mlds.business.doc.view.AllDocFragment;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.person.view.PersonModelActivity;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.layout.DirLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The document lists: newest, hottest, the category filter, my favourites and my published. */
public class DocListTest extends AppTestCase {

	/** Logs in and opens the documents from the home grid; returns the all-documents fragment. */
	static AllDocFragment openDocs() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		GridView grid = (GridView) main.getHomeFragment().getView().findViewById(R.id.home_gridview);
		// Position 4 of the home grid is the cell that leads to the documents; the clicked view
		// may be null because only the position and id are used here.
		grid.performItemClick(null, 4, 4);
		// A one-element array lets the lambda below store its result, since a lambda can only
		// capture effectively final locals.
		AllDocFragment[] all = new AllDocFragment[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments())
				if (f instanceof AllDocFragment)
					all[0] = (AllDocFragment) f;
			// The third page must also exist, because callers index getFragments()[2]; without
			// this wait that slot could still be null.
			return all[0] != null && all[0].setAdapter().getFragments()[2] != null;
		});
		return all[0];
	}

	static ListView list(Fragment tab) {
		// getRefreshableView unwraps the pull-to-refresh widget to the ListView inside it, which
		// holds the adapter and any header rows.
		return ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The names a list shows. */
	static List<String> names(Fragment tab) {
		ListView list = list(tab);
		List<String> names = new ArrayList<String>();
		// Starts after the header rows, so index i lands on DocBean items; with one header and
		// four documents, getCount is 5 and i runs from 1 to 4.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			names.add(((DocBean) list.getAdapter().getItem(i)).getName());
		return names;
	}

	/** The person space's list of that tag ("doc_collect" or "doc_publish"), once loaded. */
	static List<String> personList(String tag, int rows) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonModelActivity.class);
		intent.putExtra(PersonModelActivity.TAGNAME, tag);
		PersonModelActivity person = Robolectric.buildActivity(PersonModelActivity.class, intent).setup().get();
		Fragment tab = person.getSupportFragmentManager().findFragmentByTag(tag);
		// names(tab) is re-read on each check, so this waits until the list has exactly the
		// expected number of rows.
		waitFor(() -> names(tab).size() == rows);
		return names(tab);
	}

	@Test
	public void newestAndHottestFilteredByCategory() throws Exception {
		AllDocFragment all = openDocs();
		SimpleFragment[] tabs = all.setAdapter().getFragments();
		// Both lists load asynchronously, so the wait needs all four rows in each before the order
		// assertions run.
		waitFor(() -> names(tabs[1]).size() == 4 && names(tabs[2]).size() == 4);
		// Tabs 1 and 2 hold the same four documents in opposite orders, which shows that each tab
		// sorts its list differently.
		assertEquals(Arrays.asList("会议纪要", "产品介绍视频", "员工手册", "安全生产规范"), names(tabs[1]));
		assertEquals(Arrays.asList("安全生产规范", "员工手册", "产品介绍视频", "会议纪要"), names(tabs[2]));
		// Builds a fresh row view at adapter position 1 and reads its doc_person field, which must
		// show "45".
		View row = list(tabs[1]).getAdapter().getView(1, null, list(tabs[1]));
		assertEquals("45", ((TextView) row.findViewById(R.id.doc_person)).getText().toString());

		// The category tab: the tree with its counts, a category with sub-categories, one of those.
		ViewPager pager = (ViewPager) all.getView().findViewById(R.id.pager);
		// Page 0 of the pager is the category page, whose title is later replaced by the chosen
		// category.
		pager.setCurrentItem(0);
		DirLayout dir = (DirLayout) all.getView().findViewById(R.id.dirLayout);
		ListView parents = (ListView) dir.findViewById(R.id.fListView);
		waitFor(() -> dir.getVisibility() == View.VISIBLE && parents.getAdapter().getCount() == 4);
		// The first row totals the others: 2 + 1 + 1 gives 4.
		assertEquals(Arrays.asList("全部 4", "规章制度 2", "产品资料 1", "会议资料 1"), dirRows(parents));
		// Tapping the second parent row opens its sub-categories in the second list of the same
		// DirLayout.
		parents.performItemClick(null, 1, 1);
		ListView subs = (ListView) dir.findViewById(R.id.sListView);
		// Here too the first row totals the rest: 1 + 1 gives 2, matching the parent's count.
		assertEquals(Arrays.asList("全部 2", "人事制度 1", "安全制度 1"), dirRows(subs));
		// Position 2 of the sub-list is the second sub-category, which holds one document.
		subs.performItemClick(null, 2, 2);
		// Choosing a category filters both sorted tabs, so each should drop to that single
		// document.
		waitFor(() -> names(tabs[1]).size() == 1 && names(tabs[2]).size() == 1);
		assertEquals(Arrays.asList("安全生产规范"), names(tabs[1]));
		assertEquals("安全制度", all.setAdapter().getPageTitle(0).toString());
		// After a choice the tree is hidden and the page title shows the chosen sub-category.
		assertEquals(View.GONE, dir.getVisibility());
	}

	/**
	 * Builds a fresh row view for each position and joins its name and count with one space.
	 */
	static List<String> dirRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.directory_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.directory_course_number)).getText());
		}
		return rows;
	}

	@Test
	public void myFavouritesAndMyPublished() throws Exception {
		// personList builds PersonModelActivity directly without a login screen, so a logged-in
		// user must exist first.
		LoginTest.loginToMain();
		assertEquals(Arrays.asList("产品介绍视频"), personList("doc_collect", 1));
		assertEquals(Arrays.asList("会议纪要", "员工手册"), personList("doc_publish", 2));
	}
}
