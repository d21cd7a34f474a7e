/*
 * Robolectric tests that drive the course detail screen as a user would. Each test opens a course
 * through the CourseScreens helpers, which log in and tap the course in the newest list, and then
 * taps tabs, buttons and rows. Screens the detail starts are built from its started intents with
 * next(), and back() hands their results to the detail so its lists reload. Checks poll with
 * waitFor until the asynchronous server calls settle, then look at both the views and the test
 * server's tables.
 */
package com.dramelia.mlds.business.course;

import static com.dramelia.mlds.business.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.course.view.CourseDetailActivity;
import com.dramelia.mlds.business.course.view.DetailDirView;
import com.dramelia.mlds.business.course.view.DetailDisActivity;
import com.dramelia.mlds.business.course.view.DetailDloadActivity;
import com.dramelia.mlds.business.course.view.DetailNoteActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.view.tabview.TabDisDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailTest extends AppTestCase {

	@Test
	public void detailShowsTheCourseAndStudyEnrols() throws Exception {
		CourseDetailActivity detail = openCourse("数据结构");
		View root = detail.getWindow().getDecorView();
		assertEquals("分类：算法", text(root, R.id.course_details_type));
		assertEquals("学时：4", text(root, R.id.course_time));
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.course_star)).getRating(), 0.01);
		assertEquals("线性表、树与图的基本概念和算法。", text(detailTab(detail, 1), R.id.brief_text));
		View exam = detailTab(detail, 2);
		// The exam tab fills in from a server call, so its state is polled rather than asserted at
		// once.
		waitFor(() -> "考核状态：未考核".equals(text(exam, R.id.exam_state)));
		// Before the user has enrolled, scoring is refused with a toast and no popup is used.
		detail.findViewById(R.id.layout_course_detail_score).performClick();
		assertEquals("请先点击“开始学习”，再评分", ShadowToast.getTextOfLatestToast());

		// Tapping the study button enrols; the count, the hidden button, the zero progress and the
		// exam state all follow from that one request, and the server's study_num must agree with
		// the shown count.
		detail.findViewById(R.id.myStudy).performClick();
		waitFor(() -> "81人学习".equals(text(root, R.id.course_study_person)));
		assertEquals(View.GONE, detail.findViewById(R.id.myStudy).getVisibility());
		assertEquals("0%", text(root, R.id.course_jindu));
		waitFor(() -> "考核状态：待考核".equals(text(exam, R.id.exam_state)));
		assertEquals(81, server.find("courses", "c2").getIntValue("study_num"));
	}

	@Test
	public void anEnrolledCourseIsScoredOnce() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		// c1 is already enrolled here, so the score popup opens and the five-star button sends the
		// score.
		detail.findViewById(R.id.layout_course_detail_score).performClick();
		popup().getContentView().findViewById(R.id.btn_score_five).performClick();
		waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		// The star bar shows the user's 5 right away, while the stored course score reads 4.1, so
		// the bar does not simply mirror the server's value.
		assertEquals(5f, ((RatingBar) detail.findViewById(R.id.course_star)).getRating(), 0.01);
		assertEquals("4.1", server.find("courses", "c1").getString("score"));
		// A second tap is refused once a score exists.
		detail.findViewById(R.id.layout_course_detail_score).performClick();
		assertEquals("您已经评过分了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsArePostedAndRepliedTo() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		View tab = detailTab(detail, 3);
		// list() waits for at least two data rows; text() reads rows past the pull-to-refresh
		// header.
		ListView comments = list(tab, 2);
		assertEquals("第二章的例子很实用。", text(comments, 0, R.id.comment_content));
		detail.findViewById(R.id.layout_course_detail_commend).performClick();
		DetailDisActivity post = next(detail, DetailDisActivity.class);
		((EditText) post.findViewById(R.id.course_comments_input)).setText("讲得好");
		post.findViewById(R.id.send_btn).performClick();
		back(detail, post);
		// The adapter count includes the header, so 4 means three comments: the two already there
		// plus the new one, which comes first.
		waitFor(() -> comments.getAdapter().getCount() == 4 && "讲得好".equals(text(comments, 0, R.id.comment_content)));

		// Row 2 is the third comment once the new one sits on top; its reply screen shows one
		// reply.
		tap(comments, 2);
		TabDisDetailActivity replies = next(detail, TabDisDetailActivity.class);
		assertEquals("1", text(replies.getWindow().getDecorView(), R.id.commentNum));
		ListView list = list(replies.findViewById(R.id.tabDisLayout), 1);
		assertEquals("同感！", text(list, 0, R.id.course_comment_details_count));
		((EditText) replies.findViewById(R.id.course_comments_input)).setText("我也这么觉得");
		replies.findViewById(R.id.send_comments).performClick();
		// The adapter count is the header plus two replies; the new reply lands after the existing
		// one, unlike the comment list.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("我也这么觉得", text(list, 1, R.id.course_comment_details_count));

		// recreated by the system in a new process, before the course under them: each closes
		detail.findViewById(R.id.layout_course_detail_notepad).performClick();
		// The note and download screens are only started here; their intents are kept to build the
		// screens below.
		Intent note = shadowOf(detail).getNextStartedActivity();
		detail.findViewById(R.id.layout_course_detail_download).performClick();
		Intent download = shadowOf(detail).getNextStartedActivity();
		// Clearing both static controller fields leaves the screens built below with none of the
		// detail's state.
		TabDisDetailActivity.SimpleDetailControllerUtils.controller = null;
		SimpleActivity.controllerImpl = null;
		// Each screen is rebuilt from its own intent and must already be finishing after setup.
		assertTrue(Robolectric.buildActivity(TabDisDetailActivity.class, replies.getIntent()).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(DetailDisActivity.class, post.getIntent()).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(DetailNoteActivity.class, note).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(DetailDloadActivity.class, download).setup().get().isFinishing());
	}

	@Test
	public void notesAreAddedEditedAndDeleted() throws Exception {
		CourseDetailActivity detail = openCourse("Java 入门");
		View tab = detailTab(detail, 4);
		// The notes list holds at least two notes before anything is added.
		ListView notes = list(tab, 2);
		assertEquals("基本语法", text(notes, 0, R.id.title));

		// A note goes to the directory's current chapter, the first once the directory is in.
		waitFor(() -> "sc11".equals(DetailDirView.scrom_id));
		detail.findViewById(R.id.layout_course_detail_notepad).performClick();
		DetailNoteActivity add = next(detail, DetailNoteActivity.class);
		((EditText) add.findViewById(R.id.notepad_content)).setText("方法要先声明");
		// Leaving the editor with back brings up a save prompt, and its right button saves.
		add.findViewById(R.id.back_btn).performClick();
		popup().getContentView().findViewById(R.id.rightBtn).performClick();
		back(detail, add);
		// Header plus three notes; the new note comes first, titled with the chapter it was added
		// to.
		waitFor(() -> notes.getAdapter().getCount() == 4);
		assertEquals("方法要先声明", text(notes, 0, R.id.content));
		assertEquals("Java 概述", text(notes, 0, R.id.title));

		// Tapping a note opens the editor filled with that note's text; send saves the edit.
		tap(notes, 1);
		DetailNoteActivity edit = next(detail, DetailNoteActivity.class);
		assertEquals("基本类型有八种。", ((EditText) edit.findViewById(R.id.notepad_content)).getText().toString());
		((EditText) edit.findViewById(R.id.notepad_content)).setText("基本类型有八种：byte short int long float double char boolean");
		edit.findViewById(R.id.send_btn).performClick();
		back(detail, edit);
		waitFor(() -> text(notes, 1, R.id.content).startsWith("基本类型有八种："));

		// row() lays out the real row view so the drag reaches it; dragging 300 pixels left
		// exposes the holder button, which deletes.
		View row = row(notes, 2);
		drag(row, -300, 0);
		row.findViewById(R.id.holder).performClick();
		waitFor(() -> notes.getAdapter().getCount() == 3);
		// The server keeps two notes and none with id n1, so the row at index 2 was note n1.
		assertEquals(2, server.table("course_notes").size());
		assertFalse(server.table("course_notes").stream().anyMatch(n -> ((JSONObject) n).getString("id").equals("n1")));
	}

	@Test
	public void anEmptyNoteListSettlesAndOffersToAddANote() throws Exception {
		CourseDetailActivity detail = openCourse("项目管理实务");
		View tab = detailTab(detail, 4);
		// The empty view appears only after the notes load comes back empty.
		waitFor(() -> tab.findViewById(R.id.note_empty).isShown());
		// A one-element array lets the anonymous observer count changes.
		int[] loads = { 0 };
		list(tab, 0).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loads[0]++;
			}
		});
		// Runs the main looper for one real second, idling every 10 ms, so any repeated reload of
		// the empty list would show up as a data change.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, loads[0]);
		// The empty view itself opens the note editor.
		tab.findViewById(R.id.note_empty).performClick();
		next(detail, DetailNoteActivity.class);
	}
}
