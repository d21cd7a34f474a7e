/*
 * Drives one document through its offline life, end to end under Robolectric. It is first opened
 * from the home grid, which leaves an encrypted copy and a database row. It is then reopened from
 * the offline cache screen, where it is decrypted into a cache file, and finally deleted. Both
 * times the folder the copy goes into is first blocked with a plain file, so the load fails with a
 * toast and the loading dialog closes; only after that file is removed does the viewer open. The
 * two halves share the user row, the paths built from it and the test server, so the steps must
 * run in the order written.
 */
package com.dramelia.mlds.business.offline;

import static com.dramelia.mlds.business.course.CourseScreens.next;
import static com.dramelia.mlds.business.course.CourseScreens.popup;
import static com.dramelia.mlds.business.offline.OfflineCourseTest.served;
import static com.dramelia.mlds.business.offline.OfflineCourseTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.CourseScreens;
import com.dramelia.mlds.business.doc.bean.DocBean;
import com.dramelia.mlds.business.doc.view.AllDocFragment;
import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.controller.FragmentController;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.business.offline.view.OfflineActivity;
import com.dramelia.mlds.business.offline.view.OfflineFragment;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.media.PDFActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Offline documents: the documents viewed before, opened from their encrypted copy, and deleted. */
public class OfflineDocTest extends AppTestCase {

	@Test
	public void aViewedDocumentOpensFromItsEncryptedCopyAndIsDeleted() throws Exception {
		// viewed once from the documents (home grid), then the app is left, which drops the decrypted copies
		FragmentController.instance = null;
		MainActivity main = LoginTest.loginToMain();
		((GridView) main.getHomeFragment().getView().findViewById(R.id.home_gridview)).performItemClick(null, 4, 4);
		Fragment all = CourseScreens.fragment(main.getHomeFragment(), AllDocFragment.class);
		// The document list sits in the second page of the adapter, and that page has a view only
		// once the pager has created it, hence the wait.
		waitFor(() -> ((AllDocFragment) all).setAdapter().getFragments()[1].getView() != null);
		ListView docs = ((PullToRefreshListView) ((AllDocFragment) all).setAdapter().getFragments()[1].getView()
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Items before getHeaderViewsCount() are header views, not DocBean rows, so the wait needs
		// at least one real row and the loop starts past the headers.
		waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getCount() > docs.getHeaderViewsCount());
		// Every row whose name matches is clicked, so a single match starts exactly one detail
		// screen.
		for (int i = docs.getHeaderViewsCount(); i < docs.getAdapter().getCount(); i++)
			if (((DocBean) docs.getAdapter().getItem(i)).getName().equals("会议纪要"))
				docs.performItemClick(null, i, i);
		DocDetailActivity detail = next(main, DocDetailActivity.class);
		// the encrypted copy cannot be written (a file stands where its folder goes): the wait ends with a message
		UserBean user = DataSupport.findLast(UserBean.class);
		File downedDir = new File(GlobalConstants.saveDocDownedFileDir(user));
		// The parent folders are made first so that createNewFile can succeed; it returns false if
		// the path already exists, so the assertion also proves the blocking file is new.
		downedDir.getParentFile().mkdirs();
		assertTrue(downedDir.createNewFile());
		// Resetting the toast record means the wait below can only succeed on a toast shown after
		// this click.
		ShadowToast.reset();
		detail.findViewById(R.id.look).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		// The right button of the confirmation popup starts the load.
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
		waitFor(() -> "文档加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the loading dialog must be closed, not left showing.
		assertFalse(detail.loadDialog.getDialog().isShowing());
		// Removing the blocking file lets the same two taps succeed and start the PDF viewer.
		assertTrue(downedDir.delete());
		detail.findViewById(R.id.look).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
		next(detail, PDFActivity.class);
		// The first back press returns to home and the next two leave the app; the check on the
		// decrypted copy below depends on that.
		main.onBackPressed(); // back to the home screen
		waitFor(() -> !main.getHomeFragment().isHidden());
		main.onBackPressed();
		main.onBackPressed();
		// The row saved for the viewed document gives the file name used under both per-user
		// folders.
		OfflineDocInfoBean doc = DataSupport.findLast(OfflineDocInfoBean.class);
		File carch = new File(GlobalConstants.saveDocCarchFileDir(user) + doc.getFileName());
		File downed = new File(GlobalConstants.saveDocDownedFileDir(user) + doc.getFileName());
		// Only the decrypted copy is gone; the row stays, as the offline list below shows it.
		assertFalse(carch.exists());

		// next time (logged in from the login screen): side menu → offline cache → the documents' tab
		PreferencesDB.getInstance().setIsAutoLogin(false);
		MainActivity again = LoginTest.loginToMain();
		LoginTest.openMenuRow(again, "离线缓存");
		// The offline screen is built from the intent the menu row started and given window focus;
		// its controller is kept so the screen can be destroyed at the end.
		ActivityController<OfflineActivity> leaving = Robolectric.buildActivity(OfflineActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().windowFocusChanged(true);
		OfflineActivity offline = leaving.get();
		// The tab strip holds one container, and the documents tab is its second child.
		TextView docTab = (TextView) ((ViewGroup) ((ViewGroup) offline.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1);
		assertTrue(docTab.isShown());
		assertEquals("文档", docTab.getText().toString());
		docTab.performClick();
		// Tapping that tab moves the pager to page 1.
		assertEquals(1, ((ViewPager) offline.findViewById(R.id.pager)).getCurrentItem());
		OfflineFragment pages = (OfflineFragment) offline.getSupportFragmentManager().findFragmentByTag("offline_fragment");
		ListView list = (ListView) pages.getDocFragment().getView().findViewById(R.id.doc_base_listview);
		// Building row 0 straight from the adapter gives a view to read the title from and to pass
		// to the click.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("会议纪要", text(row, R.id.doc_title));
		// the decrypted copy cannot be written (a file stands where its folder goes): the wait ends with a message
		File carchDir = carch.getParentFile();
		// Whatever the earlier viewing left in the cache folder is removed first, because delete()
		// fails on a folder that still holds files.
		if (carchDir.isDirectory())
			for (File f : carchDir.listFiles())
				f.delete();
		carchDir.delete();
		assertTrue(carchDir.createNewFile());
		ShadowToast.reset();
		// Tapping the row starts the decryption, which now cannot write its output.
		list.performItemClick(row, 0, 0);
		waitFor(() -> "文档加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(offline.loadDialog.getDialog().isShowing());
		assertTrue(carchDir.delete());
		list.performItemClick(row, 0, 0);
		// With the folder free again, the same tap decrypts the file and opens the viewer on the
		// decrypted copy.
		PDFActivity viewer = next(offline, PDFActivity.class);
		assertEquals(carch.getPath(), viewer.getMediaPlayBean().getMideaUrl());
		// The decrypted copy must match, byte for byte, what served returns for that file.
		assertArrayEquals(served("meeting-minutes.txt"), Files.readAllBytes(carch.toPath()));

		// edit, check it, delete: the row, the encrypted and the decrypted copy go
		offline.findViewById(R.id.delete_btn).performClick();
		// With edit mode on (the button above), tapping the row checks it instead of opening it.
		list.performItemClick(row, 0, 0);
		// This control deletes the checked rows; afterwards the list, the table and both copies
		// must all be empty or gone.
		offline.findViewById(R.id.layout_course_check_download).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(DataSupport.findAll(OfflineDocInfoBean.class).isEmpty());
		assertFalse(carch.exists());
		assertFalse(downed.exists());
		// Destroying the screen through its controller ends its lifecycle before the test returns.
		leaving.destroy();
	}
}
