/*
 * Robolectric tests for the exam module, built on the screen helpers statically imported from
 * CourseScreens and the test server from AppTestCase. badge reads a row's status image, and pages
 * taps a radio button and returns the pages of the tabbed fragment it shows. openExam opens the
 * public exam list and a detail screen. The tests cover the list contents, cancelling and
 * re-applying, the time-window checks before an exam opens in a web page, the result page after
 * submission, and a simulated exam's history. Several tests edit server records through
 * server.find, which changes what the next click sees.
 */
package com.dramelia.mlds.business.exam;

import static com.dramelia.mlds.business.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.exam.view.ExamBFragment;
import com.dramelia.mlds.business.exam.view.ExamDetailActivity;
import com.dramelia.mlds.business.exam.view.MyExamFragment;
import com.dramelia.mlds.business.exam.view.SimuExamDetailActivity;
import com.dramelia.mlds.business.exam.view.SimuExamFragment;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.WebViewExamActivity;
import com.dramelia.mlds.common.base.adapter.SimpleFragmentPagerAdapter;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.base.view.pager.TabsPagerCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends AppTestCase {

	/** The badge of a row: 0 when hidden, else the drawable it shows. */
	private static int badge(ListView list, int row) {
		// Rows are offset by one in the adapter, so row 0 is built from position 1.
		ImageView badge = (ImageView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.apply_image);
		// A hidden badge gives 0; otherwise Robolectric's shadow reports the drawable resource the
		// image was created from, so the test can compare it with R.drawable ids.
		return badge.getVisibility() != View.VISIBLE ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
	}

	/** The pages of a tabbed exam fragment (mine or simulated), opened from its radio button. */
	private static SimpleFragment[] pages(Fragment exam, int radio, Class<? extends Fragment> cls) throws Exception {
		// The radio click comes first so the tabbed fragment of class cls exists before it is
		// looked up.
		exam.getView().findViewById(radio).performClick();
		// The fragment is reached through TabsPagerCallBack for setAdapter, whose result is cast
		// to SimpleFragmentPagerAdapter to get its pages.
		return ((SimpleFragmentPagerAdapter) ((TabsPagerCallBack) fragment(exam, cls)).setAdapter()).getFragments();
	}

	/** Opens the exam module and taps a row of the public list. */
	private static ExamDetailActivity openExam(int row) throws Exception {
		ExamBFragment page = fragment(openModule(2, "main_exam"), ExamBFragment.class);
		tap(list(page.getView(), 2), row);
		return next(page.getActivity(), ExamDetailActivity.class);
	}

	@Test
	public void listsShowTimesDurationAndStatus() throws Exception {
		Fragment exam = openModule(2, "main_exam");
		ListView open = list(fragment(exam, ExamBFragment.class).getView(), 2);
		assertEquals("Java 基础测验", text(open, 0, R.id.exam_name));
		assertEquals("开始时间：2025-01-01 09:00", text(open, 0, R.id.exam_begin_time));
		assertEquals("考试时长：60分钟", text(open, 0, R.id.exam_all_time));
		// The first exam has no badge, while the second shows the applied image.
		assertEquals(0, badge(open, 0));
		assertEquals(R.drawable.course_exam_applied, badge(open, 1));

		SimpleFragment[] mine = pages(exam, R.id.rbExamMy, MyExamFragment.class);
		assertEquals("Java 基础测验", text(list(mine[0].getView(), 1), 0, R.id.exam_name));
		// The first page of "mine" has two rows.
		assertEquals(2, list(mine[0].getView(), 1).getAdapter().getCount());
		assertEquals("安全知识考试", text(list(mine[1].getView(), 1), 0, R.id.exam_name));

		SimpleFragment[] simulated = pages(exam, R.id.rbExamSimu, SimuExamFragment.class);
		ListView trying = list(simulated[0].getView(), 1);
		assertEquals("模拟考试一", text(trying, 0, R.id.exam_name));
		assertEquals(R.drawable.exam_icon_through, badge(trying, 0));
	}

	@Test
	public void anApplicationIsCancelledAndMadeAgain() throws Exception {
		ExamDetailActivity detail = openExam(1);
		View root = detail.getWindow().getDecorView();
		assertEquals("结束时间：2099-06-01 11:00", text(root, R.id.exam_end_time));
		// This exam is already applied for, so the button offers cancellation first.
		assertEquals("取消报名", text(root, R.id.my_apply));
		detail.findViewById(R.id.my_apply).performClick();
		// The label changes only after the server replies, hence the wait, and the toast is
		// checked after it.
		waitFor(() -> "重新报名".equals(text(root, R.id.my_apply)));
		assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.my_apply).performClick();
		// The success toast and the restored label are waited for separately because either may
		// update first.
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "取消报名".equals(text(root, R.id.my_apply)));
	}

	@Test
	public void anExamIsTakenOnlyWhileOpenAndAHandedInOneShowsItsResult() throws Exception {
		ExamDetailActivity detail = openExam(0);
		View root = detail.getWindow().getDecorView();
		assertEquals("开始考试", text(root, R.id.my_apply));
		// Moving the begin time into the future makes the click report that the exam has not
		// started; only the message prefix is fixed, as a countdown follows it.
		server.find("exams", "e1").put("begin_time", "2099-01-01 09:00:00");
		detail.findViewById(R.id.my_apply).performClick();
		// String.valueOf keeps the check from failing on a null toast text while nothing has been
		// shown yet.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("考试还未开始，距离开始还有"));
		server.find("exams", "e1").put("begin_time", "2025-01-01 09:00:00");
		// With a past begin time and an end time the test expects to be over, the click reports
		// the exam as ended.
		server.find("exams", "e1").put("end_time", "2025-12-31 18:00:00");
		detail.findViewById(R.id.my_apply).performClick();
		waitFor(() -> "考试已经结束".equals(ShadowToast.getTextOfLatestToast()));
		// Pushing the end time far ahead opens the window, so the next click starts the exam.
		server.find("exams", "e1").put("end_time", "2099-12-31 18:00:00");

		detail.findViewById(R.id.my_apply).performClick();
		WebViewExamActivity page = next(detail, WebViewExamActivity.class);
		assertEquals(server.file("exam-e1.html"), shadowOf((WebView) page.findViewById(R.id.preview_doc_webview)).getLastLoadedUrl());
		// Back during an unsubmitted exam shows a confirmation popup and keeps the page open.
		page.findViewById(R.id.back_btn).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		assertFalse(page.isFinishing());
		// The left button closes the popup and leaves the page running, so the exam can still be
		// submitted.
		popup().getContentView().findViewById(R.id.leftBtn).performClick();
		submitExam("e1", 90);
		page.findViewById(R.id.back_btn).performClick();
		// Once the exam is submitted, back leads to the page finishing.
		waitFor(() -> page.isFinishing());
		// The detail screen has to be restarted to fetch the new state, after which the button
		// offers to view the result.
		restart(detail);
		waitFor(() -> "立即查看".equals(text(root, R.id.my_apply)));
		detail.findViewById(R.id.my_apply).performClick();
		WebViewExamActivity result = next(detail, WebViewExamActivity.class);
		assertEquals(server.file("exam-e1-result.html"), shadowOf((WebView) result.findViewById(R.id.preview_doc_webview)).getLastLoadedUrl());
		result.findViewById(R.id.back_btn).performClick();
		// The result page finishes at once on back, with no popup and no wait.
		assertTrue(result.isFinishing());
	}

	@Test
	public void aSimulatedExamShowsItsHistoryAndIsTriedAgain() throws Exception {
		SimpleFragment[] simulated = pages(openModule(2, "main_exam"), R.id.rbExamSimu, SimuExamFragment.class);
		tap(list(simulated[0].getView(), 1), 0);
		SimuExamDetailActivity detail = next(simulated[0].getActivity(), SimuExamDetailActivity.class);
		ListView history = (ListView) detail.findViewById(R.id.exam_history_listView);
		// The three history rows begin with the best score and then the last score.
		assertEquals(3, history.getAdapter().getCount());
		View best = history.getAdapter().getView(0, null, history);
		assertEquals("最高成绩", text(best, R.id.type_name));
		assertEquals("88.5分", text(best, R.id.simulation_exam_score));
		View last = history.getAdapter().getView(1, null, history);
		assertEquals("最后成绩", text(last, R.id.type_name));
		assertEquals("2026-11-10 10:00", text(last, R.id.simulation_exam_time));
		last.findViewById(R.id.simulation_exam_look).performClick();
		// The look button passes the attempt's page to the web activity in the "url" extra instead
		// of loading it here.
		assertEquals(server.file("exam-attempt-h3.html"), next(detail, WebViewExamActivity.class).getIntent().getStringExtra("url"));

		assertEquals("开始模拟", text(detail.getWindow().getDecorView(), R.id.my_apply));
		detail.findViewById(R.id.my_apply).performClick();
		WebViewExamActivity page = next(detail, WebViewExamActivity.class);
		assertEquals(server.file("exam-e3.html"), shadowOf((WebView) page.findViewById(R.id.preview_doc_webview)).getLastLoadedUrl());
		// A submission with score 70 should become the new last score after the reload.
		submitExam("e3", 70);
		page.findViewById(R.id.back_btn).performClick();
		assertTrue(page.isFinishing());
		restart(detail);
		// The new attempt raises the history to four rows, and row 1, the last score, shows 70
		// with one decimal as "70.0分".
		waitFor(() -> history.getAdapter().getCount() == 4);
		assertEquals("70.0分", text(history.getAdapter().getView(1, null, history), R.id.simulation_exam_score));
	}
}
