package com.dramelia.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.component.service.UpdataService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs after the login: update, menu and home grid, banners, push, network, exit. */
public class MainScreenTest extends AppTestCase {

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalledAndTheSettingsCheckSaysUpToDate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = LoginTest.loginToMain();
		assertEquals("设置", LoginTest.openMenuRow(main, "设置"));
		main.findViewById(R.id.check_updata_layout).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getLatestPopupWindow());

		server.data.getJSONObject("config").put("version", "1.1");
		server.data.put("date", "2099-01-01");
		LoginTest.loginToMain();
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		CenterPopupWindow popup = (CenterPopupWindow) shadowOf(app).getLatestPopupWindow();
		assertEquals("发现新版本 V1.1", popup.getTitle().getText().toString());
		assertEquals("修复若干问题\n优化学习体验", popup.getContent().getText().toString());
		popup.getRightBtn().performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());
	}
}
