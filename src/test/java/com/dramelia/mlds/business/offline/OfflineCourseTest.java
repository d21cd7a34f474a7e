/*
 * Tests offline courses end to end. Choosing sections on the download screen writes course,
 * chapter and section rows. OfflineDownloadService then fetches each waiting section in three
 * ranged parts, recorded as MultiDownloadInfo rows, and encrypts the result into a folder per
 * course. The offline lists show progress and can pause, resume and delete. Playing a section
 * decrypts a copy and sends the study to the server, or keeps it in OfflineHList, OfflineHItemList
 * and OfflineItemList rows for upload at a later login. service() and deliver() do the binding and
 * starting that Robolectric skips, and the static main field carries the main screen from
 * download() to offline().
 */
package com.dramelia.mlds.business.offline;

import static com.dramelia.mlds.business.course.CourseScreens.next;
import static com.dramelia.mlds.business.course.CourseScreens.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.CourseScreens;
import com.dramelia.mlds.business.course.view.AllCourseFragment;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.course.view.DetailDloadActivity;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.bean.upload.OfflineChapterString;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHItemList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineItemList;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadService;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.dramelia.mlds.business.offline.view.OfflineActivity;
import com.dramelia.mlds.business.offline.view.OfflineCourseListActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.aes.AESUtils;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;
import com.dramelia.mlds.component.download.back.MultiDownloadInfo;
import com.dramelia.mlds.component.media.Html5Activity;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Offline courses: downloading chosen sections, the offline lists, playing and recording the study. */
public class OfflineCourseTest extends AppTestCase {

	/** The download service as Android keeps it: created once, and what the screens bind. */
	static OfflineDownloadService service() {
		ServiceController<OfflineDownloadService> service = Robolectric.buildService(OfflineDownloadService.class).create();
		// Registers this instance's binder for the component, so any later bindService for it
		// connects here and the screens share one service with the test. Tests call this before
		// download().
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), OfflineDownloadService.class), service.get().onBind(null));
		return service.get();
	}

	/** Hands the service the start the app asked for last, as Android does. */
	static void deliver(OfflineDownloadService service) {
		Intent start;
		do // the screens' bindings are listed among the started services too
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!start.hasExtra("downBean"));
		// The download must already have been requested, so that an intent carrying downBean is
		// waiting in the queue. Intents before it are taken off and dropped.
		service.onStartCommand(start, 0, 1);
	}

	/** The main screen the last download started from. */
	static MainActivity main;

	/**
	 * Logs in, opens the course's detail and its download screen, picks every section and, on the
	 * mobile network's prompt, continues; returns the section list that opens, once it shows.
	 */
	static OfflineCourseListActivity download(String course) throws Exception {
		Fragment all = CourseScreens.fragment(CourseScreens.openModule(0, "main_course"), AllCourseFragment.class);
		main = (MainActivity) all.getActivity();
		// Tab page 1 of the all-courses fragment holds the list of four courses.
		ListView courses = CourseScreens.list(((AllCourseFragment) all).setAdapter().getFragments()[1].getView(), 4);
		// Every row whose title matches is tapped, so the course title must be unique among the
		// four.
		for (int i = 0; i < 4; i++)
			if (course.equals(CourseScreens.text(courses, i, R.id.course_title)))
				CourseScreens.tap(courses, i);
		CourseDetailActivity detail = next(main, CourseDetailActivity.class);
		detail.findViewById(R.id.layout_course_detail_download).performClick();
		DetailDloadActivity choose = next(detail, DetailDloadActivity.class);
		ExpandableListView dir = (ExpandableListView) choose.findViewById(R.id.dir_expandableListView);
		waitFor(() -> dir.getExpandableListAdapter() != null);
		// Before downloading, the first section shows nothing written out of 64.0KB, that is 65536
		// bytes.
		assertEquals(" / 64.0KB", text(dir.getExpandableListAdapter().getChildView(0, 0, false, null, dir), R.id.course_download_size));
		choose.findViewById(R.id.layout_course_all_check).performClick();
		// With all sections checked and the phone on mobile data, the download asks first. The
		// right button of that prompt continues.
		choose.findViewById(R.id.layout_course_check_download).performClick();
		assertEquals("当前使用的是2G/3G/4G网络，继续会消耗流量，是否继续？", text(popup().getContentView(), R.id.content));
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
		OfflineCourseListActivity list = next(choose, OfflineCourseListActivity.class);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static byte[] served(String name) throws Exception {
		try (InputStream in = new URL(server.file(name)).openStream()) {
			// The served bytes are the reference that decrypted downloads must equal.
			return in.readAllBytes();
		}
	}

	static OfflineCourseSectionBean section(String id) {
		// Takes the first row with this child_id, so the section must already be saved.
		return DataSupport.where("child_id = ?", id).find(OfflineCourseSectionBean.class).get(0);
	}

	/** The states of the course's sections, in the directory's order. */
	static List<String> states() {
		List<String> states = new ArrayList<String>();
		// Only course c1's chapters are read. Chapters and their sections are both ordered by
		// sortId, which gives the directory's order.
		for (OfflineCourseChapterBean chapter : DataSupport.where("course_id = ?", "c1").order("sortId").find(OfflineCourseChapterBean.class))
			for (OfflineCourseSectionBean s : DataSupport.where("parent_id = ?", chapter.getParent_id()).order("sortId").find(OfflineCourseSectionBean.class))
				states.add(s.getChild_id() + " " + s.getDown_state() + " " + s.getCryptState());
		return states;
	}

	/**
	 * i112 is already finished and unencrypted before the service runs. It stays that way, and it
	 * later opens as a page from the server's address.
	 */
	static final List<String> DOWNLOADED = Arrays.asList("i111 finish encrypt", "i112 finish decrypt", "i121 finish encrypt", "i131 finish encrypt");

	@Test
	public void chosenSectionsAreRecordedDownloadedInRangesAndEncrypted() throws Exception {
		OfflineDownloadService service = service();
		OfflineCourseListActivity list = download("Java 入门");
		OfflineCourseInfoBean course = DataSupport.findLast(OfflineCourseInfoBean.class);
		// The new course row records the organisation, the user, the course id and name, and a
		// progress of 0.
		assertEquals(Arrays.asList("示范学院", "u1", "c1", "Java 入门", 0),
				Arrays.asList(course.getOrgName(), course.getUser_id(), course.getCourse_id(), course.getName(), course.getProgress()));
		// Before deliver, the chosen sections wait unencrypted, and i112 is already finished.
		assertEquals(Arrays.asList("i111 waitting decrypt", "i112 finish decrypt", "i121 waitting decrypt", "i131 waitting decrypt"), states());

		deliver(service);
		waitFor(() -> states().equals(DOWNLOADED));
		UserBean user = DataSupport.findLast(UserBean.class);
		// The folder name is the course name encrypted by AESUtils with '/' changed to '$',
		// because '/' cannot appear in a file name.
		File folder = new File(GlobalConstants.saveDownedCourseDir(user) + AESUtils.encryptStr("Java 入门", "12312123").replace("/", "$"));
		for (String[] section : new String[][] { { "i111", "c1-intro.mp4" }, { "i121", "c1-syntax.mp4" }, { "i131", "c1-notes.pdf" } }) {
			OfflineCourseSectionBean s = section(section[0]);
			byte[] plain = served(section[1]);
			File encrypted = new File(s.getSavelocalUrlEncrpit());
			assertEquals(folder, encrypted.getParentFile());
			assertFalse("the plain download is removed", new File(s.getSavelocalUrl()).exists());
			// The stored bytes must differ from the plain ones, and decrypting them must give the
			// plain ones back exactly.
			assertFalse(Arrays.equals(plain, Files.readAllBytes(encrypted.toPath())));
			File back = File.createTempFile("plain", ".bin");
			AESUtils.decryptFile(encrypted.getPath(), back.getPath(), "zgh");
			assertArrayEquals(plain, Files.readAllBytes(back.toPath()));
			// three ranged threads, each to the end of its part
			List<MultiDownloadInfo> parts = DataSupport.where("downFile_id = ?", s.getChild_id()).find(MultiDownloadInfo.class);
			assertEquals(3, parts.size());
			int size = plain.length;
			for (MultiDownloadInfo part : parts) {
				// Part i starts at i*(size/3). For the 65536-byte intro, size/3 = 21845, so the
				// parts start at 0, 21845 and 43690.
				assertEquals(part.getThreadId() * (size / 3), part.getStartPos());
				// Ends are inclusive, so a complete size of end - start + 1 means every byte of
				// the part was written.
				assertEquals(part.getEndPos() - part.getStartPos() + 1, part.getCompeleteSize());
			}
			// Part 2 is the last part and ends on the file's last byte, 65535 for the intro, so it
			// also covers the remainder of the division.
			assertEquals(size - 1, parts.get(2).getEndPos());
		}
		// the section list followed the broadcasts to the end
		waitFor(() -> "finish".equals(((OfflineCourseSectionBean) list.getAdapter().getChild(2, 0)).getDown_state()));
		ExpandableListView dir = (ExpandableListView) list.findViewById(R.id.dir_expandableListView);
		ProgressBar bar = (ProgressBar) list.getAdapter().getChildView(0, 0, false, null, dir).findViewById(R.id.download_pb);
		// A progress of 65536 is the whole intro, and the bar is hidden once the section is
		// finished.
		assertEquals(65536, bar.getProgress());
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	/** The view of a section row of the section list (chapter, section). */
	static View row(OfflineCourseListActivity list, int chapter, int section) {
		return list.getAdapter().getChildView(chapter, section, false, null, (ExpandableListView) list.findViewById(R.id.dir_expandableListView));
	}

	/** Taps a section row of the section list. */
	static void tap(OfflineCourseListActivity list, int chapter, int section) {
		// Calls the activity's onChildClick directly with a newly built row, the same handler a
		// tap on the list reaches. The section index is passed as the id.
		list.onChildClick((ExpandableListView) list.findViewById(R.id.dir_expandableListView), row(list, chapter, section), chapter, section, section);
	}

	/** Holds the stand-in's file store (its lock) until the latch opens: downloads wait at their first request. */
	static CountDownLatch holdFiles() throws Exception {
		// The lock is taken on the Class object loaded through the server's class loader.
		Object files = server.getClass().getClassLoader().loadClass("standin.FileStore");
		// held lets this method return only once the helper thread owns the lock. Counting down
		// the returned latch makes the thread leave the synchronized block. An interrupt also
		// releases the lock early.
		CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (files) {
				held.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		}).start();
		held.await();
		return release;
	}

	/** Opens the offline courses from the side menu (offline cache). */
	static ActivityController<OfflineActivity> offline() {
		LoginTest.openMenuRow(main, "离线缓存");
		// Uses the static main that download() set, so download() must have run first.
		return Robolectric.buildActivity(OfflineActivity.class, shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true);
	}

	/** The bytes the section's threads have written. */
	static int done(String section) {
		int done = 0;
		// Adds up the completed bytes of every part, for comparison with the row's progress bar.
		for (MultiDownloadInfo part : DataSupport.where("downFile_id = ?", section).find(MultiDownloadInfo.class))
			done += part.getCompeleteSize();
		return done;
	}

	@Test
	public void aDownloadPausesAndResumesAndDeletingRemovesRowsAndFiles() throws Exception {
		OfflineDownloadService service = service();
		OfflineCourseListActivity list = download("Java 入门");
		assertEquals("第1节", text(row(list, 0, 0), R.id.course_sub_dir_jie));
		assertEquals("Java 简介", text(row(list, 0, 0), R.id.course_sub_dir_title));
		// Before starting, the row shows 0.0KB written out of 64.0KB.
		assertEquals("0.0KB / ", text(row(list, 0, 0), R.id.course_download_presize));
		assertEquals("64.0KB", text(row(list, 0, 0), R.id.course_download_size));

		// The first section starts; its threads are held at their first bytes while the user pauses it.
		OfflineDownloadServiceIBinder binder = (OfflineDownloadServiceIBinder) service.onBind(null);
		// The file store is locked before deliver, so i111's threads start and then wait at their
		// first request.
		CountDownLatch files = holdFiles();
		deliver(service);
		waitFor(() -> binder.getDownloader("u1", "i111") != null);
		Object downloader = binder.getDownloader("u1", "i111");
		// The files are released only while the test holds the downloader's monitor, and the pause
		// tap is made before that monitor is left. So the pause comes after the row shows
		// "download" and before the section can finish.
		synchronized (downloader) {
			files.countDown();
			waitFor(() -> "download".equals(((OfflineCourseSectionBean) list.getAdapter().getChild(0, 0)).getDown_state()));
			tap(list, 0, 0);
		}
		// paused part-way, while the next waiting sections download
		waitFor(() -> states().equals(Arrays.asList("i111 pause decrypt", "i112 finish decrypt", "i121 finish encrypt", "i131 finish encrypt")));
		ProgressBar bar = (ProgressBar) row(list, 0, 0).findViewById(R.id.download_pb);
		// The bar must equal the bytes the parts recorded, above 0 and below 65536, so the pause
		// kept partial progress.
		waitFor(() -> bar.getProgress() > 0 && bar.getProgress() == done("i111"));
		assertTrue(bar.getProgress() < 65536);

		// resumed from where it stopped
		tap(list, 0, 0);
		assertEquals("the finished ones stay finished", Arrays.asList("i111 pause decrypt", "i112 finish decrypt", "i121 finish encrypt", "i131 finish encrypt"), states());
		// Resuming asks for a new start, which deliver hands to the service.
		deliver(service);
		waitFor(() -> states().equals(DOWNLOADED));
		File back = File.createTempFile("plain", ".bin");
		AESUtils.decryptFile(section("i111").getSavelocalUrlEncrpit(), back.getPath(), "zgh");
		// The resumed file decrypts to exactly the served bytes, so the parts went on from their
		// saved positions without gaps or repeated bytes.
		assertArrayEquals(served("c1-intro.mp4"), Files.readAllBytes(back.toPath()));

		// deleting a section: edit, check it, delete, confirm the count
		OfflineCourseSectionBean pdf = section("i131");
		list.findViewById(R.id.delete_btn).performClick();
		tap(list, 2, 0);
		list.findViewById(R.id.layout_course_check_download).performClick();
		// The prompt names the count of checked sections, here 1.
		assertEquals("确定删除选中的1个章节吗？", text(popup().getContentView(), R.id.content));
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
		// i131 was chapter 2's only section, so deleting it also removes that chapter and leaves 2
		// groups.
		waitFor(() -> list.getAdapter().getGroupCount() == 2);
		assertEquals(Arrays.asList("i111 finish encrypt", "i112 finish decrypt", "i121 finish encrypt"), states());
		assertFalse(new File(pdf.getSavelocalUrlEncrpit()).exists());
		// The section's row, its encrypted file and its part rows are all removed.
		assertEquals(0, DataSupport.where("downFile_id = ?", "i131").find(MultiDownloadInfo.class).size());

		// the offline courses: edit, check the course, delete
		ActivityController<OfflineActivity> leaving = offline();
		OfflineActivity offline = leaving.get();
		ListView courses = (ListView) offline.findViewById(R.id.doc_base_listview);
		View course = courses.getAdapter().getView(0, null, courses);
		assertEquals("Java 入门", text(course, R.id.course_title));
		// No section has been studied yet, so the course shows 0%.
		assertEquals("0%", text(course, R.id.myCourse_jindu));
		File folder = new File(pdf.getSavelocalUrlEncrpit()).getParentFile();
		assertTrue(folder.exists());
		offline.findViewById(R.id.delete_btn).performClick();
		courses.performItemClick(course, 0, 0);
		offline.findViewById(R.id.layout_course_check_download).performClick();
		assertEquals(0, courses.getAdapter().getCount());
		// Deleting the course removes its folder. The next check shows that it also removes every
		// course, chapter, section and part row.
		assertFalse(folder.exists());
		assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(DataSupport.findAll(OfflineCourseInfoBean.class).size(),
				DataSupport.findAll(OfflineCourseChapterBean.class).size(), DataSupport.findAll(OfflineCourseSectionBean.class).size(),
				DataSupport.findAll(MultiDownloadInfo.class).size()));
		// The offline screen is destroyed at the end of the test.
		leaving.destroy();
	}

	@Test
	public void aPhoneWithoutMobileDataDownloadsOverItsWifi() throws Exception {
		OfflineDownloadService service = service();
		download("Java 入门");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile entry and broadcasting the change leaves only Wi-Fi, and the waiting
		// sections must still finish downloading.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		deliver(service);
		waitFor(() -> states().equals(DOWNLOADED));
	}

	/** Downloads the course's sections as the service does and returns the section list. */
	static OfflineCourseListActivity downloaded(String course) throws Exception {
		OfflineDownloadService service = service();
		OfflineCourseListActivity list = download(course);
		deliver(service);
		// Returns only after all four sections have reached the finished states, so players can
		// open them.
		waitFor(() -> states().equals(DOWNLOADED));
		return list;
	}

	/** Taps a finished section and builds the player it opens, once it opens. */
	static <T extends Activity> T play(OfflineCourseListActivity list, int chapter, int section, Class<T> player) throws Exception {
		tap(list, chapter, section);
		return next(list, player);
	}

	/** Turns the network on or off, as the system reports it. */
	static void network(boolean up) {
		// Here mobile, not Wi-Fi, becomes the active network when up. A null active network means
		// offline.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state);
		shadowOf(cm).setActiveNetworkInfo(up ? mobile : null); // before the types, which it clears
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	static JSONObject studied(String item) {
		// The study the server holds for this item under enrolment rg1. It is null until a record
		// has been saved.
		return server.find("course_registers", "rg1").getJSONObject("studied").getJSONObject(item);
	}

	@Test
	public void aDownloadedSectionPlaysDecryptedAndItsStudyIsSavedOnlineOrKeptOffline() throws Exception {
		downloaded("Java 入门");
		ActivityController<OfflineActivity> offline = offline();
		ListView courses = (ListView) offline.get().findViewById(R.id.doc_base_listview);
		courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
		// back while its sections are still loading (the database held): the course's progress stays as it is
		synchronized (Connector.class) {
			// peek leaves the intent in the queue, so next(...) below builds a second section list
			// from the same start.
			OfflineCourseListActivity early = Robolectric.buildActivity(OfflineCourseListActivity.class,
					shadowOf(offline.get()).peekNextStartedActivity()).setup().get();
			early.findViewById(R.id.back_btn).performClick();
			assertTrue(early.isFinishing());
			// Going back early finishes the screen with RESULT_CANCELED.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(early).getResultCode());
		}
		OfflineCourseListActivity list = next(offline.get(), OfflineCourseListActivity.class);
		waitFor(() -> list.getAdapter() != null);
		// the decrypted copy cannot be written (a folder stands in its place): the wait ends with a message
		File plain = new File(section("i131").getSavelocalUrl());
		// A directory made at the decrypted file's path means the copy cannot be written there.
		assertTrue(plain.mkdirs());
		// The toast record is cleared so the failure toast is the one found.
		ShadowToast.reset();
		tap(list, 2, 0);
		waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the loading dialog is closed rather than left open.
		assertFalse(list.loadDialog.getDialog().isShowing());
		// The directory is removed so the next play can write the decrypted copy.
		assertTrue(plain.delete());
		// online: the PDF, decrypted, then the page from its address; closing saves the study
		PDFActivity pdf = play(list, 2, 0, PDFActivity.class);
		OfflineCourseSectionBean notes = section("i131");
		assertEquals(notes.getSavelocalUrl(), pdf.getMediaPlayBean().getMideaUrl());
		// The decrypted copy at getSavelocalUrl must equal the served PDF.
		assertArrayEquals(served("c1-notes.pdf"), Files.readAllBytes(new File(notes.getSavelocalUrl()).toPath()));
		pdf.findViewById(R.id.media_back).performClick();
		waitFor(() -> studied("i131") != null);
		// Closing the PDF records its lesson as completed on the server.
		assertEquals("completed", studied("i131").getString("lesson_status"));
		Html5Activity page = play(list, 0, 1, Html5Activity.class);
		assertEquals(server.file("c1-setup.html"), page.getMediaPlayBean().getMideaUrl());
		page.findViewById(R.id.media_back).performClick();
		waitFor(() -> studied("i112") != null);

		// offline: the video starts from the position kept here (none yet) and its study is kept for the upload
		network(false);
		// The network is down from here on, so the video's study must be kept on the phone.
		VitamioPlayActivity video = play(list, 0, 0, VitamioPlayActivity.class);
		assertEquals(section("i111").getSavelocalUrl(), video.getMediaPlayBean().getMideaUrl());
		assertEquals("0", video.getMediaPlayBean().getSuspenddata());
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		OfflineHItemList session = DataSupport.findLast(OfflineHItemList.class);
		// The offline session record starts with item i111 and the lesson status browsed.
		assertTrue(session.toString().startsWith("{\"itemId\": \"i111\" , \"lessonStatus\": \"browsed\""));
		OfflineChapterString chapter = DataSupport.findLast(OfflineChapterString.class);
		// The chapter record keeps the enrolment, organisation, user and sc11 ids that the later
		// upload needs.
		assertEquals(Arrays.asList("rg1", "o1", "u1", "sc11"), Arrays.asList(chapter.getrId(), chapter.getoId(), chapter.getuId(), chapter.getsId()));
		// One OfflineHList row holds item i111.
		assertEquals(1, DataSupport.where("itemId = ?", "i111").find(OfflineHList.class).size());
		// OfflineItemList rows follow the order of play: the PDF, the page, then the video.
		assertEquals(Arrays.asList("i131", "i112", "i111"), items());
		// The server still holds 300000 for i111, while the player started from "0", the position
		// kept on the phone.
		assertEquals("300000", studied("i111").getString("suspenddata"));

		// back to the offline courses, which show the share studied
		list.findViewById(R.id.back_btn).performClick();
		CourseScreens.back(offline.get(), list);
		// Three of the four sections have been studied (i131, i112 and i111 out of i111, i112,
		// i121 and i131), which gives 75%.
		assertEquals("75%", text(courses.getAdapter().getView(0, null, courses), R.id.myCourse_jindu));
		assertEquals(75, DataSupport.findLast(OfflineCourseInfoBean.class).getProgress());
		offline.destroy();
	}

	/** The sections whose last position is kept here, in the order first kept. */
	static List<String> items() {
		List<String> items = new ArrayList<String>();
		for (OfflineItemList item : DataSupport.findAll(OfflineItemList.class))
			items.add(item.getItemId());
		return items;
	}

	@Test
	public void offlineStudyIsUploadedAtTheNextLoginAndWhatFailsIsKept() throws Exception {
		OfflineCourseListActivity list = downloaded("Java 入门");
		network(false);
		// Both plays happen offline: the video closes with a back key and the PDF with its back
		// button, leaving two session rows.
		play(list, 0, 0, VitamioPlayActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play(list, 2, 0, PDFActivity.class).findViewById(R.id.media_back).performClick();
		assertEquals(2, DataSupport.findAll(OfflineHItemList.class).size());
		ContentValues kept = new ContentValues(); // the state a section keeps may hold an apostrophe
		kept.put("suspenddata", "it's 0");
		// updateAll changes only the OfflineItemList rows whose itemId is i111.
		DataSupport.updateAll(OfflineItemList.class, kept, "itemId = ?", "i111");
		network(true);

		// The PDF's section has left the course on the server: its chapter fails, and the
		// enrolment's records stay for the next time.
		JSONArray notes = server.find("courses", "c1").getJSONArray("chapters").getJSONObject(2).getJSONArray("itemlist");
		// Removes the PDF's item from chapter 2 on the server, so its upload fails. It is put back
		// later in the test.
		Object pdf = notes.remove(0);
		PreferencesDB.getInstance().setIsAutoLogin(false); // logged out: the next start asks to log in
		LoginTest.loginToMain();
		// i111's chapter uploads, and the server's suspenddata for i111 becomes "0".
		waitFor(() -> "0".equals(studied("i111").getString("suspenddata")));
		// Both session rows remain, because part of the enrolment failed.
		assertEquals(2, DataSupport.findAll(OfflineHItemList.class).size());

		// The PDF item is back, so the next login's upload can succeed.
		notes.add(pdf);
		// another account's records on this phone wait for that account's next login
		new OfflineHList(DataSupport.findLast(UserBean.class).getLogin_org(), "u2", "r9", "s9", "i9", null).save();
		PreferencesDB.getInstance().setIsAutoLogin(false);
		LoginTest.loginToMain();
		// Once both chapters are accepted, this user's session rows are removed.
		waitFor(() -> DataSupport.findAll(OfflineHItemList.class).isEmpty());
		assertEquals("completed", studied("i131").getString("lesson_status"));
		assertEquals(1, DataSupport.findAll(OfflineHList.class).size());
		// Only the other account's record, enrolment r9, is left on the phone.
		assertEquals("r9", DataSupport.findFirst(OfflineHList.class).getRegistId());
	}
}
