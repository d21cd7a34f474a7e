/*
 * Launches SplashActivity and builds whichever activity it starts next from the recorded intent.
 * It draws that window's decor view into an ARGB bitmap and saves it as a PNG. The test then
 * requires more than 100 pixels that differ from the top-left pixel. Native graphics mode is set
 * on the class so that drawing produces real pixels rather than a blank bitmap.
 */
package com.dramelia.mlds.business.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.view.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): launches the launcher activity and writes the screen to target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest extends AppTestCase {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensAScreenThatIsDrawn() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The next screen is known only at run time, so its class is loaded by name. The cast to
		// an Activity subclass is unchecked, which is why the warning is suppressed.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(cls, next).setup().get();
		waitFor(() -> true);
		View root = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out width and height, so setup must have measured
		// the window before this line.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// other counts the pixels that differ from the corner. A one-colour screen gives 0, so
		// more than 100 means something was drawn.
		int first = bitmap.getPixel(0, 0), other = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) != first)
					other++;
		assertTrue("the screen shows something", other > 100);
	}
}
