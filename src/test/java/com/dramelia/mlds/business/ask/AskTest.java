/*
 * Robolectric tests of the Q&A module against the server's seeded data. Each test logs in, opens
 * the module from the side menu and switches its tabs, each a ViewPager of pull-to-refresh lists,
 * then opens question details and conversations. Replies arrive asynchronously, so every helper
 * waits with waitFor until the view or list reaches the expected state. Activities started by taps
 * are taken from the started-activity queue, built with Robolectric, and their results are fed
 * back to the detail by hand. The tests cover list order and the new-answer dot, the 140-character
 * limit on questions, answering and replying, and choosing the best answer.
 */
package com.dramelia.mlds.business.ask;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.ask.bean.AskBean;
import com.dramelia.mlds.business.ask.bean.AskReplyBean;
import com.dramelia.mlds.business.ask.view.AskAnswerDetailsActivity;
import com.dramelia.mlds.business.ask.view.AskQuestionsActivity;
import com.dramelia.mlds.business.ask.view.AskReplyDetailsActivity;
import com.dramelia.mlds.business.ask.view.AskTabFragment;
import com.dramelia.mlds.business.ask.view.MyQuestionTabFragment;
import com.dramelia.mlds.business.ask.view.SolveAnswerTabFragment;
import com.dramelia.mlds.business.ask.view.WaitingAnswerTabFragment;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.xyq.view.FriendPersonalInfoActivity;
import com.dramelia.mlds.common.base.view.scrollview.ListScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The Q&A: its lists and the new-answer dot, asking, answering and replying, the best answer. */
public class AskTest extends AppTestCase {

	/**
	 * Titles of the seeded questions: Q1 is the logged-in user's own question, Q2 is already
	 * solved, Q3 is waiting for answers.
	 */
	static final String Q1 = "如何快速上手新项目？", Q2 = "Java 的接口和抽象类有什么区别？", Q3 = "年度培训计划在哪里看？";

	/**
	 * Set by openAsk and read by menu and tab, so openAsk must run first in each test.
	 */
	MainActivity main;
	AskTabFragment ask;

	/** Logs in and opens the Q&A from the menu. */
	void openAsk() throws Exception {
		main = LoginTest.loginToMain();
		menu(AskTabFragment.class.getName());
		// The Q&A fragment is looked up by the tag the menu gives it.
		ask = (AskTabFragment) main.getSupportFragmentManager().findFragmentByTag("main_ask");
	}

	/** Taps the menu's row of that module and waits until it shows. */
	void menu(String className) throws Exception {
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		// The row is found by class name in one array and the same index picks the fragment tag
		// from another, so the two arrays must list modules in the same order.
		int row = Arrays.asList(main.getResources().getStringArray(R.array.menu_fragment_ClassName)).indexOf(className);
		menu.performItemClick(null, row, row);
		String tag = main.getResources().getStringArray(R.array.main_menu_fragment_tag)[row];
		// Waits until the fragment exists and is also not hidden, because a module opened earlier
		// can stay added while hidden.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& !main.getSupportFragmentManager().findFragmentByTag(tag).isHidden());
	}

	/** Taps a tab of the Q&A (rb1 waiting, rb2 solved, rb3 mine) and returns the pager it shows. */
	ViewPager tab(int rb, Class<?> cls) throws Exception {
		ask.getView().findViewById(rb).performClick();
		Fragment[] tab = new Fragment[1];
		waitFor(() -> {
			// Every fragment of the activity is scanned and the last one of the requested class is
			// kept.
			for (Fragment f : main.getSupportFragmentManager().getFragments())
				if (cls.isInstance(f))
					tab[0] = f;
			return tab[0] != null && tab[0].getView() != null;
		});
		return (ViewPager) tab[0].getView().findViewById(R.id.pager);
	}

	static PullToRefreshListView pullList(ViewPager pager, int page) throws Exception {
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		// The page's fragment may not have built its view yet, so this waits for it.
		waitFor(() -> f.getView() != null);
		return (PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list);
	}

	static ListView list(ViewPager pager, int page) throws Exception {
		return pullList(pager, page).getRefreshableView();
	}

	/** The titles a page of the pager lists, once it lists that many. */
	static List<String> titles(ViewPager pager, int page, int rows) throws Exception {
		ListView list = list(pager, page);
		// The list's adapter counts one header row at position 0, so for rows = 2 it waits for a
		// count of 3 and reads items 1 and 2.
		waitFor(() -> list.getAdapter().getCount() - 1 == rows);
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i <= rows; i++)
			titles.add(((AskBean) list.getAdapter().getItem(i)).getQuestion_title());
		return titles;
	}

	static String title(ViewPager pager, int page) {
		return pager.getAdapter().getPageTitle(page).toString();
	}


	/** Taps a row of a list of questions and opens the detail it starts. */
	static ActivityController<AskAnswerDetailsActivity> open(ListView list, int row) throws Exception {
		// Adds 1 for the same header row, so row 0 taps the first question.
		list.performItemClick(null, row + 1, row + 1);
		// The detail is built from the intent the tap started, not from a new one.
		return Robolectric.buildActivity(AskAnswerDetailsActivity.class, started(AskAnswerDetailsActivity.class)).setup();
	}

	static AdapterView<?> answerList(AskAnswerDetailsActivity detail) {
		return ((ListScrollView) detail.findViewById(R.id.ListScrollView)).getListView();
	}

	/** The answers a question's detail lists, once it lists that many. */
	static List<AskReplyBean> answers(AskAnswerDetailsActivity detail, int rows) throws Exception {
		AdapterView<?> list = answerList(detail);
		// The answer list has no header row, so items 0 to rows - 1 are read.
		waitFor(() -> list.getAdapter().getCount() == rows);
		List<AskReplyBean> answers = new ArrayList<AskReplyBean>();
		for (int i = 0; i < rows; i++)
			answers.add((AskReplyBean) list.getAdapter().getItem(i));
		return answers;
	}

	/** The conversation (answer and replies) the detail starts for a result, with its request code. */
	static AskReplyDetailsActivity chat(AskAnswerDetailsActivity detail, IntentForResult[] started, int code) throws Exception {
		// Cleared first so that a start found by an earlier call is not taken again.
		started[0] = null;
		waitFor(() -> {
			IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent().getClassName().equals(AskReplyDetailsActivity.class.getName()))
				started[0] = next;
			return started[0] != null;
		});
		// Request codes seen in these tests: 20 for a first answer, 1000 for going on under one's
		// own answer, 21 for tapping an answer row.
		assertEquals(code, started[0].requestCode);
		return Robolectric.buildActivity(AskReplyDetailsActivity.class, started[0].intent).setup().get();
	}

	/** The texts of a conversation's rows, once it has that many. */
	static List<String> rows(AskReplyDetailsActivity chat, int rows) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.lv_reply);
		waitFor(() -> list.getAdapter().getCount() == rows);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows; i++)
			texts.add(((AskReplyBean) list.getAdapter().getItem(i)).getContent());
		return texts;
	}

	static void send(AskReplyDetailsActivity chat, String text) {
		((EditText) chat.findViewById(R.id.answer_input)).setText(text);
		// The text is set before the send button is tapped, because the tap reads the input.
		chat.findViewById(R.id.send_answer).performClick();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void listsAndTheNewAnswerDot() throws Exception {
		openAsk();
		ImageView dot = (ImageView) ask.getView().findViewById(R.id.iv_red);
		waitFor(() -> dot.getVisibility() == View.VISIBLE); // Lisi has answered my question q1
		ViewPager solved = tab(R.id.ask_rb2, SolveAnswerTabFragment.class);
		// The solved tab lists only the seeded solved question on both of its pages.
		assertEquals(asList(Q2), titles(solved, 0, 1));
		assertEquals(asList(Q2), titles(solved, 1, 1));
		ViewPager waiting = tab(R.id.ask_rb1, WaitingAnswerTabFragment.class);
		assertEquals("最新", title(waiting, 0));
		// The latest page puts Q3 before Q1, and the hottest page below reverses them.
		assertEquals(asList(Q3, Q1), titles(waiting, 0, 2));
		assertEquals("最热", title(waiting, 1));
		assertEquals(asList(Q1, Q3), titles(waiting, 1, 2));
		ViewPager mine = tab(R.id.ask_rb3, MyQuestionTabFragment.class);
		assertEquals(asList(Q1), titles(mine, 1, 1)); // my questions
		assertEquals(asList(Q2), titles(mine, 2, 1)); // my answers
		assertEquals(asList(Q1), titles(mine, 0, 1)); // the latest replies to me

		// Opening the question shows its detail, takes it off the latest replies and clears the dot.
		AskAnswerDetailsActivity detail = open(list(mine, 0), 0).get();
		// Only one answer is listed, the other user's.
		assertEquals("李四", answers(detail, 1).get(0).getUser_name());
		// Only the header row is left, so the latest replies page is empty.
		assertEquals(0, list(mine, 0).getAdapter().getCount() - 1);
		assertEquals(View.GONE, dot.getVisibility());
		// The server has cleared it too: back from another module the dot is asked for again and
		// stays off (shown by hand first, so that the new reply is seen).
		menu(main.getResources().getString(R.string.main_fragment_class_home));
		dot.setVisibility(View.VISIBLE);
		menu(AskTabFragment.class.getName());
		waitFor(() -> dot.getVisibility() == View.GONE);
	}

	@Test
	public void askAQuestionOfAtMost140Characters() throws Exception {
		openAsk();
		ask.getView().findViewById(R.id.ask_rb4).performClick();
		AskQuestionsActivity asking = Robolectric.buildActivity(AskQuestionsActivity.class, started(AskQuestionsActivity.class)).setup().get();
		EditText content = (EditText) asking.findViewById(R.id.question_content);
		// One character over the 140 limit, so sending is refused with a toast.
		char[] long141 = new char[141];
		Arrays.fill(long141, '长');
		content.setText(new String(long141));
		asking.findViewById(R.id.right_btn).performClick();
		assertEquals("问题不能超过140个字", ShadowToast.getTextOfLatestToast());
		String question = " " + new String(long141, 0, 139) + "？ "; // 140 once trimmed
		content.setText(question);
		asking.findViewById(R.id.right_btn).performClick();
		// The page finishes once the question has been accepted.
		waitFor(() -> asking.isFinishing());

		ViewPager waiting = tab(R.id.ask_rb1, WaitingAnswerTabFragment.class);
		// The latest page now lists three questions, the new one trimmed.
		assertTrue(titles(waiting, 0, 3).contains(question.trim()));
		assertTrue(titles(tab(R.id.ask_rb3, MyQuestionTabFragment.class), 1, 2).contains(question.trim())); // my questions
	}

	@Test
	public void answerAQuestionThenReplyUnderTheAnswer() throws Exception {
		openAsk();
		ViewPager waiting = tab(R.id.ask_rb1, WaitingAnswerTabFragment.class);
		assertEquals(asList(Q3, Q1), titles(waiting, 0, 2));
		ActivityController<AskAnswerDetailsActivity> c = open(list(waiting, 0), 0);
		AskAnswerDetailsActivity detail = c.get();
		// The title is the first child of the tv_title group.
		assertEquals(Q3, ((TextView) ((ViewGroup) detail.findViewById(R.id.tv_title)).getChildAt(0)).getText().toString());
		assertEquals("李四", text(detail.getBaseView(), R.id.tv_author));
		// Before the user has answered, the button offers a first answer.
		assertEquals("我来回答", text(detail.getBaseView(), R.id.tv_reply));

		// My first answer: the detail learns of it and lists it.
		detail.findViewById(R.id.layout_answer).performClick();
		IntentForResult[] started = new IntentForResult[1];
		// First answer uses request code 20.
		AskReplyDetailsActivity chat = chat(detail, started, 20);
		send(chat, "在人力资源系统的培训栏目里。");
		// The conversation shows the question title and then the sent text.
		assertEquals(asList(Q3, "在人力资源系统的培训栏目里。"), rows(chat, 2));
		// Robolectric does not deliver the result by itself, so it is handed to the detail here.
		shadowOf(detail).receiveResult(started[0].intent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
		// After answering, the button offers to go on.
		assertEquals("继续回答", text(detail.getBaseView(), R.id.tv_reply));
		// Pausing and resuming makes the detail load its answers again.
		c.pause().resume();
		AskReplyBean mine = answers(detail, 1).get(0);
		assertEquals("张三", mine.getUser_name());
		assertEquals("在人力资源系统的培训栏目里。", mine.getAnswer_content());

		// Going on replies under that answer, and the reply is there the next time.
		detail.findViewById(R.id.layout_answer).performClick();
		// Going on under one's own answer uses request code 1000.
		chat = chat(detail, started, 1000);
		send(chat, "报名截止到月底。");
		assertEquals(asList(Q3, "报名截止到月底。"), rows(chat, 2));
		assertTrue(shadowOf(chat).getResultIntent().getBooleanExtra("answer_id", false)); // a reply, not a new answer
		shadowOf(detail).receiveResult(started[0].intent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
		detail.findViewById(R.id.layout_answer).performClick();
		// Opening the conversation again shows the reply came back from the server.
		assertEquals(asList(Q3, "报名截止到月底。"), rows(chat(detail, started, 1000), 2));
	}

	@Test
	public void theAskerPicksTheBestAnswer() throws Exception {
		openAsk();
		ViewPager mine = tab(R.id.ask_rb3, MyQuestionTabFragment.class);
		assertEquals(asList(Q1), titles(mine, 1, 1));
		ActivityController<AskAnswerDetailsActivity> c = open(list(mine, 1), 0);
		AskAnswerDetailsActivity detail = c.get();
		assertEquals(View.GONE, detail.findViewById(R.id.layout_bottom_opt).getVisibility()); // the asker does not answer
		// "0" marks an answer that is not the best one; it becomes "1" below.
		assertEquals("0", answers(detail, 1).get(0).getIs_best_answer());
		answerList(detail).performItemClick(null, 0, 0);
		IntentForResult[] started = new IntentForResult[1];
		// Tapping the answer row opens its conversation with request code 21.
		AskReplyDetailsActivity chat = chat(detail, started, 21);
		assertEquals(asList(Q1, "刚调到新项目组，代码量很大，应该从哪里看起？", "先读项目的 README 和架构文档，再跟着一个小需求把流程走一遍。",
				"架构文档在哪里能找到？", "在项目 wiki 的首页。"), rows(chat, 5));
		// The asker has no input box in the conversation.
		assertEquals(View.GONE, chat.findViewById(R.id.input_layout).getVisibility());

		// Lisi's avatar opens his profile.
		ListView rows = (ListView) chat.findViewById(R.id.lv_reply);
		// getView(4) builds the fifth row, the other user's last reply, whose avatar is tapped.
		rows.getAdapter().getView(4, null, rows).findViewById(R.id.iv_userhead).performClick();
		FriendPersonalInfoActivity profile = Robolectric.buildActivity(FriendPersonalInfoActivity.class, started(FriendPersonalInfoActivity.class)).setup().get();
		assertEquals("李四", text(profile.getBaseView(), R.id.friend_name));

		// The best answer: confirmed, it resolves the question, here and in the lists.
		assertEquals(View.VISIBLE, chat.getRightBtn().getVisibility());
		chat.getRightBtn().performClick();
		// Taps the confirm button of the popup the right button opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rightBtn).performClick();
		waitFor(() -> chat.findViewById(R.id.good_ask_icon).getVisibility() == View.VISIBLE);
		// Once an answer is best, the button is hidden.
		assertEquals(View.GONE, chat.getRightBtn().getVisibility());
		shadowOf(detail).receiveResult(started[0].intent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
		c.pause().resume();
		// Waits until the reloaded answer is marked best with "1".
		waitFor(() -> "1".equals(answers(detail, 1).get(0).getIs_best_answer()));
		answerList(detail).performItemClick(null, 0, 0);
		AskReplyDetailsActivity again = chat(detail, started, 21);
		assertEquals(View.VISIBLE, again.findViewById(R.id.good_ask_icon).getVisibility());
		// A reopened conversation still shows the best-answer icon and no picking button.
		assertEquals(View.GONE, again.getRightBtn().getVisibility());

		ViewPager solved = tab(R.id.ask_rb2, SolveAnswerTabFragment.class);
		for (int page = 0; page < 2; page++)
			pullList(solved, page).setRefreshing();
		assertEquals("最新", title(solved, 0));
		// Q1 now appears in the solved lists: first on the latest page, second on the hottest
		// page.
		assertEquals(asList(Q1, Q2), titles(solved, 0, 2));
		assertEquals("最热", title(solved, 1));
		assertEquals(asList(Q2, Q1), titles(solved, 1, 2));
	}
}
