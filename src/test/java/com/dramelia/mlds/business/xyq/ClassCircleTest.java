/*
 * Drives the class-circle screens end to end under Robolectric: it logs in, opens the circle from
 * the side menu, opens a class feed, and checks what the rows show and what taps leave on the
 * server fixture. Shared helpers find the pull-to-refresh list of a screen, map adapter positions
 * to visible child views, and build each next activity from the intent the previous one started.
 * The photo tests first call compose(), which registers the Pictures provider under the MediaStore
 * authority and keeps the feed and compose controllers in fields so later steps can pause and
 * resume them. Every test begins with openCircle, directly or through compose, so main and circle
 * are set again for each test.
 */
package com.dramelia.mlds.business.xyq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.xyq.bean.XYQTalkBean;
import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.business.xyq.view.CheckPhotoActivity;
import com.dramelia.mlds.business.xyq.view.ClassmateListActivity;
import com.dramelia.mlds.business.xyq.view.ForwardingActivity;
import com.dramelia.mlds.business.xyq.view.FriendPersonalInfoActivity;
import com.dramelia.mlds.business.xyq.view.PhotoAlbumActivity;
import com.dramelia.mlds.business.xyq.view.PhotoViewByLocalActivity;
import com.dramelia.mlds.business.xyq.view.PhotoViewBySimpleActivity;
import com.dramelia.mlds.business.xyq.view.SendTalkActivity;
import com.dramelia.mlds.business.xyq.view.TalkFragment;
import com.dramelia.mlds.business.xyq.view.XYQFragment;
import com.dramelia.mlds.business.xyq.view.XYQTalkActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClassCircleTest extends AppTestCase {

	/**
	 * Set by openCircle; openClass and the tests read the intents it started from its shadow.
	 */
	MainActivity main;
	XYQFragment circle;
	/**
	 * Set only by compose(); kept as controllers so the photo tests can drive pause and resume
	 * after the compose screen has finished.
	 */
	ActivityController<XYQTalkActivity> talk;
	ActivityController<SendTalkActivity> compose;

	/** Logs in and opens the class circle from the menu; it lists my classes. */
	void openCircle() throws Exception {
		main = LoginTest.loginToMain();
		ListView menu = (ListView) main.getMenuFragment().getView().findViewById(R.id.left_menu);
		// The menu row is where XYQFragment's class name sits in the menu_fragment_ClassName
		// array, so the position follows that resource; indexOf gives -1 when the name is missing
		// from it.
		int row = Arrays.asList(main.getResources().getStringArray(R.array.menu_fragment_ClassName)).indexOf(XYQFragment.class.getName());
		menu.performItemClick(null, row, row);
		// Polls until the fragment manager knows the main_xyq tag, because the menu click alone
		// does not leave the fragment attached.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("main_xyq") != null);
		circle = (XYQFragment) main.getSupportFragmentManager().findFragmentByTag("main_xyq");
		// More than three children counts the class rows together with any header views the
		// ListView holds.
		waitFor(() -> list(circle.getView()).getChildCount() > 3);
	}

	/** Taps a class of the circle and opens its feed, once its loads have come in. */
	ActivityController<XYQTalkActivity> openClass(int position) throws Exception {
		row(list(circle.getView()), position).performClick();
		// The activity is only created and started here, so the first load can be waited on before
		// resume triggers the second.
		ActivityController<XYQTalkActivity> c = Robolectric.buildActivity(XYQTalkActivity.class, shadowOf(main).getNextStartedActivity()).create().start();
		TalkFragment feed = c.get().getTalkFragment();
		waitFor(() -> !feed.getList().isEmpty());
		// The first item is kept so the wait below can tell that the reload on resume put a new
		// object at index 0, and that the last post's row has been laid out.
		Object first = feed.getList().get(0);
		c.postCreate(null).resume().visible(); // TalkFragment loads again on resume
		waitFor(() -> feed.getList().get(0) != first && row(list(feed.getView()), feed.getList().size() - 1) != null);
		return c;
	}

	/**
	 * The return type is inferred from the caller through an unchecked cast, so assigning a grid
	 * to a ListView variable fails with ClassCastException at the call site; the grid is chosen
	 * whenever the layout has pull_refresh_grid.
	 */
	static <T extends AbsListView> T list(View root) {
		return ((PullToRefreshAdapterViewBase<T>) root.findViewById(root.findViewById(R.id.pull_refresh_grid) != null ? R.id.pull_refresh_grid : R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The row showing an adapter position (ListViews count their header rows first). */
	static View row(AbsListView list, int position) {
		// Children cover only the visible rows after the headers: with one header and first
		// visible position 0, position 0 is child 1; a row scrolled out of view gives null from
		// getChildAt.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getChildAt(position + headers - list.getFirstVisiblePosition());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a post's row in a feed. */
	static String posted(View row) {
		// The first child of the content area holds the post's text.
		return ((TextView) ((ViewGroup) row.findViewById(R.id.xyq_item_content)).getChildAt(0)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row see two
		// different started activities.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// fully shown.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void confirmPopup() {
		// Assumes the confirmation is the most recent popup the application has shown.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.btn_del_sure).performClick();
	}

	static boolean praised(String msgId, String uid) {
		// Scans every praise row for one matching both the message and the user; an empty table
		// gives false.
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
		// The third class has no message yet, so its content line is an empty string.
		assertEquals("", text(row(classes, 2), R.id.content));

		XYQTalkActivity talk = openClass(0).get();
		assertEquals("新员工培训班", text(talk.getBaseView(), R.id.action_bar_title));
		ListView posts = list(talk.getTalkFragment().getView());
		assertEquals(2, talk.getTalkFragment().getList().size());
		View mine = row(posts, 0), theirs = row(posts, 1);
		assertEquals("张三", text(mine, R.id.xyq_item_name));
		assertEquals("今天的课程很有收获", posted(mine));
		// Row 0 is post p2 with two pictures; row 1 is p1 by the other user.
		assertEquals(2, ((GridView) mine.findViewById(R.id.xyq_image_GridView)).getCount());
		assertEquals("李四", text(mine, R.id.xyq_praise_view));
		assertEquals("李四", text(theirs, R.id.xyq_item_name));
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.user_type_tag).getVisibility());
		ListView replies = (ListView) theirs.findViewById(R.id.xyq_comments_listView);
		// Plain replies show as name:content, while a reply to a reply names both sides before the
		// colon.
		assertEquals("张三:欢迎欢迎", text(replies.getChildAt(0), R.id.reply_content));
		assertEquals("李四回复张三:谢谢张三", text(replies.getChildAt(1), R.id.reply_content));

		// a photo of the post opens full screen
		GridView photos = (GridView) mine.findViewById(R.id.xyq_image_GridView);
		photos.getChildAt(1).findViewById(R.id.xyq_photo).performClick();
		Intent full = shadowOf(talk).getNextStartedActivity();
		assertEquals(PhotoViewBySimpleActivity.class.getName(), full.getComponent().getClassName());
		// The second photo's full-screen intent carries the server URL of p2's second image file.
		assertEquals(server.file("p2-1.jpg"), full.getStringExtra("url"));
	}

	@Test
	public void praisingTogglesAndOnlyMyPostsCanBeDeleted() throws Exception {
		openCircle();
		XYQTalkActivity talk = openClass(0).get();
		ListView posts = list(talk.getTalkFragment().getView());
		View mine = row(posts, 0);
		// The label and the praise names change as soon as the click returns, while the server
		// record is only checked after waiting, so the request is expected to finish after the
		// view updates.
		mine.findViewById(R.id.praise_layout).performClick();
		assertEquals("已赞", text(mine, R.id.praise));
		assertEquals("李四,张三", text(mine, R.id.xyq_praise_view));
		waitFor(() -> praised("p2", "u1"));
		mine.findViewById(R.id.praise_layout).performClick();
		assertEquals("赞", text(mine, R.id.praise));
		assertEquals("李四", text(mine, R.id.xyq_praise_view));
		waitFor(() -> !praised("p2", "u1"));

		// The delete control is hidden on the other user's post, so only row 0 can be deleted.
		assertEquals(View.GONE, row(posts, 1).findViewById(R.id.del_msg).getVisibility());
		mine.findViewById(R.id.del_msg).performClick();
		confirmPopup();
		// Confirming the popup drops p2 from the feed list, leaving p1, and from the server's
		// posts.
		waitFor(() -> talk.getTalkFragment().getList().size() == 1);
		assertEquals("p1", ((XYQTalkBean) talk.getTalkFragment().getList().get(0)).getMy_id());
		assertEquals(null, server.find("posts", "p2"));
	}

	@Test
	public void repliesToAPostOrToAReplyCanBeDeletedAtOnce() throws Exception {
		openCircle();
		TalkFragment feed = openClass(0).get().getTalkFragment();
		ListView posts = list(feed.getView());
		// Row 1 is p1; its bean is kept so its reply list can be polled while requests finish.
		final XYQTalkBean p1 = (XYQTalkBean) feed.getList().get(1);

		row(posts, 1).findViewById(R.id.comments_layout).performClick();
		// Tapping the comment area shows the reply bar; sending with nothing typed only raises a
		// toast, so the reply count stays at two until text is entered.
		assertEquals(View.VISIBLE, feed.optLayout.getVisibility());
		feed.send_comments.performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		feed.replyContent.setText("一起加油");
		feed.send_comments.performClick();
		waitFor(() -> p1.getReplylist().size() == 3);

		// to 李四's reply
		ListView replies = (ListView) row(posts, 1).findViewById(R.id.xyq_comments_listView);
		// Tapping the second reply makes the next reply address its author, which the hint shows.
		replies.getChildAt(1).findViewById(R.id.reply_content).performClick();
		assertEquals("回复李四:", feed.replyContent.getHint().toString());
		feed.replyContent.setText("不客气");
		feed.send_comments.performClick();
		waitFor(() -> p1.getReplylist().size() == 4);
		// The fourth reply's id is read from the bean after the send, so it is the id the reply
		// request returned.
		JSONObject sent = server.find("alumni_replies", p1.getReplylist().get(3).getMy_id()); // the id the reply got
		assertTrue(sent != null);
		// u2 is the author of the reply that was tapped, so the reply is stored as addressed to
		// them.
		assertEquals("u2", sent.getString("replyto_id"));
		// The replies ListView is looked up again after the wait, because the post's row is
		// redrawn with four replies.
		waitFor(() -> ((ListView) row(posts, 1).findViewById(R.id.xyq_comments_listView)).getChildCount() == 4);
		replies = (ListView) row(posts, 1).findViewById(R.id.xyq_comments_listView);
		assertEquals("张三:一起加油", text(replies.getChildAt(2), R.id.reply_content));
		assertEquals("张三回复李四:不客气", text(replies.getChildAt(3), R.id.reply_content));

		// my reply, before any reload: deleted by the id the reply request gave it
		replies.getChildAt(3).findViewById(R.id.reply_content).performClick();
		confirmPopup();
		waitFor(() -> p1.getReplylist().size() == 3);
		// Deleting works before any reload only because the bean holds the id from the send
		// response; the server lookup checks that same id is gone.
		assertEquals(null, server.find("alumni_replies", sent.getString("id")));
	}

	@Test
	public void aPostIsForwardedToMyOtherClasses() throws Exception {
		openCircle();
		XYQTalkActivity talk = openClass(0).get();
		row(list(talk.getTalkFragment().getView()), 0).findViewById(R.id.forwarding_layout).performClick();
		ForwardingActivity forward = next(talk, ForwardingActivity.class);
		ListView classes = list(forward.getBaseView());
		// The forward list offers the classes other than the open one; its row 1 is the class
		// shown third in the circle.
		waitFor(() -> classes.getChildCount() == 3);
		assertEquals("管理干部研修班", text(row(classes, 0), R.id.xyq_class_name));
		assertEquals("销售精英训练营", text(row(classes, 1), R.id.xyq_class_name));
		forward.getRightBtn().performClick();
		// Sending with no class checked only shows a toast and keeps the screen open.
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

		((CheckBox) row(classes, 1).findViewById(R.id.xyq_class_cb)).setChecked(true);
		forward.getRightBtn().performClick();
		// Finishing is the sign the forward request completed; the success toast is checked after
		// it.
		waitFor(forward::isFinishing);
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

		// The third class's feed then holds the copy alone, with the original's text and both
		// images.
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
		// The classmate icon in the feed's bar opens the class's classmate list.
		talk.findViewById(R.id.iv_friend).performClick();
		ClassmateListActivity mates = next(talk, ClassmateListActivity.class);
		GridView grid = list(mates.getBaseView());
		waitFor(() -> grid.getChildCount() == 2);
		// The title counts the classmates shown, two here.
		assertEquals("同学 ( 2 )", text(mates.getBaseView(), R.id.action_bar_title));
		assertEquals("李四", text(grid.getChildAt(1), R.id.friends_name));
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.friends_tag).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The profile is started only once the click's handling has finished, so the test waits
		// for the intent to appear.
		waitFor(() -> shadowOf(mates).peekNextStartedActivity() != null);
		FriendPersonalInfoActivity profile = next(mates, FriendPersonalInfoActivity.class);
		assertEquals("李四", text(profile.getBaseView(), R.id.friend_name));
		assertEquals("13800000002", text(profile.getBaseView(), R.id.friend_phone));
		assertEquals("示范学院", text(profile.getBaseView(), R.id.friend_company));
		profile.findViewById(R.id.friend_head).performClick();
		// Tapping the profile's avatar opens the full-size picture by the server URL of u2's head
		// file.
		assertEquals(server.file("head-u2.png"), shadowOf(profile).getNextStartedActivity().getStringExtra("url"));

		// the poster's avatar in the feed opens the same profile
		row(list(talk.getTalkFragment().getView()), 0).findViewById(R.id.headImage).performClick();
		waitFor(() -> shadowOf(talk).peekNextStartedActivity() != null);
		assertEquals("张三", text(next(talk, FriendPersonalInfoActivity.class).getBaseView(), R.id.friend_name));
	}


	/** The device's picture store as PhotoAlbumActivity reads it: the rows inserted into it. */
	public static class Pictures extends ContentProvider {
		/**
		 * Shared by insert and query; the n-th inserted row gets id n.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the projection order and a key missing from a row gives null; any URI
			// other than the external images one gives an empty cursor with the same columns.
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
				for (ContentValues v : rows) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < row.length; i++)
						row[i] = v.get(projection[i]);
					c.addRow(row);
				}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/** The media scan that a file:// camera output goes through: the address stays the file's. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types; delete and update change nothing and report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo file as a camera writes it: a JPEG of the given size. */
	static File photo(File file, int width, int height) throws Exception {
		// The image is all black, so its width is what makes each file's bytes differ, letting
		// downloads be matched to their source file.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes needs Java 9 or later on the test JVM.
			return in.readAllBytes();
		}
	}

	/** Opens the class t1's feed and its compose screen. */
	void compose() throws Exception {
		// Storage must be mounted and the picture provider registered before the feed opens, so
		// the album and camera paths can reach them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		openCircle();
		talk = openClass(0);
		talk.get().findViewById(R.id.iv_edit).performClick();
		// The feed opens compose for a result, so the intent comes from the for-result list rather
		// than the plain started list.
		compose = Robolectric.buildActivity(SendTalkActivity.class, shadowOf(talk.get()).getNextStartedActivityForResult().intent).setup();
	}

	/** Taps the compose grid's "add" cell and a source in the popup it opens. */
	void addPhotoFrom(int source) {
		GridView grid = (GridView) compose.get().findViewById(R.id.choose_iamge_gridview);
		// The add cell sits right after the chosen photos, so its index is the number chosen: with
		// one photo it is child 1.
		grid.performItemClick(grid.getChildAt(UploadBitmap.bmp.size()), UploadBitmap.bmp.size(), 0);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(source).performClick();
	}

	@Test
	public void aPostWithAlbumPhotosShowsInTheFeed() throws Exception {
		compose();
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		for (int i = 0; i < 4; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media._ID, i + 1);
			// Widths 40 to 43 make the four files IMG_0 to IMG_3 differ in bytes; all share one
			// bucket with ids 1 to 4.
			v.put(MediaStore.Images.Media.DATA, photo(new File(dir, "IMG_" + i + ".jpg"), 40 + i, 30).getPath());
			v.put(MediaStore.Images.Media.BUCKET_ID, "camera");
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		addPhotoFrom(R.id.photo_album);
		PhotoAlbumActivity album = next(compose.get(), PhotoAlbumActivity.class);
		ListView buckets = (ListView) album.findViewById(R.id.album_listview);
		assertEquals("(4)", text(buckets.getChildAt(0), R.id.album_count));
		buckets.performItemClick(buckets.getChildAt(0), 0, 0);
		CheckPhotoActivity check = next(album, CheckPhotoActivity.class);
		GridView pictures = (GridView) check.findViewById(R.id.pic_choose_gridview);
		// The fourth tap is refused with a toast, leaving IMG_0 to IMG_2 chosen and the button
		// counting three.
		for (int i = 0; i < 4; i++)
			pictures.getChildAt(i).findViewById(R.id.image).performClick();
		assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(3)", check.sure_btn.getText().toString());
		check.sure_btn.performClick();
		assertTrue(album.isFinishing() && check.isFinishing());

		// Pause and resume make the compose screen rebuild its grid from the chosen photos.
		compose.pause().resume();
		GridView grid = (GridView) compose.get().findViewById(R.id.choose_iamge_gridview);
		assertEquals(3, grid.getCount()); // no "add" cell at three photos
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PhotoViewByLocalActivity full = next(compose.get(), PhotoViewByLocalActivity.class);
		full.findViewById(R.id.photo_delete).performClick();
		assertTrue(full.isFinishing());
		compose.pause().resume();
		// Three again after deleting IMG_0: two photos plus the add cell, which returns below
		// three photos.
		assertEquals(3, grid.getCount());

		((EditText) compose.get().findViewById(R.id.shuoshuo_edit)).setText("结业合影");
		compose.get().getRightBtn().performClick();
		waitFor(compose.get()::isFinishing);
		// The compose controller is torn down before the feed resumes so its reload shows the new
		// post.
		compose.pause().stop().destroy();

		talk.pause().resume();
		ListView posts = list(talk.get().getTalkFragment().getView());
		waitFor(() -> "结业合影".equals(posted(row(posts, 0))));
		GridView photos = (GridView) row(posts, 0).findViewById(R.id.xyq_image_GridView);
		// IMG_0 was deleted, so the two feed photos must download as the bytes of IMG_1 and IMG_2,
		// in that order.
		assertEquals(2, photos.getCount());
		for (int i = 0; i < 2; i++) {
			photos.getChildAt(i).findViewById(R.id.xyq_photo).performClick();
			String url = shadowOf(talk.get()).getNextStartedActivity().getStringExtra("url");
			assertArrayEquals(Files.readAllBytes(new File(dir, "IMG_" + (i + 1) + ".jpg").toPath()), download(url));
		}
	}

	@Test
	public void aCameraPhotoJoinsThePost() throws Exception {
		compose();
		addPhotoFrom(R.id.taking_pictures);
		ShadowActivity.IntentForResult camera = shadowOf(compose.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes where it is told, into a folder that must be there
		photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 48);
		// The result is delivered with the capture intent itself; one photo plus the add cell
		// makes two grid cells.
		shadowOf(compose.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(1, UploadBitmap.bmp.size());
		GridView grid = (GridView) compose.get().findViewById(R.id.choose_iamge_gridview);
		assertEquals(2, grid.getCount());

		// leaving without sending drops the chosen photos
		compose.get().findViewById(R.id.back).performClick();
		compose.pause().stop().destroy();
		assertEquals(0, UploadBitmap.bmp.size());
	}
}
