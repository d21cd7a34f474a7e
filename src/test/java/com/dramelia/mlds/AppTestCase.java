package com.dramelia.mlds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dramelia.mlds.common.constant.UrlConstants;
import com.dramelia.mlds.component.http.RequestTask;

import standin.StandInServer;

/**
 * The harness of the app's tests: the stand-in server runs once per sandbox, and the setting that
 * points the app at it ({@code mlds.server}, read by UrlConstants) is set before any app class is
 * loaded. Each test starts from the server's seeded data. loopj answers on its own threads and
 * posts to the main looper: {@link #waitFor} idles the main looper until the reply has been
 * handled. System.exit from the app (logout, back on the login screen) throws
 * {@link ExitException} instead of ending the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final StandInServer server;

	/** What System.exit throws during the tests. */
	public static class ExitException extends SecurityException {
	}

	static {
		try {
			server = new StandInServer("stubs/server/data.json");
			System.setProperty("mlds.server", server.start(0));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Turns System.exit from the app into this sandbox's ExitException. */
	private static final SecurityManager EXIT_GUARD = new SecurityManager() {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			for (StackTraceElement e : new Throwable().getStackTrace())
				if (e.getClassName().startsWith("com.dramelia.mlds.business"))
					throw new ExitException();
		}
	};

	/** Each test is a new start of the app against the seeded server: what a new process has afresh. */
	@Before
	public void resetServer() throws Exception {
		// A test with its own config runs in its own sandbox (class loader), with its own copy of
		// this class: the guard of the running test's sandbox is the one in force.
		System.setSecurityManager(EXIT_GUARD);
		server.reset();
		RequestTask.isNoLogin = false;
		UrlConstants.DOMAIN_NAME = UrlConstants.SERVER + "/mlds";
	}

	/** The next start of that screen (the starts of every screen are recorded in one queue). */
	public static Intent started(Class<?> cls) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent().getClassName().equals(cls.getName()))
				next[0] = i;
			return next[0] != null;
		});
		return next[0];
	}

	/** Runs the main looper until the condition holds (10 s at most); a condition that throws does not hold yet. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			RuntimeException notYet = null;
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return;
			} catch (RuntimeException e) {
				notYet = e; // a view or list the condition reads is not there yet
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting", notYet);
			Thread.sleep(10);
		}
	}
}
