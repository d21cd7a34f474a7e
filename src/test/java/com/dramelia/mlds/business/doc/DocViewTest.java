/*
 * Robolectric tests that view documents end to end against the test server. view taps the view
 * button, accepts the mobile-network prompt and returns the intent the detail screen starts.
 * served fetches the server's copy of a file, so on-disk copies can be compared byte for byte, and
 * files lists a directory, treating a missing one as empty. The first test checks the download,
 * the encrypted and decrypted copies, the offline record, the viewer, the cached second view and
 * the offline page. The second test checks that a video plays from the server URL while a
 * decrypted copy is still kept.
 */
package com.dramelia.mlds.business.doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.doc.view.AllDocFragment;
import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.business.offline.view.OfflineActivity;
import com.dramelia.mlds.business.offline.view.OfflineFragment;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.component.media.MediaPlayBean;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Viewing a document: doc/canView, the download (on a mobile network after the prompt), the
 * offline record, the DES-encrypted copy in "downloaded", the decrypted one in "carch", and the
 * viewer; a second view opens the cached copy; the document then shows among the offline ones.
 */
public class DocViewTest extends AppTestCase {

	/** Taps "view" and, on the mobile network's prompt, "continue"; returns the screen started. */
	static Intent view(DocDetailActivity detail) throws Exception {
		// Every first view goes through the network prompt, so this helper waits for the popup
		// before clicking.
		detail.findViewById(R.id.look).performClick();
		waitFor(() -> DocDetailTest.popup() != null && DocDetailTest.popup().isShowing());
		assertEquals("当前使用的是2G/3G/4G网络，继续会消耗流量，是否继续？", DocDetailTest.text(DocDetailTest.popup().getContentView(), R.id.content));
		// The right button is the one that accepts the prompt; after it the download starts and
		// then a viewer activity is launched.
		DocDetailTest.popup().getContentView().findViewById(R.id.rightBtn).performClick();
		// peekNextStartedActivity leaves the intent queued, so the poll does not consume it before
		// the getNextStartedActivity call on the next line.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity();
	}

	static byte[] served(String name) throws Exception {
		// The stream is closed by try-with-resources even when readAllBytes throws.
		try (InputStream in = new URL(server.file(name)).openStream()) {
			return in.readAllBytes();
		}
	}

	static List<String> files(String dir) {
		String[] names = new File(dir).list();
		return names == null ? Arrays.<String>asList() : Arrays.asList(names);
	}

	@Test
	public void viewDownloadsRecordsEncryptsAndOpensTheCachedCopy() throws Exception {
		AllDocFragment all = DocListTest.openDocs();
		ActivityController<DocDetailActivity> first = DocDetailTest.openDetail(all, "会议纪要");
		Intent opened = view(first.get());
		assertEquals(PDFActivity.class.getName(), opened.getComponent().getClassName());
		// The viewer receives the document through the "serializeEntity" extra, and its URL is a
		// local path here.
		MediaPlayBean bean = (MediaPlayBean) opened.getSerializableExtra("serializeEntity");
		assertEquals("会议纪要", bean.getMediaTitle());

		UserBean user = DataSupport.findLast(UserBean.class);
		// The URL the viewer gets is the decrypted copy, so its parent must be the user's carch
		// directory.
		File carch = new File(bean.getMideaUrl());
		// The encrypted copy carries the same file name, but under the user's downloaded
		// directory.
		File downed = new File(GlobalConstants.saveDocDownedFileDir(user) + carch.getName());
		assertEquals(new File(GlobalConstants.saveDocCarchFileDir(user)), carch.getParentFile());
		byte[] plain = served("meeting-minutes.txt");
		// The decrypted copy must match the served bytes exactly.
		assertArrayEquals(plain, Files.readAllBytes(carch.toPath()));
		// The encrypted copy keeps the plain length but not its bytes, so encryption here does not
		// change the size.
		assertEquals(plain.length, downed.length());
		assertFalse(Arrays.equals(plain, Files.readAllBytes(downed.toPath())));
		// Once the download completes, nothing is left in the in-progress directory.
		assertEquals(Arrays.asList(), files(GlobalConstants.saveDocDowningFileDir(user)));
		List<OfflineDocInfoBean> rows = DataSupport.findAll(OfflineDocInfoBean.class);
		assertEquals(1, rows.size());
		// The record stores the organisation, user id, title, the extension with its dot, the
		// author, the cached file name and the byte size.
		assertEquals(Arrays.asList("示范学院", "u1", "会议纪要", ".txt", "张三", carch.getName(), plain.length),
				Arrays.asList(rows.get(0).getOrgName(), rows.get(0).getUser_id(), rows.get(0).getTitleName(),
						rows.get(0).getType(), rows.get(0).getAuthor(), rows.get(0).getFileName(), rows.get(0).getSize()));
		PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, opened).setup().get();
		// The viewer shows the file as text, so it is decoded as UTF-8 and compared with the
		// served bytes.
		assertEquals(new String(plain, "UTF-8"), DocDetailTest.text(viewer.getWindow().getDecorView(), R.id.pdf_message));
		first.destroy();

		// A second view opens the cached copy at once: no prompt, no download, no second record.
		long written = downed.lastModified();
		PopupWindow prompt = DocDetailTest.popup();
		ActivityController<DocDetailActivity> second = DocDetailTest.openDetail(all, "会议纪要");
		second.get().findViewById(R.id.look).performClick();
		waitFor(() -> shadowOf(second.get()).peekNextStartedActivity() != null);
		Intent again = shadowOf(second.get()).getNextStartedActivity();
		// The cached view passes the same carch path as the first view.
		assertEquals(carch.getPath(), ((MediaPlayBean) again.getSerializableExtra("serializeEntity")).getMideaUrl());
		assertEquals(prompt, DocDetailTest.popup());
		assertEquals(written, downed.lastModified());
		assertEquals(1, DataSupport.findAll(OfflineDocInfoBean.class).size());
		second.destroy();

		// The offline documents page (side menu → offline cache, second page) lists it and opens it.
		MainActivity main = (MainActivity) all.getActivity();
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		// Position 9 of the side menu opens the offline cache, which starts OfflineActivity from
		// the main screen.
		menu.performItemClick(null, 9, 9);
		ActivityController<OfflineActivity> leaving = Robolectric.buildActivity(OfflineActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true);
		OfflineActivity offline = leaving.get();
		((ViewPager) offline.findViewById(R.id.pager)).setCurrentItem(1);
		OfflineFragment pages = (OfflineFragment) offline.getSupportFragmentManager().findFragmentByTag("offline_fragment");
		ListView docs = (ListView) pages.getDocFragment().getView().findViewById(R.id.doc_base_listview);
		// A fresh row view is built for position 0, which must be the document viewed above.
		View row = docs.getAdapter().getView(0, null, docs);
		assertEquals("会议纪要", DocDetailTest.text(row, R.id.doc_title));
		assertEquals("上传者：张三", DocDetailTest.text(row, R.id.doc_author));
		docs.performItemClick(row, 0, 0);
		Intent fromOffline = shadowOf((Activity) offline).getNextStartedActivity();
		// Opening from the offline list also uses the decrypted carch copy.
		assertEquals(carch.getPath(), ((MediaPlayBean) fromOffline.getSerializableExtra("serializeEntity")).getMideaUrl());
		leaving.destroy();
	}

	@Test
	public void aVideoDocumentIsKeptOfflineAndPlays() throws Exception {
		ActivityController<DocDetailActivity> detail = DocDetailTest.openDetail(DocListTest.openDocs(), "产品介绍视频");
		// A video document labels its view button differently from a text one, as this assertion
		// checks.
		assertEquals("播放", DocDetailTest.text(detail.get().getWindow().getDecorView(), R.id.look));
		Intent opened = view(detail.get());
		assertEquals(VitamioPlayActivity.class.getName(), opened.getComponent().getClassName());
		MediaPlayBean bean = (MediaPlayBean) opened.getSerializableExtra("serializeEntity");
		// Unlike the text document, the video plays from the server URL and not from a local path.
		assertEquals(server.file("product-intro.mp4"), bean.getMideaUrl());
		VitamioPlayActivity player = Robolectric.buildActivity(VitamioPlayActivity.class, opened).setup().get();
		// The player staying unfinished after setup shows that it accepted the intent.
		assertFalse(player.isFinishing());
		// The last offline record belongs to this video, so its file name locates the decrypted
		// copy.
		OfflineDocInfoBean row = DataSupport.findLast(OfflineDocInfoBean.class);
		assertEquals(".mp4", row.getType());
		File carch = new File(GlobalConstants.saveDocCarchFileDir(DataSupport.findLast(UserBean.class)) + row.getFileName());
		// Even though playback streams from the server, the decrypted local copy still holds the
		// served bytes.
		assertArrayEquals(served("product-intro.mp4"), Files.readAllBytes(carch.toPath()));
		detail.destroy();
	}
}
