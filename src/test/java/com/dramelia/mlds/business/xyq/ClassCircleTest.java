package com.dramelia.mlds.business.xyq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.controller.FragmentController;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.xyq.bean.XYQTalkBean;
import com.dramelia.mlds.business.xyq.view.ClassmateListActivity;
import com.dramelia.mlds.business.xyq.view.ForwardingActivity;
import com.dramelia.mlds.business.xyq.view.FriendPersonalInfoActivity;
import com.dramelia.mlds.business.xyq.view.PhotoViewBySimpleActivity;
import com.dramelia.mlds.business.xyq.view.TalkFragment;
import com.dramelia.mlds.business.xyq.view.XYQFragment;
import com.dramelia.mlds.business.xyq.view.XYQTalkActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ClassCircleTest extends AppTestCase {

	MainActivity main;
	XYQFragment circle;

	/** Logs in and opens the class circle from the menu; it lists my classes. */
	void openCircle() throws Exception {
		FragmentController.instance = null; // the singleton still holds an earlier test's main screen
		main = LoginTest.loginToMain();
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		int row = Arrays.asList(main.getResources().getStringArray(R.array.menu_fragment_ClassName)).indexOf(XYQFragment.class.getName());
		menu.performItemClick(null, row, row);
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("main_xyq") != null);
		circle = (XYQFragment) main.getSupportFragmentManager().findFragmentByTag("main_xyq");
		waitFor(() -> list(circle.getView()).getChildCount() > 3);
	}

	/** Taps a class of the circle and opens its feed, once its loads have come in. */
	ActivityController<XYQTalkActivity> openClass(int position) throws Exception {
		row(list(circle.getView()), position).performClick();
		ActivityController<XYQTalkActivity> c = Robolectric.buildActivity(XYQTalkActivity.class, shadowOf(main).getNextStartedActivity()).create().start();
		TalkFragment feed = c.get().getTalkFragment();
		waitFor(() -> !feed.getList().isEmpty());
		Object first = feed.getList().get(0);
		c.postCreate(null).resume().visible(); // TalkFragment loads again on resume
		waitFor(() -> feed.getList().get(0) != first && row(list(feed.getView()), feed.getList().size() - 1) != null);
		return c;
	}

	static <T extends AbsListView> T list(View root) {
		return ((PullToRefreshAdapterViewBase<T>) root.findViewById(root.findViewById(R.id.pull_refresh_grid) != null ? R.id.pull_refresh_grid : R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The row showing an adapter position (ListViews count their header rows first). */
	static View row(AbsListView list, int position) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getChildAt(position + headers - list.getFirstVisiblePosition());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void confirmPopup() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.btn_del_sure).performClick();
	}

	static boolean praised(String msgId, String uid) {
		for (Object o : server.table("alumni_praises"))
			if (msgId.equals(((JSONObject) o).getString("msg_id")) && uid.equals(((JSONObject) o).getString("user_id")))
				return true;
		return false;
	}

	@Test
	public void myClassesShowTheirNewestMessageAndOpenTheirFeed() throws Exception {
		openCircle();
		ListView classes = list(circle.getView());
		assertEquals("新员工培训班", text(row(classes, 0), R.id.class_name));
		assertEquals("今天的课程很有收获", text(row(classes, 0), R.id.content));
		assertEquals("研修班第一次集体活动", text(row(classes, 1), R.id.content));
		assertEquals("销售精英训练营", text(row(classes, 2), R.id.class_name));
		assertEquals("", text(row(classes, 2), R.id.content));

		XYQTalkActivity talk = openClass(0).get();
		assertEquals("新员工培训班", text(talk.getBaseView(), R.id.action_bar_title));
		ListView posts = list(talk.getTalkFragment().getView());
		assertEquals(2, talk.getTalkFragment().getList().size());
		View mine = row(posts, 0), theirs = row(posts, 1);
		assertEquals("张三", text(mine, R.id.xyq_item_name));
		assertEquals("今天的课程很有收获", ((TextView) ((ViewGroup) mine.findViewById(R.id.xyq_item_content)).getChildAt(0)).getText().toString());
		assertEquals(2, ((GridView) mine.findViewById(R.id.xyq_image_GridView)).getCount());
		assertEquals("李四", text(mine, R.id.xyq_praise_view));
		assertEquals("李四", text(theirs, R.id.xyq_item_name));
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.user_type_tag).getVisibility());
		ListView replies = (ListView) theirs.findViewById(R.id.xyq_comments_listView);
		assertEquals("张三:欢迎欢迎", text(replies.getChildAt(0), R.id.reply_content));
		assertEquals("李四回复张三:谢谢张三", text(replies.getChildAt(1), R.id.reply_content));

		// a photo of the post opens full screen
		GridView photos = (GridView) mine.findViewById(R.id.xyq_image_GridView);
		photos.getChildAt(1).findViewById(R.id.xyq_photo).performClick();
		Intent full = shadowOf(talk).getNextStartedActivity();
		assertEquals(PhotoViewBySimpleActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(server.file("p2-1.jpg"), full.getStringExtra("url"));
	}

	@Test
	public void praisingTogglesAndOnlyMyPostsCanBeDeleted() throws Exception {
		openCircle();
		XYQTalkActivity talk = openClass(0).get();
		ListView posts = list(talk.getTalkFragment().getView());
		View mine = row(posts, 0);
		mine.findViewById(R.id.praise_layout).performClick();
		assertEquals("已赞", text(mine, R.id.praise));
		assertEquals("李四,张三", text(mine, R.id.xyq_praise_view));
		waitFor(() -> praised("p2", "u1"));
		mine.findViewById(R.id.praise_layout).performClick();
		assertEquals("赞", text(mine, R.id.praise));
		assertEquals("李四", text(mine, R.id.xyq_praise_view));
		waitFor(() -> !praised("p2", "u1"));

		assertEquals(View.GONE, row(posts, 1).findViewById(R.id.del_msg).getVisibility());
		mine.findViewById(R.id.del_msg).performClick();
		confirmPopup();
		waitFor(() -> talk.getTalkFragment().getList().size() == 1);
		assertEquals("p1", ((XYQTalkBean) talk.getTalkFragment().getList().get(0)).getMy_id());
		assertEquals(null, server.find("posts", "p2"));
	}

	@Test
	public void repliesToAPostOrToAReplyCanBeDeletedAtOnce() throws Exception {
		openCircle();
		TalkFragment feed = openClass(0).get().getTalkFragment();
		ListView posts = list(feed.getView());
		final XYQTalkBean p1 = (XYQTalkBean) feed.getList().get(1);

		row(posts, 1).findViewById(R.id.comments_layout).performClick();
		assertEquals(View.VISIBLE, feed.optLayout.getVisibility());
		feed.send_comments.performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		feed.replyContent.setText("一起加油");
		feed.send_comments.performClick();
		waitFor(() -> p1.getReplylist().size() == 3);

		// to 李四's reply
		ListView replies = (ListView) row(posts, 1).findViewById(R.id.xyq_comments_listView);
		replies.getChildAt(1).findViewById(R.id.reply_content).performClick();
		assertEquals("回复李四:", feed.replyContent.getHint().toString());
		feed.replyContent.setText("不客气");
		feed.send_comments.performClick();
		waitFor(() -> p1.getReplylist().size() == 4);
		JSONObject sent = server.find("alumni_replies", p1.getReplylist().get(3).getMy_id()); // the id the reply got
		assertTrue(sent != null);
		assertEquals("u2", sent.getString("replyto_id"));
		waitFor(() -> ((ListView) row(posts, 1).findViewById(R.id.xyq_comments_listView)).getChildCount() == 4);
		replies = (ListView) row(posts, 1).findViewById(R.id.xyq_comments_listView);
		assertEquals("张三:一起加油", text(replies.getChildAt(2), R.id.reply_content));
		assertEquals("张三回复李四:不客气", text(replies.getChildAt(3), R.id.reply_content));

		// my reply, before any reload: deleted by the id the reply request gave it
		replies.getChildAt(3).findViewById(R.id.reply_content).performClick();
		confirmPopup();
		waitFor(() -> p1.getReplylist().size() == 3);
		assertEquals(null, server.find("alumni_replies", sent.getString("id")));
	}

	@Test
	public void aPostIsForwardedToMyOtherClasses() throws Exception {
		openCircle();
		XYQTalkActivity talk = openClass(0).get();
		row(list(talk.getTalkFragment().getView()), 0).findViewById(R.id.forwarding_layout).performClick();
		ForwardingActivity forward = next(talk, ForwardingActivity.class);
		ListView classes = list(forward.getBaseView());
		waitFor(() -> classes.getChildCount() == 3);
		assertEquals("管理干部研修班", text(row(classes, 0), R.id.xyq_class_name));
		assertEquals("销售精英训练营", text(row(classes, 1), R.id.xyq_class_name));
		forward.getRightBtn().performClick();
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

		((CheckBox) row(classes, 1).findViewById(R.id.xyq_class_cb)).setChecked(true);
		forward.getRightBtn().performClick();
		waitFor(forward::isFinishing);
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

		TalkFragment t3 = openClass(2).get().getTalkFragment();
		XYQTalkBean copy = (XYQTalkBean) t3.getList().get(0);
		assertEquals("今天的课程很有收获", copy.getContent());
		assertEquals(2, copy.getImgs().size());
		assertEquals(1, t3.getList().size());
	}

	@Test
	public void classmatesAndTheirProfiles() throws Exception {
		openCircle();
		XYQTalkActivity talk = openClass(0).get();
		talk.findViewById(R.id.iv_friend).performClick();
		ClassmateListActivity mates = next(talk, ClassmateListActivity.class);
		GridView grid = list(mates.getBaseView());
		waitFor(() -> grid.getChildCount() == 2);
		assertEquals("同学 ( 2 )", text(mates.getBaseView(), R.id.action_bar_title));
		assertEquals("李四", text(grid.getChildAt(1), R.id.friends_name));
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.friends_tag).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		waitFor(() -> shadowOf(mates).peekNextStartedActivity() != null);
		FriendPersonalInfoActivity profile = next(mates, FriendPersonalInfoActivity.class);
		assertEquals("李四", text(profile.getBaseView(), R.id.friend_name));
		assertEquals("13800000002", text(profile.getBaseView(), R.id.friend_phone));
		assertEquals("示范学院", text(profile.getBaseView(), R.id.friend_company));
		profile.findViewById(R.id.friend_head).performClick();
		assertEquals(server.file("head-u2.png"), shadowOf(profile).getNextStartedActivity().getStringExtra("url"));

		// the poster's avatar in the feed opens the same profile
		row(list(talk.getTalkFragment().getView()), 0).findViewById(R.id.headImage).performClick();
		waitFor(() -> shadowOf(talk).peekNextStartedActivity() != null);
		assertEquals("张三", text(next(talk, FriendPersonalInfoActivity.class).getBaseView(), R.id.friend_name));
	}
}
