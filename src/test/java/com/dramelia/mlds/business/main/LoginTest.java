package com.dramelia.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.main.bean.BannerBean;
import com.dramelia.mlds.business.main.view.LoginActivity;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.component.db.preferences.PreferencesDB;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/** Opens the login screen, waits for the organisation config and logs in. */
	static LoginActivity login(String account, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final EditText org = (EditText) login.findViewById(R.id.user_org_edit);
		waitFor(() -> org.getText().length() > 0);
		assertEquals("示范学院", org.getText().toString());
		((EditText) login.findViewById(R.id.user_account_edit)).setText(account);
		((EditText) login.findViewById(R.id.user_password_edit)).setText(password);
		login.startLogin(null);
		return login;
	}

	/** Logs in with the seeded user and opens the main screen the login screen starts. */
	public static MainActivity loginToMain() throws Exception {
		final LoginActivity login = login("zhangsan", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
	}

	@Test
	public void loginReachesTheMainScreenWithBannersAndCounts() throws Exception {
		final MainActivity main = loginToMain();
		UserBean user = DataSupport.findLast(UserBean.class);
		assertEquals("张三", user.getName());
		assertEquals("zhangsan", user.getLogin_name());
		waitFor(() -> DataSupport.findAll(BannerBean.class).size() == 2);
		waitFor(() -> PreferencesDB.getInstance().getIsAutoLogin());
		TextView title = (TextView) main.getHomeFragment().getView().findViewById(R.id.txtInfo);
		waitFor(() -> "新课上线".equals(title.getText().toString()));
		assertEquals((long) server.table("courses").size(), (long) new com.dramelia.mlds.business.main.bean.HomeMsgBean(PreferencesDB.getInstance()).getCourse_count());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final LoginActivity login = login("zhangsan", "wrong-one");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(DataSupport.findLast(UserBean.class));
	}
}
