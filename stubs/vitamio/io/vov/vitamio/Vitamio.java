/*
 * A small stand-in for the Vitamio library's entry point, written from this app's calls: the
 * player here plays through Android's own media framework, so there is nothing to unpack or
 * load at start.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static void initialize(Context context) {
	}
}
