/*
 * A small stand-in of the LitePal ORM for this app, written from this app's calls:
 * the Application whose context the database is opened with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}
}
