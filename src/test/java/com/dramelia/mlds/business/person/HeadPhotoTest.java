/*
 * Picks a photo from the album in the person space, lets the app crop and upload it, and checks
 * the result in two places. The square result must appear on the person screen and, once that
 * screen's result is handed back, in the main menu. side() is the shared check: it gives the width
 * of a square bitmap shown by an ImageView, so a reading of 150 means the cropped square has
 * arrived.
 */
package com.dramelia.mlds.business.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.person.view.PersonActivity;
import com.dramelia.mlds.common.base.bean.UserBean;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class HeadPhotoTest extends AppTestCase {

	/** The side of the bitmap an avatar shows, 0 when it shows none. */
	static int side(ImageView v) {
		// Any other drawable, or none at all, counts as no photo.
		if (!(v.getDrawable() instanceof BitmapDrawable))
			return 0;
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		// A bitmap that is not square also gives 0, so the 400 by 240 source can never pass for
		// the cropped result.
		return b.getWidth() == b.getHeight() ? b.getWidth() : 0;
	}

	@Test
	public void aPickedPhotoIsCroppedUploadedAndShownInThePersonSpaceAndTheMenu() throws Exception {
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		// A 400 by 240 source is not square, so a 150-pixel square shown later can only come from
		// cropping.
		ImageIO.write(new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB), "png", file);

		MainActivity main = LoginTest.loginToMain();
		PersonActivity person = PersonTest.openPersonSpace(main);
		// The intent the main screen started for a result is kept, so the person screen's result
		// can be delivered back to it later.
		Intent personIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		ImageView head = (ImageView) person.findViewById(R.id.head_img);
		head.performClick();
		// The avatar tap opens a popup, and its album row starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.head_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// the album hands back the photo; with no crop app on the device the view crops it itself
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver answers the picked URI with the PNG file's bytes.
		shadowOf(person.getContentResolver()).registerInputStream(photo, new FileInputStream(file));
		shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

		// The server's user row starts out holding head-u1.png, and the wait ends once the upload
		// has replaced that value.
		final JSONObject user = server.find("users", "u1");
		waitFor(() -> !"head-u1.png".equals(user.getString("head_photo_url")));
		waitFor(() -> side(head) == 150);
		// The local user row must hold the full server address the upload produced.
		assertEquals(server.file(user.getString("head_photo_url")), DataSupport.findLast(UserBean.class).getHead_photo_url());

		// back on the main screen, the menu downloads and shows the uploaded square photo
		ImageView menuHead = (ImageView) main.getMenuFragment().getView().findViewById(R.id.main_menu_head);
		// Before the result reaches the main screen, the menu shows no square photo.
		assertEquals(0, side(menuHead));
		// Pressing back sets the person screen's result, which carries the new photo address under
		// imageUrl.
		person.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(server.file(user.getString("head_photo_url")), shadowOf(person).getResultIntent().getStringExtra("imageUrl"));
		// Handing that result to the main screen by hand is what makes the menu fetch and show the
		// photo.
		shadowOf(main).receiveResult(personIntent, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
		waitFor(() -> side(menuHead) == 150);
	}
}
