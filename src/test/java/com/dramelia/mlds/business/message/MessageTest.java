/*
 * Checks the message list opened from the main screen: the order of messages, reading them,
 * swipe-delete, and the unread badge and dot. unread reads the count kept on the last saved
 * UserBean. The server's messages and users rows are read to confirm that each change reached it.
 * Position 0 is the pull-to-refresh header, so an adapter count of 4 means three messages at
 * positions 1 to 3.
 */
package com.dramelia.mlds.business.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.bean.MenuBean;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.message.bean.MessageListBean;
import com.dramelia.mlds.business.message.view.MessageActivity;
import com.dramelia.mlds.business.message.view.MessageDetailActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

public class MessageTest extends AppTestCase {

	static int unread() {
		return DataSupport.findLast(UserBean.class).getUnread_count();
	}

	/**
	 * Sends a left drag at mid-height from x=300 through x=200 to x=20, as four events 50 ms
	 * apart. The row receives a horizontal move before the finger lifts far to the left, and the
	 * test clicks the row's delete holder right after.
	 */
	static void swipeLeft(View row) {
		long t = SystemClock.uptimeMillis();
		int y = row.getHeight() / 2;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, y, 0));
	}

	@Test
	public void messagesAreListedReadAndSwipeDeleted() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		// Menu row 8 is the message row. Its icon is the "more" variant while messages are unread
		// and must change to the plain message icon once the count reaches zero.
		final MenuBean messageRow = (MenuBean) menu.getAdapter().getItem(8);
		assertEquals(R.drawable.leftnav_btn_message_more, messageRow.getIcon());
		// Passing a null view is enough here: the adapter position picks the row.
		menu.performItemClick(null, 8, 8);
		Intent next = shadowOf(main).getNextStartedActivity();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
		final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 4);
		// newest first, under the pull header
		assertEquals("培训班报名提醒", ((MessageListBean) list.getItemAtPosition(1)).getTitle());
		assertEquals("欢迎使用移动学习", ((MessageListBean) list.getItemAtPosition(3)).getTitle());

		// reading the unread type 2 message shows it, marks it read and lowers the badge
		assertEquals(2, unread());
		// Position 1 is the newest message, the unread one whose detail is checked below.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
		assertEquals("培训班报名提醒", ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
		assertEquals("发送人：培训中心", ((TextView) detail.findViewById(R.id.msg_auther)).getText().toString());
		waitFor(() -> "新员工培训班报名即将截止。".equals(((TextView) detail.findViewById(R.id.msg_content)).getText().toString().trim()));
		waitFor(() -> unread() == 1);
		// The server must now hold status "2" for message m3 and an unread_count of 1 for user u1,
		// matching the local count.
		assertEquals("2", server.find("messages", "m3").getString("status"));
		assertEquals(1, server.find("users", "u1").getIntValue("unread_count"));

		// reading a read one changes nothing
		list.performItemClick(list.getChildAt(2), 2, 2);
		// getNextStartedActivity both detects the start and removes it from the queue, so later
		// checks see only new starts.
		waitFor(() -> shadowOf(messages).getNextStartedActivity() != null);
		assertEquals(1, unread());

		// swiping the last unread one aside and deleting it clears the badge
		list.setSelection(3);
		// After setSelection(3), the last message must be laid out before getChildAt can reach it.
		// The child index is the position minus the first visible position.
		waitFor(() -> list.getLastVisiblePosition() == 3);
		View row = list.getChildAt(3 - list.getFirstVisiblePosition());
		swipeLeft(row);
		row.findViewById(R.id.holder).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Message m1 is gone from the server, and the menu icon and the user's unread_count return
		// to their plain values. This shows that the deleted row was the last unread message.
		assertEquals(null, server.find("messages", "m1"));
		assertEquals(R.drawable.common_right_nav_btn_message, messageRow.getIcon());
		assertEquals(0, server.find("users", "u1").getIntValue("unread_count"));
	}

	@Test
	public void readingEveryUnreadMessageFromTheTitleBarClearsTheDot() throws Exception {
		MainActivity main = LoginTest.loginToMain();
		View dot = main.findViewById(R.id.common_fragment_menu_msg_hit_image);
		assertEquals(View.VISIBLE, dot.getVisibility());
		main.findViewById(R.id.common_fragment_menu_message).performClick();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Positions 1 and 3 hold the two unread messages. Each detail start is taken off the queue
		// before the next tap.
		for (int i : new int[] { 1, 3 }) { // the two unread ones
			list.performItemClick(null, i, i);
			waitFor(() -> shadowOf(messages).getNextStartedActivity() != null);
		}
		waitFor(() -> unread() == 0);
		// The dot ends INVISIBLE, not GONE, once the count reaches 0.
		assertEquals(View.INVISIBLE, dot.getVisibility());
	}
}
