/*
 * Plays one video from the launching Intent in a full-screen Vitamio VideoView, with a control bar
 * popup at the bottom, a back/title popup at the top and an optional loading popup. onCreate
 * builds the views and starts loading; onPrepared sets the duration, starts playback and starts a
 * main-thread Handler loop that refreshes the seek bar and clock every 100 ms. If the bean carries
 * a saved position of at least 1000 ms, a prompt offers restart or continue, and the loop keeps
 * playback paused until a button clears playTime and isPlay. Gestures, the start button and seek
 * bar drags share the isPaused and isControllerShow flags and the delayed HIDE_CONTROLER message.
 * When a video ends, the static playList and position pick the next path; otherwise the activity
 * closes through playBack.
 */
package com.dramelia.mlds.component.media.vitamio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;
import com.dramelia.mlds.component.media.MP4Impl;
import com.dramelia.mlds.component.media.MediaPlayBean;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MySizeChangeLinstener;
import io.vov.vitamio.widget.VideoView;

import java.util.LinkedList;

/**
 * 基于vitamio的视频
 *
 */
public class VitamioPlayActivity extends Activity implements OnClickListener, OnErrorListener, OnPreparedListener,
		OnCompletionListener, OnSeekBarChangeListener {
	// 连接网络
	public static final int CONNECT_NET = 1;
	// 断开网络
	public static final int DISCONNECT_NET = 0;
	// 隐藏Controller
	private static final int HIDE_CONTROLER = 1;
	// 进度改变的Message
	private static final int PROGRESS_CHANGED = 0;
	// 宽屏
	private static final int SCREEN_DEFAULT = 1;
	// 全屏
	private static final int SCREEN_FULL = 0;
	// 播放进度条消失时间
	private static final int TIME = 6868;

	/*#################################变量容器################################################*/
	private int netType;
	// Activity是否已暂停
	private boolean activityPause;
	// 暂停时的播放位置
	private int playedTime;
	/**
	 * Source of the title, media URL and suspenddata, the saved resume point in milliseconds.
	 */
	private MediaPlayBean mediaPlayBean;
	/**
	 * Formatted form of the resume point, inserted into the continue prompt text.
	 */
	private String mediaPlayTime;
	/**
	 * Created on first use in showMediaPlayTime; its left and right buttons are routed to onClick.
	 */
	private CenterPopupWindow timePup;
	/**
	 * Stays null when the Intent extra hasLoadPup is false, so every use checks for null first.
	 */
	private PopupWindow loadPUP;
	private Intent MP4Intent;
	private Uri uri;

	// 连网播放
	private boolean isOnline = false;
	/**
	 * When true, the next onResume skips seeking back to playedTime and clears the flag.
	 */
	private boolean isChangedVideo = false;

	// 可以播放本地及网络视频
	private VideoView videoView = null;
	// 视频进度条
	private SeekBar seekbar = null;
	// 总时间TextView
	private TextView total_time = null;
	// 已播放过的时间TextView
	private TextView play_time = null;
	/**
	 * Shows player_off while playing and player_play while paused.
	 */
	private ImageButton video_start_btn;
	// 手势识别
	private GestureDetector mGestureDetector = null;
	// 控制条界面
	private View controlView = null;
	// 控制条弹出框
	private PopupWindow controler = null;
	// 播放界面上的返回选购cs界面
	private View mediaBackView = null;
	// 播放界面上的返回选购cs界面的弹出框
	private PopupWindow mediaBackWindow = null;
	// 是否显示控制条
	private boolean isControllerShow = true;
	// 视频状态记录
	private boolean isPaused = false;
	// 视频全屏状态
	private boolean isFullScreen = false;
	// 是否播放
	private boolean isPlay = true;
	// 当前播放的第几首视频
	private static int position;
	// 手机屏幕宽和高
	private static int screenWidth = 0, screenHeight = 0;
	// 控制条宽和高
	private static int controlWidth = 0, controlHeight = 0;
	/**
	 * Static hook set from outside this class; playBack calls it, if non-null, before finishing.
	 */
	public static MP4Impl mp4Impl;
	/**
	 * Static queue of follow-up videos walked by onCompletion using position; onDestroy clears it.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	// 播放时间
	private int playTime = 0;
	/**
	 * Wall-clock milliseconds at the end of onCreate, exposed through getInTime.
	 */
	private long inTime = 0;
	private boolean hasLoadPup = true;
	// 是否横竖屏切换 true为横
	private boolean isChangeScreen = false;
	/**
	 * Refreshed on every progress tick and on completion; returned by getVideoViewCurrentPosition.
	 */
	private int playCurrentPosition;

	/*#################################方法容器################################################*/

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_activity_mp4);
		MP4Intent = this.getIntent();
		// 主线程空闲时再显示各弹出框
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			// Popups need a window token, so they are shown only once the main queue is idle after
			// first layout; returning false removes this handler after one run.
			public boolean queueIdle() {
				if (controler != null && videoView.isShown()) {
					controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
					controler.update(0, 0, screenWidth, controlHeight);
				}
				if (mediaBackWindow != null && videoView.isShown()) {
					mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
					mediaBackWindow.update(0, 0, screenWidth, controlHeight);
				}
				if (loadPUP != null && videoView.isShown()) {
					loadPUP.showAtLocation(videoView, Gravity.CENTER, 0, 0);
					loadPUP.update(0, 0, screenWidth, controlHeight);
				}
				return false;
			}
		});
		activityPause = false;
		// 可以播放本地及网络视频
		videoView = (VideoView) findViewById(R.id.video_view);
		// 控制条
		controlView = this.getLayoutInflater().inflate(R.layout.video_view_page, null);
		controler = new PopupWindow(controlView);
		// 后退选购的cs的文本布局
		mediaBackView = this.getLayoutInflater().inflate(R.layout.media_play_back_page, null);
		mediaBackWindow = new PopupWindow(mediaBackView);
		ImageButton media_back = (ImageButton) mediaBackView.findViewById(R.id.media_back);
		TextView media_title = (TextView) mediaBackView.findViewById(R.id.media_title);
		media_back.setOnClickListener(this);
		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView.findViewById(R.id.video_start_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
		hasLoadPup = MP4Intent.getBooleanExtra("hasLoadPup", true);
		if (hasLoadPup) {
			View view = View.inflate(this, R.layout.media_loading_page, null);
			loadPUP = new PopupWindow(view);
		}

		video_start_btn.setOnClickListener(this);
		videoView.setOnErrorListener(this);
		// The bean is required: the title, suspenddata and URL below are read from it without null
		// checks.
		mediaPlayBean = (MediaPlayBean) MP4Intent.getSerializableExtra("serializeEntity");
		media_title.setText(mediaPlayBean.getMediaTitle());
		String suspenddata = mediaPlayBean.getSuspenddata();
		mediaPlayTime = TimeUtils.switchTime(suspenddata);
		// suspenddata must be a decimal integer, or parseInt throws and creation fails.
		playTime = Integer.parseInt(suspenddata);
		uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (uri != null) {
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			isOnline = true;
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
		}
		// 注册回调函数
		videoView.setMySizeChangeLinstener(new MySizeChangeLinstener() {
			@Override
			public void doMyThings() {
				setVideoScale(SCREEN_DEFAULT);
			}
		});
		video_start_btn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		// Fills the static screen and control sizes that showController and setVideoScale read.
		getScreenSize();
		// 在播放界面中使用手势识别
		mGestureDetector = new GestureDetector(new SimpleOnGestureListener() {
			public boolean onDoubleTap(MotionEvent e) {
				if (isFullScreen) {
					setVideoScale(SCREEN_DEFAULT);
				} else {
					setVideoScale(SCREEN_FULL);
				}
				isFullScreen = !isFullScreen;
				// Re-show the bars after resizing so they are placed and sized again.
				if (isControllerShow) {
					showController();
				}
				return true;
			}

			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (!isControllerShow) {
					showController();
					// 显示 隐藏 信息条
					hideControllerDelay();
				} else {
					cancelDelayHide();
					hideController();
				}
				return true;
			}

			public void onLongPress(MotionEvent e) {
				if (isPaused) {
					videoView.start();
					video_start_btn.setImageResource(R.drawable.player_off);
					// 取消 延迟 隐藏
					cancelDelayHide();
					// 显示 隐藏 信息条
					hideControllerDelay();
				} else {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					// 取消 延迟 隐藏
					cancelDelayHide();
					showController();
				}
				isPaused = !isPaused;
			}
		});

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		// 记录进入时间
		inTime = System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector does not consume fall back to the default Activity handling.
		boolean result = mGestureDetector.onTouchEvent(event);
		if (!result) {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isChangeScreen = false;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isChangeScreen = true;
		}
		// 取得新的设置后的屏幕尺寸
		getScreenSize();
		if (isFullScreen) {
			setVideoScale(SCREEN_FULL);
		} else {
			setVideoScale(SCREEN_DEFAULT);
		}
		// 取消 延迟 隐藏
		cancelDelayHide();
		// Hide then show so the popups reappear at the new control size.
		hideController();
		showController();
		// 显示 隐藏 信息条
		hideControllerDelay();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		activityPause = true;
		// Saved before pausing so onResume can seek back to the same place.
		playedTime = (int) videoView.getCurrentPosition();
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		activityPause = false;
		// Restore the saved position unless a video change asked to skip this once.
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.resume();
		} else {
			isChangedVideo = false;
		}
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			// 显示 隐藏 信息条
			hideControllerDelay();
		}
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Both bars are always shown and hidden together, so one check covers both.
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
		}
		if (loadPUP != null && loadPUP.isShowing()) {
			loadPUP.dismiss();
		}
		// Removing pending messages stops the 100 ms loop and the delayed hide from touching views
		// after destroy.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		// The list is static, so clearing it keeps the next instance from replaying old entries.
		playList.clear();
		super.onDestroy();
	}

	/**
	 * 显示 显示 控制条
	 */
	private void showController() {
		controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
		mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
		// Sizes both bars to controlWidth x controlHeight computed by getScreenSize.
		mediaBackWindow.update(0, 0, controlWidth, controlHeight);
		controler.update(0, 0, controlWidth, controlHeight);
		if (loadPUP != null) {
			loadPUP.update(0, 0, controlWidth, controlHeight);
		}
		// Set unconditionally, since the show calls above make the bars visible.
		isControllerShow = true;

	}

	/**
	 * 得到和 设置 屏幕的 宽 高
	 */
	private void getScreenSize() {
		Display display = this.getWindowManager().getDefaultDisplay();
		// screenWidth is kept as the short side: landscape 1920x1080 gives screenWidth 1080,
		// screenHeight 1920, controlWidth 1920 and controlHeight 1080/7 = 154; portrait 1080x1920
		// gives controlHeight 192.
		if (!isChangeScreen) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			controlWidth = screenWidth;
			controlHeight = screenHeight / 10;
		} else {
			screenWidth = display.getHeight();
			screenHeight = display.getWidth();
			controlWidth = screenHeight;
			controlHeight = screenWidth / 7;
		}

	}

	/**
	 * Entry of playList; onCompletion plays its path.
	 */
	public class MovieInfo {

		String displayName;

		String path;
	}

	/**
	 * 取消延迟 隐藏 信息条
	 */
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * 显示 隐藏 信息条
	 */
	private void hideControllerDelay() {
		// TIME is a delay in milliseconds before the bars hide.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * Hide the controller controle window
	 */
	private void hideController() {
		// The flag changes only if the bars were actually showing.
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
			isControllerShow = false;
		}
	}

	/**
	 * 
	 * 描述：调整视频窗口大小
	 * 
	 * @param flag 屏幕模式（全屏或默认）
	 */
	private void setVideoScale(int flag) {

		// Fits the video inside the screen, keeping its aspect ratio: for 1080x1920 and a
		// 1920x1080 video, 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 = 607,
		// giving 1080x607. If the video size is still unknown (0), the whole area is used.
		if (!isChangeScreen) {
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			videoView.setVideoScale(mWidth, mHeight);
		} else {
			// In landscape the long side, screenHeight, becomes the target width; a 1920x1080
			// video on 1920x1080 matches exactly and is left unchanged.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int mWidth = screenHeight;
			int mHeight = screenWidth;
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			videoView.setVideoScale(mWidth, mHeight);
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_back:
			playBack();
			break;
		// Restart: playTime and isPlay are cleared so the progress loop stops forcing a pause,
		// then playback starts from 0.
		case R.id.leftBtn:
			isPlay = false;
			playTime = 0;
			againPlay(0);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		// Continue: seek to the saved playTime first, then clear it so the next tick does not
		// pause again.
		case R.id.rightBtn:
			againPlay(playTime);
			isPlay = false;
			playTime = 0;
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		case R.id.video_start_btn:
			cancelDelayHide();
			// isPaused tracks the user's state, so the button starts or pauses and then flips it;
			// auto-hide is re-armed only when resuming.
			if (isPaused) {
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				hideControllerDelay();
			} else {
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
			}
			isPaused = !isPaused;
			break;
		}

	}

	/**
	 * 播放错误的回调函式
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// isOnline false disables user seeking and buffer display on the seek bar.
		videoView.stopPlayback();
		isOnline = false;
		new AlertDialog.Builder(VitamioPlayActivity.this)
				.setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
				.setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
				.setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try),
						new DialogInterface.OnClickListener() {
							// This button only closes the dialog; playback stays stopped.
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})

				.setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								videoView.stopPlayback();
								dialog.cancel();
								ActivityUtils.finishActivity(VitamioPlayActivity.this);
							}
						})
				.setCancelable(false)
				.show();
		return true;
	}

	// 在播放界面中处理拖拽，点击，播放等状态
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:

				// 需要时先暂停播放
				if (isPlay || playTime >= 1000) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}

				// The seek bar max is the duration in milliseconds, so the position maps directly
				// to progress.
				int i = (int) videoView.getCurrentPosition();
				seekbar.setProgress(i);

				if (isOnline) {
					int j = videoView.getBufferPercentage();
					// Buffer percent is scaled to the bar: max 600000 at 25% gives 150000.
					seekbar.setSecondaryProgress(seekbar.getMax() * j / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}

				// For 3725000 ms: 3725 s, minute 62, hour 1, second 5, minute 2, shown as
				// 01:02:05.
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));

				// Reschedules itself; the loop runs until onDestroy removes PROGRESS_CHANGED.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				playCurrentPosition = (int) videoView.getCurrentPosition();
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Preparation that finishes while the activity is paused is ignored.
		if (!activityPause) {
			if (loadPUP != null && loadPUP.isShowing()) {
				loadPUP.dismiss();
			}
			isFullScreen = false;
			if (isControllerShow) {
				showController();
			}

			// The duration in milliseconds becomes the seek bar range and the total time label.
			int i = (int) videoView.getDuration();
			seekbar.setMax(i);

			i /= 1000;
			int minute = i / 60;
			int hour = minute / 60;
			int second = i % 60;
			minute %= 60;
			total_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
			videoView.start();
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
			// A saved point of at least one second shows the continue prompt; otherwise playback
			// starts from 0 with the pause flags cleared.
			if (playTime >= 1000) {
				showMediaPlayTime();
			} else {
				isPlay = false;
				playTime = 0;
				againPlay(0);
			}
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		}
	}

	/**
	 * 
	 * 跳到某个进度播放
	 * 
	 * 
	 */
	private void againPlay(int i) {
		// Seek before start so playback begins at the requested millisecond.
		videoView.seekTo(i);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
	}

	// 播放结束后的回调函式
	@Override
	public void onCompletion(MediaPlayer mp) {
		int size = playList.size();
		isOnline = false;
		playCurrentPosition = (int) videoView.getCurrentPosition();
		// position is static and incremented before the check; with an empty list the activity
		// always closes.
		if (++position < size) {
			videoView.setVideoPath(playList.get(position).path);
		} else {
			videoView.stopPlayback();
			playBack();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// Progress set by the handler loop has fromUser false, so only real drags seek.
		if (fromUser && isOnline) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keep the bars visible while the user drags.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 返回并关闭播放界面
	 */
	private void playBack() {
		// Lets the external hook act before the activity finishes.
		if (mp4Impl != null) {
			mp4Impl.playBack(this);
		}
		ActivityUtils.finishActivity(this);
	}

	public long getInTime() {
		return inTime;
	}

	public int getVideoViewCurrentPosition() {
		return playCurrentPosition;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through playBack; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			playBack();
		}
		return false;
	}

	private void showMediaPlayTime() {
		if (timePup == null) {
			timePup = new CenterPopupWindow(this, true);
		}
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		// The literal %s in the hint string is replaced with the formatted resume time.
		timePup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	public int getNetType() {
		return netType;
	}
}
