/*
 * A small stand-in for the player's size callback, written from this app's calls: told once
 * the video's size is known, so the screen can scale the view to it.
 */
package io.vov.vitamio.widget;

public interface MySizeChangeLinstener {
	void doMyThings();
}
