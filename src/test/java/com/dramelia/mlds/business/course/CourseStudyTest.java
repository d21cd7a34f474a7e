/*
 * Robolectric tests of studying a course from its directory tab. They check the directory's rows
 * and icons, each kind of section opened from it (video, HTML page, PDF), and the course exam.
 * Each study test taps a section through study(), builds the screen the detail starts, checks what
 * it loads from the test server, leaves it and returns its result with back(); the detail then
 * shows the raised progress. Saved state is checked both in the local LitePal table and in the
 * server's registration record.
 */
package com.dramelia.mlds.business.course;

import static com.dramelia.mlds.business.course.CourseScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.VideoView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.upload.OfflineItemList;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.component.media.Html5Activity;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowVideoView;

public class CourseStudyTest extends AppTestCase {

	/** The laid-out row of the directory at a flat position (groups and their expanded sections). */
	private static View dirRow(ExpandableListView dir, int flat) throws Exception {
		// setSelection does not lay out at once, so each try selects, idles the looper and checks
		// again; the child index is the flat position minus the first visible one, since only
		// visible rows exist as children.
		waitFor(() -> {
			dir.setSelection(flat);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return dir.getChildAt(flat - dir.getFirstVisiblePosition()) != null;
		});
		return dir.getChildAt(flat - dir.getFirstVisiblePosition());
	}

	/**
	 * The play button's background resource tells studied sections from the others.
	 */
	private static int icon(View row) {
		return shadowOf(row.findViewById(R.id.course_sub_dir_play).getBackground()).getCreatedFromResId();
	}

	/** Taps a section of the directory and answers the mobile network prompt with "continue". */
	private static void study(ExpandableListView dir, int flat, boolean single) throws Exception {
		View row = dirRow(dir, flat);
		// single picks between the row's own click and the list's item click, so both paths are
		// covered.
		if (single)
			row.performClick();
		else
			dir.performItemClick(row, flat, dir.getItemIdAtPosition(flat));
		// The network prompt's right button continues.
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
	}

	private static String progress(CourseDetailActivity detail) {
		return text(detail.getWindow().getDecorView(), R.id.course_jindu);
	}

	@Test
	public void directoryShowsChaptersSectionsAndWhatWasStudied() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		ExpandableListView dir = (ExpandableListView) detailTab(detail, 0).findViewById(R.id.ExpandlistView);
		waitFor(() -> dir.getExpandableListAdapter() != null);
		assertEquals(3, dir.getExpandableListAdapter().getGroupCount());
		assertEquals("第1章", text(dirRow(dir, 0), R.id.course_group_dir_zhang));
		assertEquals("开发环境搭建", text(dirRow(dir, 2), R.id.course_sub_dir_title));
		// course_play marks a studied section and course_play_gray one not yet studied; position 2
		// turns to course_play once studied.
		assertEquals(R.drawable.course_play, icon(dirRow(dir, 1)));
		assertEquals(R.drawable.course_play_gray, icon(dirRow(dir, 2)));
		assertEquals(R.drawable.course_play, icon(dirRow(dir, 3)));
		assertEquals(R.drawable.course_play_gray, icon(dirRow(dir, 4)));
	}

	@Test
	public void aVideoResumesAndLeavingSavesThePositionAndRaisesProgress() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		ExpandableListView dir = (ExpandableListView) detailTab(detail, 0).findViewById(R.id.ExpandlistView);
		// Flat position 3 is the video section.
		study(dir, 3, true);
		VitamioPlayActivity player = next(detail, VitamioPlayActivity.class);
		VideoView view = (VideoView) player.findViewById(R.id.video_view);
		ShadowVideoView video = shadowOf(view);
		assertEquals(server.file("c1-syntax.mp4"), video.getVideoURIString());
		// A ten-minute duration and a prepared event make the player offer the saved position,
		// 00:01:00, which is 60000 ms once accepted.
		video.setDuration(600000);
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals("上次播放到 00:01:00，是否继续播放？", text(popup().getContentView(), R.id.content));
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
		assertEquals(60000, view.getCurrentPosition());

		// Seeking to 580000 and completing ends the video; the position is saved locally for item
		// i121 and the server marks it completed.
		view.seekTo(580000);
		video.getOnCompletionListener().onCompletion(null);
		back(detail, player);
		waitFor(() -> "50%".equals(progress(detail)));
		OfflineItemList saved = DataSupport.where("itemId = ?", "i121").find(OfflineItemList.class).get(0);
		assertEquals("580000", saved.getSuspenddata());
		assertEquals("completed", server.find("course_registers", "rg1").getJSONObject("studied").getJSONObject("i121").getString("lesson_status"));
	}

	@Test
	public void anHtmlSectionOpensItsPageAndCountsWhenLeft() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		ExpandableListView dir = (ExpandableListView) detailTab(detail, 0).findViewById(R.id.ExpandlistView);
		// Flat position 2 is the HTML section, opened through the list's item click.
		study(dir, 2, false);
		Html5Activity page = next(detail, Html5Activity.class);
		assertEquals(server.file("c1-setup.html"), shadowOf((WebView) page.findViewById(R.id.media_webview)).getLastLoadedUrl());
		page.findViewById(R.id.media_back).performClick();
		back(detail, page);
		waitFor(() -> "50%".equals(progress(detail)));
		waitFor(() -> icon(dirRow(dir, 2)) == R.drawable.course_play);
	}

	@Test
	public void aPdfSectionIsDownloadedWholeAndOpened() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		ExpandableListView dir = (ExpandableListView) detailTab(detail, 0).findViewById(R.id.ExpandlistView);
		// Flat position 4 is the PDF section; it is saved under a folder named carch.
		study(dir, 4, true);
		PDFActivity pdf = next(detail, PDFActivity.class);
		File file = new File(pdf.getMediaPlayBean().getMideaUrl());
		assertEquals("carch", file.getParentFile().getName());
		byte[] served;
		try (InputStream in = new URL(server.file("c1-notes.pdf")).openStream()) {
			served = in.readAllBytes();
		}
		// The fixture's length must not be a multiple of three, and the saved file must match the
		// served bytes exactly.
		assertNotEquals(0, served.length % 3);
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		pdf.findViewById(R.id.media_back).performClick();
		back(detail, pdf);
		waitFor(() -> "50%".equals(progress(detail)));
	}

	@Test
	public void theCourseExamStartsOnTheServersPageAndAFinishedExamUpdatesTheTab() throws Exception {
		CourseDetailActivity detail = openCourse("项目管理实务");
		View tab = detailTab(detail, 2);
		// This course's exam was failed before: best 40, pass mark 70, so the button offers a
		// retake.
		waitFor(() -> "考核状态：未通过".equals(text(tab, R.id.exam_state)));
		assertEquals("最高分：40.0", text(tab, R.id.highest_score));
		assertEquals("及格分：70.0", text(tab, R.id.pass_score));
		assertEquals(3, ((GridView) tab.findViewById(R.id.course_exam_policy)).getAdapter().getCount());
		assertEquals("重新考核", text(tab, R.id.exam_btn));

		tab.findViewById(R.id.exam_btn).performClick();
		WebViewExamActivity exam = next(detail, WebViewExamActivity.class);
		assertEquals(server.file("course-exam-ca3.html"), shadowOf((WebView) exam.findViewById(R.id.preview_doc_webview)).getLastLoadedUrl());
		exam.findViewById(R.id.back_btn).performClick();
		// Backing out of an unsubmitted exam asks for confirmation.
		waitFor(() -> popup() != null && popup().isShowing() && "考试还没有提交，确定退出吗？".equals(text(popup().getContentView(), R.id.content)));
		popup().getContentView().findViewById(R.id.leftBtn).performClick();
		// The exam is handed in straight to the server, as the page would, before backing out
		// again.
		submitExam("ca3", 85);
		exam.findViewById(R.id.back_btn).performClick();
		back(detail, exam);
		// With 85 handed in, the tab shows a pass and the new best score.
		waitFor(() -> "考核状态：已通过".equals(text(tab, R.id.exam_state)));
		assertEquals("最高分：85.0", text(tab, R.id.highest_score));
	}
}
