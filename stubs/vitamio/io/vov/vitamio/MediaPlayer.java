/*
 * A small stand-in for the Vitamio media player, written from this app's calls: only the
 * listener interfaces the player screen implements. The playing itself is done by Android's
 * own player inside io.vov.vitamio.widget.VideoView, which hands this object to the listeners.
 */
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
