/*
 * A small stand-in for the Vitamio video view, written from this app's calls: Android's own
 * VideoView (playing, seeking, position, duration, buffer), with the Vitamio listener forms
 * adapted to Android's, the video size kept once prepared, and setVideoScale sizing the view.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MySizeChangeLinstener mySizeChangeLinstener;
	private int videoWidth;
	private int videoHeight;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Once prepared the video size is known: it is kept, the size listener is told, then the
		// screen's own listener.
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				if (mySizeChangeLinstener != null) {
					mySizeChangeLinstener.doMyThings();
				}
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(player);
				}
			}
		});
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(player, what, extra);
			}
		});
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion(player);
			}
		});
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
		mySizeChangeLinstener = listener;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** 设置视图大小，视频按比例放在其中 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}
}
