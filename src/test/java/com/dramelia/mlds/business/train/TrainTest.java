/*
 * Exercises the training screens against the test server's class, class_users and train_leaves
 * tables: the newest and my-classes lists, sign-up, the detail tabs, questionnaires, leave
 * requests, cancelling and changing period. Each test starts with training, which logs in and
 * opens training from the side menu; fragment, list and row then find lists and their rows, and
 * open and started follow a click to the activity it starts and build that activity. toast,
 * confirm and pick drive the toasts, the popup and the time wheels, while applied reads u1's
 * sign-up status straight from the server table to check what the screens did.
 */
package com.dramelia.mlds.business.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.train.bean.LecturerBean;
import com.dramelia.mlds.business.train.bean.QuestionnaireBean;
import com.dramelia.mlds.business.train.bean.TrainClassDetail;
import com.dramelia.mlds.business.train.view.AskLeaveActListActivity;
import com.dramelia.mlds.business.train.view.AskLeaveActivity;
import com.dramelia.mlds.business.train.view.GaiQiActivity;
import com.dramelia.mlds.business.train.view.LecturerDetailActivity;
import com.dramelia.mlds.business.train.view.MyTrainClassTabFragment;
import com.dramelia.mlds.business.train.view.OpenTrainClassTabFragment;
import com.dramelia.mlds.business.train.view.QuestionnaireDetailActivity;
import com.dramelia.mlds.business.train.view.ScheduleActivity;
import com.dramelia.mlds.business.train.view.TrainDetailTabFragment;
import com.dramelia.mlds.business.train.view.TrainSignUpActivity;
import com.dramelia.mlds.business.train.view.TrainSignUpPagerFragment;
import com.dramelia.mlds.business.train.view.TrainTabFragment;
import com.dramelia.mlds.business.train.view.TrianCheckPagerFragment;
import com.dramelia.mlds.business.train.view.TrianEndPagerFragment;
import com.dramelia.mlds.business.xyq.view.PhotoViewBySimpleActivity;
import com.dramelia.mlds.common.myview.pickerview.lib.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TrainTest extends AppTestCase {

	/** Logs in and opens training from the side menu; the newest classes are showing. */
	static MainActivity training() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		// Position 2 in the side menu opens training, and the helper returns once the
		// newest-classes fragment exists.
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		menu.performItemClick(null, 2, 2);
		waitFor(() -> fragment(main.getSupportFragmentManager(), OpenTrainClassTabFragment.class) != null);
		return main;
	}

	static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
		// The first fragment of that class, in the order the manager lists them, is returned; null
		// entries fail isInstance and are skipped, and null comes back when nothing matches.
		for (Fragment f : fm.getFragments())
			if (c.isInstance(f))
				return c.cast(f);
		return null;
	}

	/** The list of a list fragment, once it shows that many rows. */
	static ListView list(Fragment f, int rows) throws Exception {
		ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The count includes the pull-to-refresh header, so a list with 3 classes reports 4.
		waitFor(() -> lv.getAdapter().getCount() == rows + 1);
		return lv;
	}

	/** Row i (from 0) under the pull-down header. */
	static View row(ListView lv, int i) {
		// Row i sits at adapter position i + 1, and the adapter is asked for a view with no view
		// to reuse.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The newest classes list, with its three classes. */
	static ListView newest(MainActivity main) throws Exception {
		return list(fragment(main.getSupportFragmentManager(), OpenTrainClassTabFragment.class), 3);
	}

	/** My classes, on the page of the fragment class given. */
	static <T extends Fragment> T myClasses(MainActivity main, Class<T> page) throws Exception {
		// The rb2 tab of the training tabs shows my classes; the wait covers both the my-classes
		// fragment and the requested page inside its child manager.
		fragment(main.getSupportFragmentManager(), TrainTabFragment.class).getView().findViewById(R.id.rb2).performClick();
		waitFor(() -> {
			MyTrainClassTabFragment my = fragment(main.getSupportFragmentManager(), MyTrainClassTabFragment.class);
			return my != null && fragment(my.getChildFragmentManager(), page) != null;
		});
		return fragment(fragment(main.getSupportFragmentManager(), MyTrainClassTabFragment.class).getChildFragmentManager(), page);
	}

	/** Waits for the activity that the screen starts, of that class, and builds it. */
	static <T extends Activity> T started(Activity from, Class<T> c) throws Exception {
		// peekNextStartedActivity waits without consuming, getNextStartedActivity then takes the
		// intent so the next call sees a later one, and the assert fails if a different screen was
		// started.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}

	/** Taps row i of the list and builds the screen that opens. */
	static <T extends Activity> T open(ListView lv, int i, Activity from, Class<T> c) throws Exception {
		// The click passes the row's view and the same i + 1 offset that row uses.
		lv.performItemClick(row(lv, i), i + 1, i + 1);
		return started(from, c);
	}

	/** A view of the screen, once a tab has put it there. */
	@SuppressWarnings("unchecked")
	static <V extends View> V shown(Activity a, int id) throws Exception {
		// Views on tab pages are added only when the tab is shown, so the lookup waits until the
		// view exists.
		waitFor(() -> a.findViewById(id) != null);
		return (V) a.findViewById(id);
	}

	static void toast(String text) throws Exception {
		// Only the latest toast is compared, so a later toast with other text makes the wait fail
		// to match.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Confirms the open confirmation popup. */
	static void confirm() {
		// This fails unless a popup window has been shown; it clicks the popup's sure button.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
	}

	@Test
	public void listsShowTheNewestAndMyClassesWithDatesAndBadges() throws Exception {
		// Row cu4 is given to u1 before login, so the classes listed when training opens include
		// it.
		server.find("class_users", "cu4").put("user_id", "u1");
		MainActivity main = training();
		ListView newest = newest(main);
		View t2 = row(newest, 0);
		assertEquals("管理干部研修班", text(t2, R.id.train_className));
		assertEquals("活动时间：2036-06-01 09:00至2036-06-30 17:00", text(t2, R.id.train_time));
		assertEquals("报名时间：2020-01-01 00:00至2036-05-31 23:59", text(t2, R.id.apply_train_time));
		assertEquals(View.GONE, t2.findViewById(R.id.is_applied_image).getVisibility());
		// The second newest class carries the applied badge but no leave button, unlike the first.
		assertEquals(View.VISIBLE, row(newest, 1).findViewById(R.id.is_applied_image).getVisibility());
		assertEquals(View.GONE, row(newest, 1).findViewById(R.id.tv_qingjia).getVisibility());

		// Each page of my classes holds one class here: the signed-up class, the class under check
		// and the ended class.
		View t1 = row(list(myClasses(main, TrainSignUpPagerFragment.class), 1), 0);
		assertEquals("新员工培训班", text(t1, R.id.train_className));
		// For the signed-up class, leave and change period are enabled but cancel is not.
		assertTrue(t1.findViewById(R.id.tv_qingjia).isEnabled());
		assertFalse(t1.findViewById(R.id.tv_quxiao).isEnabled());
		assertTrue(t1.findViewById(R.id.tv_gaiqu).isEnabled());
		assertEquals("管理干部研修班", text(row(list(myClasses(main, TrianCheckPagerFragment.class), 1), 0), R.id.train_className));
		View t3 = row(list(myClasses(main, TrianEndPagerFragment.class), 1), 0);
		assertEquals("销售精英训练营", text(t3, R.id.train_className));
		assertEquals("活动时间：2020-03-01 09:00至2020-06-30 17:00", text(t3, R.id.train_time));
		assertEquals(View.VISIBLE, t3.findViewById(R.id.is_applied_image).getVisibility());
	}

	@Test
	public void aStudentNotYetAdmittedSignsUpAndEveryoneElseSeesTheDetail() throws Exception {
		MainActivity main = training();
		ListView newest = newest(main);
		// Only row 0 opens the sign-up screen; rows 1 and 2 open TrainDetailTabFragment, which
		// started's bound requires to be an activity.
		TrainSignUpActivity signUp = open(newest, 0, main, TrainSignUpActivity.class);
		assertEquals("报名", ((Button) signUp.findViewById(R.id.btn_opt)).getText().toString());
		TrainDetailTabFragment detail = open(newest, 1, main, TrainDetailTabFragment.class);
		assertEquals("t1", detail.getIntent().getStringExtra("train_id"));
		assertEquals("新员工培训班", ((TrainClassDetail) detail.getIntent().getSerializableExtra("serializeEntity")).getName());
		open(newest, 2, main, TrainDetailTabFragment.class);
	}

	@Test
	public void signUpShowsScheduleAndLecturersThenAppliesAndConfirms() throws Exception {
		MainActivity main = training();
		TrainSignUpActivity signUp = open(newest(main), 0, main, TrainSignUpActivity.class);
		assertEquals("组织部门：示范学院", text(signUp.getWindow().getDecorView(), R.id.tv_sector));
		ListView lecturers = (ListView) signUp.findViewById(R.id.lv_lecturer);
		// The lecturer list shows 2 rows until the toggle expands it to 3; position 2 is then the
		// third lecturer.
		assertEquals(2, lecturers.getAdapter().getCount());
		signUp.findViewById(R.id.iv_lecturer_up_or_down).performClick();
		assertEquals(3, lecturers.getAdapter().getCount());
		lecturers.performItemClick(null, 2, 2);
		LecturerDetailActivity lecturer = started(signUp, LecturerDetailActivity.class);
		assertEquals("刘洋", text(lecturer.getWindow().getDecorView(), R.id.tv_lecturer_name));
		assertEquals("销售总监", ((LecturerBean) lecturer.getIntent().getSerializableExtra("serializeEntity")).getTitle());

		signUp.findViewById(R.id.tv_schedule).performClick();
		ScheduleActivity schedule = started(signUp, ScheduleActivity.class);
		ListView rows = (ListView) schedule.findViewById(R.id.list);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("[自学]Java 入门", text(rows.getAdapter().getView(1, null, rows), R.id.schedule_name2));
		rows.performItemClick(null, 1, 1);
		// A schedule row cannot be opened before the sign-up is approved, so the click only shows
		// this toast.
		toast("报名通过后才能查看日程详情");

		Button opt = (Button) signUp.findViewById(R.id.btn_opt);
		// The first click turns the button into a confirm step, and only the second click applies,
		// starts the detail for t2 and finishes the sign-up screen.
		opt.performClick();
		waitFor(() -> "确认报名".equals(opt.getText().toString()));
		opt.performClick();
		TrainDetailTabFragment detail = started(signUp, TrainDetailTabFragment.class);
		assertEquals("t2", detail.getIntent().getStringExtra("train_id"));
		assertTrue(signUp.isFinishing());
		// After the apply, u1's row for t2 must hold 3.
		assertEquals(3, applied("t2"));
	}

	@Test
	public void applyingFollowsTheAuditRuleAndTheClassLimit() throws Exception {
		// The class is changed on the server before login: audit rule "2" and a limit of 1.
		server.find("classes", "t2").put("audit_flag", "2");
		server.find("classes", "t2").put("upper_limit_count", 1);
		MainActivity main = training();
		TrainSignUpActivity signUp = open(newest(main), 0, main, TrainSignUpActivity.class);
		Button opt = (Button) signUp.findViewById(R.id.btn_opt);
		opt.performClick();
		// With the limit at 1 the apply is refused with the "full" toast, and no row for u1 is
		// written, so applied reads 0.
		toast("报名人数已满");
		assertEquals(0, applied("t2"));
		// The limit is raised on the server while the screen stays open; the next click applies,
		// leaves the button unclickable with the pending text, and stores 2.
		server.find("classes", "t2").put("upper_limit_count", 2);
		opt.performClick();
		waitFor(() -> "待审核".equals(opt.getText().toString()));
		assertFalse(opt.isClickable());
		assertEquals(2, applied("t2"));
	}

	@Test
	public void detailTabsShowGuideScheduleAndQuestionnaires() throws Exception {
		MainActivity main = training();
		TrainDetailTabFragment detail = open(newest(main), 1, main, TrainDetailTabFragment.class);
		// The guide tab is read from the decor view, since its text views live on the tab's page.
		View page = detail.getWindow().getDecorView();
		assertTrue(text(page, R.id.tv_introduction).startsWith("帮助新员工了解公司文化"));
		assertEquals("报名时间：2020-08-01 00:00至2020-08-31 23:59", text(page, R.id.tv_time));
		assertTrue(text(page, R.id.tv_tips).startsWith("报到地点：培训中心一号楼大厅"));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_lecturer)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_sign_qr).getVisibility());
		detail.findViewById(R.id.sign_qr).performClick();
		Intent qr = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoViewBySimpleActivity.class.getName(), qr.getComponent().getClassName());
		// The QR image opens in the photo viewer, with a url that ends in this class's QR file.
		assertTrue(qr.getStringExtra("url").endsWith("/files/qr-t1.png"));

		detail.findViewById(R.id.rb2).performClick();
		ListView schedule = shown(detail, R.id.list);
		// The schedule tab's list may have no adapter yet, so that is checked before its count.
		waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getCount() == 6);
		assertEquals("[自学]数据结构", text(schedule.getAdapter().getView(5, null, schedule), R.id.schedule_name2));
		// Row 2 of the schedule holds a nested list of two sessions.
		ListView sessions = (ListView) schedule.getAdapter().getView(2, null, schedule).findViewById(R.id.lv_list);
		assertEquals(2, sessions.getAdapter().getCount());
		assertEquals("[集中]岗位技能集中授课", text(sessions.getAdapter().getView(0, null, sessions), R.id.schedule_name));
		schedule.performItemClick(null, 5, 5);
		// Clicking row 5 is refused with a toast and does not open the course.
		toast("暂时不能查看该课程");

		detail.findViewById(R.id.rb3).performClick();
		ListView research = shown(detail, R.id.lv_research);
		ListView assess = shown(detail, R.id.lv_assess);
		// The survey tab shows 3 research rows and 4 assessment rows; row 0 of research carries
		// the ended marker.
		waitFor(() -> research.getAdapter().getCount() == 3 && assess.getAdapter().getCount() == 4);
		assertEquals(View.VISIBLE, research.getAdapter().getView(0, null, research).findViewById(R.id.suveys_over).getVisibility());
		research.performItemClick(null, 1, 1);
		QuestionnaireDetailActivity survey = started(detail, QuestionnaireDetailActivity.class);
		assertEquals("培训需求调研", ((QuestionnaireBean) survey.getIntent().getSerializableExtra("serializeEntity")).getTitle());
		assertTrue(((QuestionnaireBean) survey.getIntent().getSerializableExtra("serializeEntity")).getUrl().endsWith("/files/survey-ts1.html"));
		assess.performItemClick(null, 0, 0);
		assertEquals("培训班整体评估", ((QuestionnaireBean) started(detail, QuestionnaireDetailActivity.class).getIntent().getSerializableExtra("serializeEntity")).getTitle());
	}

	@Test
	public void questionnairesAndAssessmentsRefuseOutsideTheirTimes() throws Exception {
		MainActivity main = training();
		TrainDetailTabFragment detail = open(newest(main), 1, main, TrainDetailTabFragment.class);
		detail.findViewById(R.id.rb3).performClick();
		ListView research = shown(detail, R.id.lv_research);
		ListView assess = shown(detail, R.id.lv_assess);
		waitFor(() -> research.getAdapter().getCount() == 3 && assess.getAdapter().getCount() == 4);
		// Research rows 0 and 2 fall outside their times; assessment rows 3 and 2 are refused for
		// different reasons; only assessment row 1 opens.
		research.performItemClick(null, 0, 0);
		toast("调研已结束");
		research.performItemClick(null, 2, 2);
		toast("调研尚未开始");
		assess.performItemClick(null, 3, 3);
		toast("考核尚未开始");
		assess.performItemClick(null, 2, 2);
		toast("请到现场参加考核");
		assess.performItemClick(null, 1, 1);
		assertEquals("开班仪式评估", ((QuestionnaireBean) started(detail, QuestionnaireDetailActivity.class).getIntent().getSerializableExtra("serializeEntity")).getTitle());
	}

	@Test
	public void askingForLeaveTakesAnActivityAndAPartOfItsTime() throws Exception {
		MainActivity main = training();
		// The leave button on the signed-up class starts the leave form from the main activity, so
		// the form is built from main's next started intent.
		row(list(myClasses(main, TrainSignUpPagerFragment.class), 1), 0).findViewById(R.id.tv_qingjia).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<AskLeaveActivity> form = Robolectric.buildActivity(AskLeaveActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		AskLeaveActivity leave = form.get();
		View page = leave.getWindow().getDecorView();
		assertEquals("岗位技能集中授课", text(page, R.id.train_suveys_title));
		// The activity is picked twice, first 1 and then 0, so the form ends on the activity it
		// started with while proving that a choice changes the title.
		for (int choice : new int[] { 1, 0 }) {
			leave.findViewById(R.id.rl_activity).performClick();
			ListView activities = (ListView) started(leave, AskLeaveActListActivity.class).findViewById(R.id.lv);
			assertEquals(2, activities.getAdapter().getCount());
			activities.performItemClick(null, choice, choice);
			// Pausing and resuming the form runs its resume path, as coming back from the activity
			// list would, before the title is checked.
			form.pause().resume();
			assertEquals(choice == 1 ? "团队拓展活动" : "岗位技能集中授课", text(page, R.id.train_suveys_title));
		}
		// A start of 8:30 is rejected as outside the activity's time, and 13:00 is accepted.
		leave.findViewById(R.id.tv_start_time).performClick();
		pick(leave, 2036, 6, 2, 8, 30);
		toast("请假时间需要在活动时间范围内");
		leave.findViewById(R.id.tv_start_time).performClick();
		pick(leave, 2036, 6, 2, 13, 0);
		// the whole activity, then a part of it again: its start is picked anew
		leave.findViewById(R.id.type_rb2).performClick();
		waitFor(() -> !"0".equals(text(page, R.id.tv_leave_time)));
		leave.findViewById(R.id.type_rb1).performClick();
		leave.findViewById(R.id.tv_submit).performClick();
		toast("请选择请假开始时间");
		leave.findViewById(R.id.tv_start_time).performClick();
		pick(leave, 2036, 6, 2, 13, 0);
		leave.findViewById(R.id.tv_end_time).performClick();
		pick(leave, 2036, 6, 2, 17, 30);
		// The picked end time is shown with seconds, and the leave time of 4.5 equals the hours
		// from 13:00 to 17:30.
		assertEquals("2036-06-02 17:30:00", text(page, R.id.tv_end_time));
		waitFor(() -> "4.5".equals(text(page, R.id.tv_leave_time)));
		((EditText) leave.findViewById(R.id.et_detail)).setText("参加行业会议");
		leave.findViewById(R.id.tv_submit).performClick();
		toast("请假单已提交，等待李四审核");
		assertTrue(leave.isFinishing());
		// The newest train_leaves row must hold activity ta3, the 13:00 start and the 4.5 hours.
		JSONObject saved = server.table("train_leaves").getJSONObject(server.table("train_leaves").size() - 1);
		assertEquals("ta3", saved.getString("activity_id"));
		assertEquals("2036-06-02 13:00:00", saved.getString("begin_time"));
		assertEquals("4.5", saved.getString("loss_course_time"));
	}

	@Test
	public void cancellingASignUpAndChangingPeriodShowInMyClasses() throws Exception {
		// Making cu4 u1's row with status 3 puts a second class, t2, on the unfinished page.
		server.find("class_users", "cu4").fluentPut("user_id", "u1").put("is_applied", 3);
		MainActivity main = training();
		Fragment unfinished = myClasses(main, TrainSignUpPagerFragment.class);
		View t2 = row(list(unfinished, 2), 0);
		assertEquals("管理干部研修班", text(t2, R.id.train_className));
		// Cancelling t2 and confirming the popup drops the list to one class and sets u1's status
		// for t2 to 5.
		t2.findViewById(R.id.tv_quxiao).performClick();
		confirm();
		View t1 = row(list(unfinished, 1), 0);
		assertEquals("新员工培训班", text(t1, R.id.train_className));
		assertEquals(5, applied("t2"));

		t1.findViewById(R.id.tv_gaiqu).performClick();
		GaiQiActivity change = started(main, GaiQiActivity.class);
		// The period list reports 3 entries, the header and two periods; row 0 carries the badge
		// of the period u1 is in.
		ListView periods = ((PullToRefreshListView) shown(change, R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> periods.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, row(periods, 0).findViewById(R.id.is_applied_image).getVisibility());
		// Choosing the current period is refused with a toast, while choosing row 1 and confirming
		// finishes the change screen.
		row(periods, 0).findViewById(R.id.tv_qingjia).performClick();
		confirm();
		toast("您已在该期次");
		View second = row(periods, 1);
		assertEquals("培训地点：培训中心二号楼", text(second, R.id.apply_train_time));
		second.findViewById(R.id.tv_qingjia).performClick();
		confirm();
		waitFor(change::isFinishing);
		((PullToRefreshListView) unfinished.getView().findViewById(R.id.pull_refresh_list)).setRefreshing();
		waitFor(() -> text(row(list(unfinished, 1), 0), R.id.train_time).equals("活动时间：2036-09-01 09:00至2036-12-31 17:00"));
	}

	/** Turns the wheels of the time picker on the screen to the time and confirms it. */
	static void pick(Activity a, int year, int month, int day, int hour, int minute) {
		// Every view on the screen is collected in depth-first order, and the first five
		// WheelViews are taken as year, month, day, hour and minute.
		List<View> views = new ArrayList<View>();
		views(a.getWindow().getDecorView(), views);
		List<WheelView> wheels = new ArrayList<WheelView>();
		for (View v : views)
			if (v instanceof WheelView)
				wheels.add((WheelView) v);
		// The year wheel's index is the year minus 1930, month and day count from 0 so month 6
		// becomes item 5, and hour and minute are used as given.
		int[] items = { year - 1930, month - 1, day - 1, hour, minute };
		for (int i = 0; i < 5; i++)
			wheels.get(i).setCurrentItem(items[i]);
		// Every text view reading 确定 is clicked, which confirms the picker.
		for (View v : views)
			if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString()))
				v.performClick();
	}

	static void views(View v, List<View> into) {
		// A view is added before its children, so the list is in pre-order.
		into.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), into);
	}

	/** u1's is_applied in a class. */
	static int applied(String classId) {
		// The first class_users row for this class and u1 gives the status; 0 is returned both
		// when no row exists and when the status is 0.
		for (Object o : server.table("class_users"))
			if (((JSONObject) o).getString("class_id").equals(classId) && ((JSONObject) o).getString("user_id").equals("u1"))
				return ((JSONObject) o).getIntValue("is_applied");
		return 0;
	}
}
