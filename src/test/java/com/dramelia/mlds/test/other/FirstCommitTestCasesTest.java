package com.dramelia.mlds.test.other;

import android.content.Context;
import android.test.AndroidTestCase;

import com.dramelia.mlds.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the first commit's own JUnit 3 cases as an instrumentation runner would: each gets the
 * application as its context and runs one test method with setUp and tearDown around it.
 */
@Config(shadows = FirstCommitTestCasesTest.RunnerSideOfAndroidTestCase.class)
public class FirstCommitTestCasesTest extends AppTestCase {

	/**
	 * The part of AndroidTestCase an instrumentation runner relies on: the served jar has only
	 * bodies that throw "Stub!", so this gives the case the context the runner hands in.
	 */
	@Implements(AndroidTestCase.class)
	public static class RunnerSideOfAndroidTestCase {
		@RealObject
		private AndroidTestCase real;

		@Implementation
		protected void __constructor__() {
		}

		@Implementation
		protected void setUp() {
		}

		@Implementation
		protected void tearDown() {
		}

		@Implementation
		public void setContext(Context context) {
			ReflectionHelpers.setField(real, "mContext", context);
		}
	}

	static void run(AndroidTestCase c, String method) throws Throwable {
		c.setContext(RuntimeEnvironment.getApplication());
		c.setName(method);
		c.runBare();
	}

	@Test
	public void theFirstCommitsTestCasesPass() throws Throwable {
		run(new FastjsonTestCase(), "testBaseJson");
		run(new HttpTestCase(), "testSave");
	}
}
