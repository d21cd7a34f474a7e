/*
 * Plays one video described by a serialized MediaPlayBean in a full-screen activity, with a bottom
 * control bar and a top back bar shown as popup windows over the VideoView. onCreate reads the
 * intent, wires listeners and sets the URI. onPrepared then sets the seek bar range and total
 * time, starts playback, and either shows a resume prompt (saved position of at least one second)
 * or restarts from zero. It then starts the PROGRESS_CHANGED loop, which reposts itself on
 * myHandler to refresh progress and elapsed time. HIDE_CONTROLER messages hide the bars after TIME
 * ms, and taps, the play button and the seek bar cancel or re-arm that delay. Static screen and
 * control sizes, recomputed on configuration changes, feed setVideoScale and the popup sizes, and
 * onPause saves the position that onResume seeks back to.
 */
package com.dramelia.mlds.component.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.TimeUtils;

import java.util.LinkedList;

@SuppressLint("InflateParams")
public class MP4Activity extends Activity implements View.OnClickListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    // 网络断开和连接标识
    public static final int DISCONNECT_NET = 0;
    public static final int CONNECT_NET = 1;

    // 视频列表播放变量
    private static int position;
    /**
     * Static queue of further videos: onCompletion plays the entry at the incremented static
     * position, and onDestroy empties it; being static, both outlive a single activity instance.
     */
    public static MP4Impl mp4Impl;
    public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();

    /**
     * Entry of playList; only path is read, by onCompletion.
     */
    public class MovieInfo {
        String path;
        String displayName;
    }

    // Activity相关
    private Intent MP4Intent;
    private Uri uri;
    /**
     * Set when a URI is loaded in onCreate and cleared on error or completion; it gates user
     * seeking in onProgressChanged and whether the buffer level is drawn.
     */
    private boolean isOnline = false;
    /**
     * When true, onResume skips restoring playedTime and only resets the flag.
     */
    private boolean isChangedVideo = false;
    /**
     * Written in onPause and sought back to in onResume.
     */
    private int playedTime; // 播放暂停时间
    /**
     * Last position recorded by the progress loop and on completion, exposed through
     * getVideoViewCurrentPosition.
     */
    private int playCurrentPosition;

    private VideoView videoView = null;// 播放控件
    private SeekBar seekbar = null;

    private TextView total_time = null;
    private TextView play_time = null;

    private static final int SCREEN_FULL = 0;
    private static final int SCREEN_DEFAULT = 1;
    private GestureDetector mGestureDetector = null;

    // controler 播放器控件控制UI
    private View controlView = null;
    private PopupWindow controler = null;

    // 顶部返回栏
    private View mediaBackView = null;
    private PopupWindow mediaBackWindow = null;

    /**
     * Filled by getScreenSize; in landscape the display's width and height are swapped, so these
     * keep their portrait meaning.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Popup size used by showController: a tenth of screen height in portrait, screenWidth / 7 in
     * landscape.
     */
    private static int controlWidth = 0;
    private static int controlHeight = 0;
    /**
     * Starts true so onPrepared shows the bars the first time; only showController and
     * hideController change it.
     */
    private boolean isControllerShow = true;
    /**
     * User pause state shared by the play button and long press; onResume only restarts playback
     * while it is false.
     */
    private boolean isPaused = false;
    private boolean isFullScreen = false;
    // 播放是否成功
    private boolean isPlay = true;
    /**
     * Saved resume position in ms parsed from suspenddata. While it is at least 1000, each
     * progress tick pauses the video so the resume prompt is answered first; the prompt buttons,
     * or onPrepared when it is below one second, reset it to 0.
     */
    private int playTime = 0;

    // 初始刷新进度条
    private static final int PROGRESS_CHANGED = 0;
    // 延时隐藏播放控制栏
    private static final int HIDE_CONTROLER = 1;

    /**
     * Delay in milliseconds before a queued HIDE_CONTROLER hides the bars.
     */
    private static final int TIME = 6868;
    /**
     * Wall-clock time taken at the end of onCreate, read through getInTime.
     */
    private long inTime = 0;
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PROGRESS_CHANGED:
                    // 等待选择是否续播时保持暂停
                    if (isPlay || playTime >= 1000) {
                        videoView.pause();
                        video_start_btn
                                .setImageResource(R.drawable.player_play);
                        isPlay = false;
                    }

                    // The seek bar max is the duration in ms (set in onPrepared), so the position
                    // maps straight onto progress.
                    int i = videoView.getCurrentPosition();
                    seekbar.setProgress(i);
                    if (isOnline) {
                        int j = videoView.getBufferPercentage();
                        // Scales the buffer percentage to the seek bar range, e.g. max 600000 and
                        // 25 percent gives 150000.
                        seekbar.setSecondaryProgress(seekbar.getMax() * j / 100);
                    } else {
                        seekbar.setSecondaryProgress(0);
                    }

                    // Splits ms into h:m:s, e.g. 3725000 ms gives 3725 s, 62 min, hour 1, second
                    // 5, then minute 62 % 60 = 2, shown as 01:02:05.
                    i /= 1000;
                    int minute = i / 60;
                    int hour = minute / 60;
                    int second = i % 60;
                    // 设置播放进度时间
                    minute %= 60;
                    play_time.setText(String.format("%02d:%02d:%02d", hour,
                            minute, second));
                    // Reposts PROGRESS_CHANGED (what 0) every 100 ms, so the loop keeps running
                    // until onDestroy removes it.
                    sendEmptyMessageDelayed(0, 100);
                    playCurrentPosition = videoView.getCurrentPosition();
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ImageButton video_start_btn;

    private boolean hasLoadPup = true;// 默认有加载框
    private String mediaPlayTime;
    private MediaPlayBean mediaPlayBean;

    private CenterPopupWindow timePup;
    private PopupWindow loadPUP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.media_activity_mp4);
        MP4Intent = getIntent();
        // PopupWindow.showAtLocation needs the anchor attached to a window, which is not yet true
        // during onCreate, so the popups are placed when the main queue first goes idle. By then
        // getScreenSize has run, and returning false removes this handler after one call.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (controler != null && videoView.isShown()) {
                    controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
                    controler
                            .update(0, 0, screenWidth, controlHeight);
                }
                if (mediaBackWindow != null && videoView.isShown()) {
                    mediaBackWindow
                            .showAtLocation(videoView, Gravity.TOP, 0, 0);
                    mediaBackWindow
                            .update(0, 0, screenWidth, controlHeight);
                }
                if (loadPUP != null && videoView.isShown()) {
                    loadPUP.showAtLocation(videoView, Gravity.CENTER, 0, 0);
                    loadPUP.update(0, 0, screenWidth, controlHeight);
                }
                return false;
            }
        });

        videoView = (VideoView) findViewById(R.id.video_view);

        // 初始化VideoView提示UI
        controlView = getLayoutInflater().inflate(R.layout.video_view_page,
                null);
        // Created without a size; update calls give it controlWidth by controlHeight.
        controler = new PopupWindow(controlView);
        // 返回栏页面初始化
        mediaBackView = getLayoutInflater().inflate(
                R.layout.media_play_back_page, null);
        mediaBackWindow = new PopupWindow(mediaBackView);
        ImageButton media_back = (ImageButton) mediaBackView
                .findViewById(R.id.media_back);
        TextView media_title = (TextView) mediaBackView
                .findViewById(R.id.media_title);
        media_back.setOnClickListener(this);

        total_time = (TextView) controlView.findViewById(R.id.total_time);
        play_time = (TextView) controlView.findViewById(R.id.play_time);
        video_start_btn = (ImageButton) controlView
                .findViewById(R.id.video_start_btn);
        seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
        // 判断是否加载进度条

        hasLoadPup = MP4Intent.getBooleanExtra("hasLoadPup", true);

        if (hasLoadPup) {
            View view = View
                    .inflate(this, R.layout.media_loading_page, null);
            loadPUP = new PopupWindow(view);
        }

        video_start_btn.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        // Precondition: the intent carries a MediaPlayBean under serializeEntity, since its title
        // and suspenddata are read right after.
        mediaPlayBean = (MediaPlayBean) MP4Intent.getSerializableExtra("serializeEntity");
        media_title.setText(mediaPlayBean.getMediaTitle());
        String suspenddata = mediaPlayBean.getSuspenddata();
        mediaPlayTime = TimeUtils.switchTime(suspenddata);
        // The bean returns "0" when suspenddata is unset; any non-integer text makes parseInt
        // throw NumberFormatException here.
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

        // Callback on the custom VideoView that rescales the video to fit the screen.
        videoView.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

            @Override
            public void doMyThings() {
                setVideoScale(SCREEN_DEFAULT);
            }
        });

        video_start_btn.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        getScreenSize();
        // Fed by onTouchEvent: double tap toggles the scale mode, single tap toggles the bars, and
        // long press toggles pause.
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    // 双击事件
                    public boolean onDoubleTap(MotionEvent e) {

                        if (isFullScreen) {
                            setVideoScale(SCREEN_DEFAULT);
                        } else {
                            setVideoScale(SCREEN_FULL);
                        }
                        // Flipped after scaling, so the branch above acts on the previous mode.
                        isFullScreen = !isFullScreen ? true : false;

                        if (isControllerShow) {
                            showController();
                        }
                        return true;
                    }

                    // 单击事件
                    public boolean onSingleTapConfirmed(MotionEvent e) {

                        // Showing the bars arms the auto-hide delay; hiding first cancels any
                        // pending hide.
                        if (!isControllerShow) {
                            showController();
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
                            video_start_btn
                                    .setImageResource(R.drawable.player_off);
                            cancelDelayHide();
                            hideControllerDelay();
                        } else {
                            videoView.pause();
                            video_start_btn
                                    .setImageResource(R.drawable.player_play);
                            cancelDelayHide();
                            showController();
                        }
                        // Shares isPaused with the play button, so either control reverses the
                        // other's action.
                        isPaused = !isPaused ? true : false;
                    }
                });

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

        inTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = mGestureDetector.onTouchEvent(event);
        if (!result) {
            // 如果self没有处理事件，则交给super处理
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 当手机屏幕方向改变时会调用此方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than portrait and landscape leave isChangeScreen unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isChangeScreen = false;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isChangeScreen = true;
        }
        // Sizes are recomputed before scaling and before the popups are re-shown, since both read
        // them.
        getScreenSize();
        if (isFullScreen) {
            setVideoScale(SCREEN_FULL);
        } else {
            setVideoScale(SCREEN_DEFAULT);
        }
        cancelDelayHide();
        // Hiding and re-showing lets the popups take the new width, then auto-hide is re-armed.
        hideController();
        showController();
        hideControllerDelay();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        // Saved so onResume can seek back to this position.
        playedTime = videoView.getCurrentPosition();
        videoView.pause();
        video_start_btn.setImageResource(R.drawable.player_play);

        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        if (!isChangedVideo) {
            videoView.seekTo(playedTime);
            if (!isPaused) {
                videoView.start();
            }
        } else {
            isChangedVideo = false;
        }

        // Auto-hide is armed only while actually playing, so a user pause leaves the bars on
        // screen.
        if (videoView.isPlaying()) {
            video_start_btn.setImageResource(R.drawable.player_off);
            hideControllerDelay();
        }
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // 关闭控制栏弹窗
        if (controler.isShowing()) {
            controler.dismiss();
            // The back bar is always dismissed together with the control bar, as in
            // hideController.
            mediaBackWindow.dismiss();
        }

        if (loadPUP != null) {
            loadPUP.dismiss();
        }
        if (timePup != null) {
            timePup.dismiss();
        }

        // Stops both handler message kinds so none reaches the views after destroy.
        myHandler.removeMessages(PROGRESS_CHANGED);
        myHandler.removeMessages(HIDE_CONTROLER);

        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // Empties the shared static queue.
        playList.clear();
        super.onDestroy();
    }

    // Controler
    private void showController() {
        // 显示PopupView
        controler
                .showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
        // Both bars are anchored to the video view, the control bar at the bottom and the back bar
        // at the top.
        mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0,
                0);
        // 需要刷新
        mediaBackWindow.update(0, 0, controlWidth, controlHeight);
        controler
                .update(0, 0, controlWidth, controlHeight);
        // The loading popup is only resized here; the idle handler in onCreate is what first shows
        // it.
        if (loadPUP != null) {
            loadPUP.update(0, 0, controlWidth, controlHeight);
        }
        isControllerShow = true;
    }

    /**
     * 是否为横屏，决定获取screensize的方式
     */
    private boolean isChangeScreen = false;

    /**
     * Example: a 1080x1920 portrait display gives control 1080x192; in landscape the 1920x1080
     * display gives screenWidth 1080, screenHeight 1920, control width 1920 and height 1080 / 7 =
     * 154.
     */
    @SuppressWarnings("deprecation")
    private void getScreenSize() {
        final Display display = getWindowManager().getDefaultDisplay();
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
     * Removes every pending HIDE_CONTROLER message.
     */
    private void cancelDelayHide() {
        myHandler.removeMessages(HIDE_CONTROLER);
    }

    private void hideControllerDelay() {
        myHandler
                .sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    /**
     * Does nothing when the bar is already hidden, so isControllerShow only changes on a real
     * dismiss.
     */
    private void hideController() {
        if (controler.isShowing()) {
            controler.dismiss();
            mediaBackWindow.dismiss();
            isControllerShow = false;
        }
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio; until the video size is
     * known (zero), the whole screen size is used.
     */
    private void setVideoScale(int flag) {
        if (!isChangeScreen) {
            int videoWidth = videoView.getVideoWidth();
            int videoHeight = videoView.getVideoHeight();
            int mWidth = screenWidth;
            int mHeight = screenHeight;
            if (videoWidth > 0 && videoHeight > 0) {
                // Compares aspect ratios by cross-multiplying to avoid float division. E.g. screen
                // 1080x1920 and video 1280x720: 1280*1920 > 1080*720, so height becomes
                // 1080*720/1280 = 607 and the size is 1080x607.
                if (videoWidth * mHeight > mWidth * videoHeight) {
                    mHeight = mWidth * videoHeight / videoWidth;
                } else if (videoWidth * mHeight < mWidth * videoHeight) {
                    mWidth = mHeight * videoWidth / videoHeight;
                }
            }
            videoView.setVideoScale(mWidth, mHeight);
        } else {
            // Landscape swaps back so the larger dimension is the width, and also forces the
            // fullscreen window flag.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_back:
                // 返回键
                playBack();
                break;
            // 提示
            case R.id.leftBtn:
                // 重头播放
                isPlay = false;
                // Clearing playTime and isPlay stops the progress loop from pausing again once it
                // is restarted below.
                playTime = 0;
                // 从开始位置播放
                againPlay(0);
                myHandler.sendEmptyMessage(PROGRESS_CHANGED);
                timePup.dismiss();
                break;
            case R.id.rightBtn:
                // 继续播放
                // 跳转到上次播放位置进行播放
                againPlay(playTime);
                // playTime is reset only after the seek so againPlay still gets the saved
                // position.
                isPlay = false;
                playTime = 0;
                myHandler.sendEmptyMessage(PROGRESS_CHANGED);
                timePup.dismiss();

                break;
            case R.id.video_start_btn:
                // Any pending hide is dropped; only resuming re-arms it, so a paused player keeps
                // its bars.
                cancelDelayHide();
                if (isPaused) {
                    videoView.start();
                    video_start_btn.setImageResource(R.drawable.player_off);
                    hideControllerDelay();
                } else {
                    videoView.pause();
                    video_start_btn.setImageResource(R.drawable.player_play);
                }
                isPaused = !isPaused ? true : false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stops playback and asks, in a non-cancelable dialog, whether to retry or leave the
        // player.
        videoView.stopPlayback();
        isOnline = false;
        new AlertDialog.Builder(this)
                .setTitle(
                        ResourceUtils.getString(R.string.common_center_popup_title_txt))
                .setMessage(
                        ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
                .setNegativeButton(
                        ResourceUtils.getString(R.string.offline_detail_course_play_fail_try),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Retry re-enables seeking and asks the VideoView to open the same
                                // video again.
                                isOnline = true;
                                videoView.openVideo();

                            }
                        })
                .setPositiveButton(
                        ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                videoView.stopPlayback();
                                dialog.cancel();
                                ActivityUtils.finishActivity(MP4Activity.this);
                            }
                        }).setCancelable(false).show();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Preparation finishing ends the loading state.
        if (loadPUP != null && loadPUP.isShowing()) {
            loadPUP.dismiss();
        }
        // Resets the scale mode so the next double tap switches to full screen.
        isFullScreen = false;
        if (isControllerShow) {
            showController();
        }
        // Duration in ms becomes the seek bar max, and is also shown as h:m:s with the same split
        // as the progress loop.
        int i = videoView.getDuration();
        seekbar.setMax(i);
        i /= 1000;
        int minute = i / 60;
        int hour = minute / 60;
        int second = i % 60;
        minute %= 60;
        total_time.setText(String
                .format("%02d:%02d:%02d", hour, minute, second));
        videoView.start();
        video_start_btn.setImageResource(R.drawable.player_off);
        hideControllerDelay();
        // 断点续播提示
        if (playTime >= 1000) {
            showMediaPlayTime();
        } else {
            isPlay = false;
            playTime = 0;
            againPlay(0);
        }
        // Starts the progress refresh loop.
        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
    }

    /*
     * 再次播放
     *
     * @param playTime
     */
    private void againPlay(int playTime) {
        // Seeks to the given ms position before starting, then shows the pause icon.
        videoView.seekTo(playTime);
        videoView.start();
        video_start_btn.setImageResource(R.drawable.player_off);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // E.g. with two queued entries and position 0, the next video is index 1; on the following
        // completion position 2 is not below 2, so playback stops and the activity finishes.
        int n = playList.size();

        // Cleared, so user seeking stays off after a completion.
        isOnline = false;

        playCurrentPosition = videoView.getCurrentPosition();

        if (++position < n) {
            videoView.setVideoPath(playList.get(position).path);
        } else {
            videoView.stopPlayback();
            playBack();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean fromUser) {
        // Only user drags seek; programmatic setProgress calls from the progress loop are ignored.
        if (fromUser && isOnline) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // Keeps the bars visible while the user drags the seek bar.
        myHandler.removeMessages(HIDE_CONTROLER);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Re-arms auto-hide once dragging ends.
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER,
                TIME);
    }

    public long getInTime() {
        return inTime;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity through playBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playBack();
            return false;
        }
        return false;
    }

    public int getVideoViewCurrentPosition() {
        return playCurrentPosition;
    }

    private void showMediaPlayTime() {
        // Created on first use and reused for later prompts.
        if (timePup == null) {
            timePup = new CenterPopupWindow(this, true);
        }
        timePup.showPopup(timePup.getContentView());
        timePup.getTitle().setText(ResourceUtils.getString(R.string
                .common_center_popup_title_txt));
        // The hint's %s placeholder is replaced with the saved time formatted by
        // TimeUtils.switchTime.
        timePup.getContent().setText(ResourceUtils
                .getString(R.string.offline_detail_course_play_continue_hint)
                .replace("%s", mediaPlayTime));
        timePup.getLeftBtn().setText(ResourceUtils
                .getString(R.string.common_center_popup_cancle_txt));
        timePup.getRightBtn().setText(ResourceUtils
                .getString(R.string.common_center_popup_continue_txt));
        timePup.getLeftBtn().setOnClickListener(this);
        timePup.getRightBtn().setOnClickListener(this);
    }

    public MediaPlayBean getMediaPlayBean() {
        return mediaPlayBean;
    }

    private int netType;

    public int getNetType() {
        return netType;
    }

    /**
     * Finishes this activity through ActivityUtils.
     */
    private void playBack() {
        ActivityUtils.finishActivity(MP4Activity.this);
    }
}
