/*
 * Robolectric tests of the document detail screen, opened from the newest list of the documents
 * module that DocListTest reaches. Helpers here open the detail from a list row, fetch the latest
 * popup, open the score/collect popup and read discussion rows by adapter item, skipping header
 * views. The tests check the header and brief, post comments and replies, score and collect and
 * then reopen the detail to see the server's state. They also check that a document the user may
 * not view refuses scoring, viewing and the popup.
 */
package com.dramelia.mlds.business.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.doc.bean.DocBean;
import com.dramelia.mlds.business.doc.view.AllDocFragment;
import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.view.tabview.TabDisBean;
import com.dramelia.mlds.common.base.view.tabview.TabDisDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The document detail: header, brief, discussion, scoring and collecting. */
public class DocDetailTest extends AppTestCase {

	/** Taps the document of that name in the newest list and opens the detail screen it starts. */
	static ActivityController<DocDetailActivity> openDetail(AllDocFragment all, String name) throws Exception {
		ListView list = DocListTest.list(all.setAdapter().getFragments()[1]);
		// Rows arrive asynchronously, so this waits for the name before scanning.
		waitFor(() -> DocListTest.names(all.setAdapter().getFragments()[1]).contains(name));
		// Starts past the header views, since those items are not DocBeans.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			if (((DocBean) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		waitFor(() -> shadowOf(all.getActivity()).peekNextStartedActivity() != null);
		Intent next = shadowOf(all.getActivity()).getNextStartedActivity();
		// setup() runs create, start and resume, so the detail begins its loads.
		return Robolectric.buildActivity(DocDetailActivity.class, next).setup();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the score/collect button and returns the popup it opens once doc/canView allows it. */
	static View favPopup(DocDetailActivity detail) throws Exception {
		// The popup opens only after a server check, so this waits for a popup other than the one
		// shown before.
		PopupWindow before = popup();
		detail.findViewById(R.id.fav_socre_btn).performClick();
		waitFor(() -> popup() != before);
		return popup().getContentView();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static ListView disList(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The contents of a discussion or reply list, once it holds that many rows. */
	static String[] contents(ListView list, int rows) throws Exception {
		// Waits for an exact row count, headers excluded; the items are read from the adapter
		// rather than laid-out views.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == rows);
		String[] c = new String[rows];
		for (int i = 0; i < rows; i++)
			c[i] = ((TabDisBean) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getContent();
		return c;
	}

	@Test
	public void headerBriefAndDiscussion() throws Exception {
		DocDetailActivity detail = openDetail(DocListTest.openDocs(), "员工手册").get();
		View root = detail.getWindow().getDecorView();
		assertEquals("员工手册", text(root, R.id.details_title));
		assertEquals("分类：人事制度", text(root, R.id.details_type));
		assertEquals("上传人：张三", text(root, R.id.upload_person));
		assertEquals("121人浏览", text(root, R.id.browse_num));
		assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.star)).getRating(), 0);
		assertEquals("查看", text(root, R.id.look));
		assertEquals("公司员工的入职须知、考勤与福利制度。", text(root, R.id.brief_text));

		// The discussion tab: its comments, a new one, then a comment's replies and a new reply.
		((ViewGroup) detail.findViewById(R.id.lay_tab)).getChildAt(1).performClick();
		ListView dis = disList(detail);
		assertEquals(Arrays.asList("考勤部分已更新", "手册写得很清楚"), Arrays.asList(contents(dis, 2)));
		// An empty comment is refused with a toast and not sent.
		detail.findViewById(R.id.send_comments).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.comments_input)).setText("很实用");
		detail.findViewById(R.id.send_comments).performClick();
		// The new comment comes first.
		assertEquals(Arrays.asList("很实用", "考勤部分已更新", "手册写得很清楚"), Arrays.asList(contents(dis, 3)));

		// Adapter position 3, the same position read at the end, opens the replies of the comment
		// there; it has one reply.
		dis.performItemClick(null, 3, 3);
		TabDisDetailActivity replies = Robolectric.buildActivity(TabDisDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("1", text(replies.getWindow().getDecorView(), R.id.commentNum));
		ListView replyList = disList(replies);
		assertEquals("谢谢支持", contents(replyList, 1)[0]);
		((EditText) replies.findViewById(R.id.course_comments_input)).setText("不客气");
		replies.findViewById(R.id.send_comments).performClick();
		// The new reply comes first.
		assertEquals(Arrays.asList("不客气", "谢谢支持"), Arrays.asList(contents(replyList, 2)));
		((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list)).setRefreshing(); // pulled down
		waitFor(() -> "2".equals(((TabDisBean) dis.getAdapter().getItem(3)).getCommentNum()));
	}

	@Test
	public void scoreAndCollectChangeTheDetail() throws Exception {
		AllDocFragment all = DocListTest.openDocs();
		DocDetailActivity detail = openDetail(all, "员工手册").get();
		View pup = favPopup(detail);
		assertEquals("评分 收藏", text(pup, R.id.score_text) + " " + text(pup, R.id.fav_text));
		pup.findViewById(R.id.score_layout).performClick();
		// Scoring two shows 2.0 on the detail's star bar at once.
		popup().getContentView().findViewById(R.id.btn_score_two).performClick();
		waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2.0f, ((RatingBar) detail.findViewById(R.id.star)).getRating(), 0);

		pup = favPopup(detail);
		// The popup now shows the scored label; collecting adds this document to the user's
		// collection list.
		assertEquals("已评分 收藏", text(pup, R.id.score_text) + " " + text(pup, R.id.fav_text));
		pup.findViewById(R.id.collect_layout).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("产品介绍视频", "员工手册"), DocListTest.personList("doc_collect", 2));

		pup = favPopup(detail);
		// Once collected, the collect label turns to cancel; a second score is refused.
		assertEquals("已评分 取消收藏", text(pup, R.id.score_text) + " " + text(pup, R.id.fav_text));
		pup.findViewById(R.id.score_layout).performClick();
		assertEquals("您已经评过分了", ShadowToast.getTextOfLatestToast());
		favPopup(detail).findViewById(R.id.collect_layout).performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

		// Reopened, the detail carries the server's state: scored (average of 4 and 2), not collected.
		DocDetailActivity again = openDetail(all, "员工手册").get();
		// The reopened detail reads 3.0, the average of the earlier 4 and the new 2.
		assertEquals(3.0f, ((RatingBar) again.findViewById(R.id.star)).getRating(), 0);
		pup = favPopup(again);
		assertEquals("已评分 收藏", text(pup, R.id.score_text) + " " + text(pup, R.id.fav_text));
	}

	@Test
	public void aDocumentTheUserMayNotViewCanBeNeitherScoredNorViewed() throws Exception {
		AllDocFragment all = DocListTest.openDocs();
		DocDetailActivity detail = openDetail(all, "安全生产规范").get();
		PopupWindow before = popup();
		detail.findViewById(R.id.fav_socre_btn).performClick();
		// The first tap waits for the server's answer and shows the no-view message.
		waitFor(() -> "您没有查看该文档的权限".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.look).performClick();
		assertEquals("您没有查看该文档的权限", ShadowToast.getTextOfLatestToast());
		// A second tap shows the no-scoring message instead.
		detail.findViewById(R.id.fav_socre_btn).performClick();
		assertEquals("您没有评分该文档的权限", ShadowToast.getTextOfLatestToast());
		// No popup opened, no screen started and the loading dialog is not left showing.
		assertEquals(before, popup());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(detail.loadDialog.getDialog().isShowing());
	}
}
