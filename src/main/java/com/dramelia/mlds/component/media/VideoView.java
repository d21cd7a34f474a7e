/*
 * Plays a video through an android.media.MediaPlayer that draws on this SurfaceView's surface. A
 * player is built only when both a URI and a live surface exist, so openVideo is called from both
 * setVideoURI and surfaceCreated, and surfaceDestroyed releases it. Calls made before the player
 * is prepared are not lost: start and seekTo store their request, and the prepared listener
 * applies it. The private listeners record size and buffer progress and pass prepared, completion
 * and error events on to the listeners set by the page; a size change also calls
 * MySizeChangeLinstener, which can resize the view with setVideoScale.
 */
package com.dramelia.mlds.component.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * MP4Activity 的播放控件：SurfaceView 上的 android.media.MediaPlayer
 * 视频尺寸变化时回调 MySizeChangeLinstener，由页面调用 setVideoScale 调整显示大小
 */
public class VideoView extends SurfaceView {

	/**
	 * 视频尺寸变化监听
	 */
	public interface MySizeChangeLinstener {
		/**
		 * Called after mVideoWidth and mVideoHeight have been updated, so getVideoWidth and
		 * getVideoHeight already return the new size inside it.
		 */
		void doMyThings();
	}

	private Uri mUri;
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; openVideo does nothing while it
	 * is null.
	 */
	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Set only in onPrepared and cleared by release and by errors; start, pause, seekTo,
	 * getDuration, getCurrentPosition and isPlaying all check it, because the player must not be
	 * driven before it is prepared.
	 */
	private boolean mIsPrepared = false;
	/** 准备好后是否开始播放 */
	private boolean mStartWhenPrepared = false;
	/** 准备好后跳转的位置 */
	private int mSeekWhenPrepared = 0;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	/**
	 * Last percent reported by the player; reset to 0 each time a new player is opened.
	 */
	private int mCurrentBufferPercentage = 0;

	private MySizeChangeLinstener mMySizeChangeLinstener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The surface callback is what opens and releases the player, so it has to be registered
		// before any surface is created.
		getHolder().addCallback(mSHCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		// A new URI drops any pending start or seek, so start() must be called after setVideoURI
		// for the new video to play on its own.
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		// If the surface does not exist yet, this returns at once and surfaceCreated opens the
		// video later.
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * 打开视频（Surface 已创建且有地址时）
	 */
	public void openVideo() {
		if (mUri == null || mSurfaceHolder == null) {
			return;
		}
		// Any earlier player is released first, so the view holds one player at a time.
		release();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; mPreparedListener then marks the player prepared and applies the
			// pending seek and start.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Setup failures take the same path as player errors, so the page's error listener
			// hears of them and mIsPrepared stays false.
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (mMediaPlayer != null) {
			// The player is reset and then released, and the field is cleared so that later calls
			// see no player.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsPrepared = false;
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			// Stops playback first, then release frees the player.
			mMediaPlayer.stop();
		}
		release();
	}

	/**
	 * 设置显示大小
	 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// With no layout params yet assigned the request is ignored rather than stored.
		if (lp == null) {
			return;
		}
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		mMySizeChangeLinstener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void start() {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
			// A start that reaches a prepared player cancels any pending start.
			mStartWhenPrepared = false;
		} else {
			// Not prepared yet: for example setVideoURI followed at once by start() lands here,
			// and onPrepared starts playback later.
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		if (mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		// Pausing also cancels a start that was still waiting for prepare.
		mStartWhenPrepared = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.seekTo(msec);
		} else {
			// A later seekTo before prepare replaces the earlier one; 0 counts as no pending seek,
			// which matches the player's own starting point.
			mSeekWhenPrepared = msec;
		}
	}

	public int getDuration() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getDuration();
		}
		// -1 means no duration is known because no prepared player exists.
		return -1;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		// Reads 0 once the player is released, even though the last percent is still stored.
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mMySizeChangeLinstener != null) {
				mMySizeChangeLinstener.doMyThings();
			}
		}
	};

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Marked prepared before the page's listener runs, so that listener can call start,
			// seekTo or getDuration and reach the player directly.
			mIsPrepared = true;
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			// The pending seek is applied before the pending start, so playback begins at the
			// stored position.
			if (mSeekWhenPrepared != 0) {
				mp.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}
			if (mStartWhenPrepared) {
				mp.start();
				mStartWhenPrepared = false;
			}
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// After an error the player is treated as unprepared, so start and seekTo go back to
			// storing their requests.
			mIsPrepared = false;
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mp, what, extra);
			}
			// Returning true tells MediaPlayer the error is handled, so it does not go on to call
			// the completion listener.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
		}
	};

	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			// Opens the stored URI now that there is a surface to draw on.
			openVideo();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			// A size or format change keeps the same player; only the holder is updated.
			mSurfaceHolder = holder;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			// mUri is kept, so the next surfaceCreated opens the same video in a new player; the
			// old position is not carried over.
			release();
		}
	};
}
