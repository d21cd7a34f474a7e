/*
 * Checks the person space. openPersonSpace, which other tests also use, taps the menu avatar and
 * builds the screen from the started intent. The test then reads the user's details, waits for
 * eight counts to be cached in shared preferences, and matches each cell against its cached value.
 * Last, it taps each count's row and checks that the started model screen holds the expected list
 * fragment under the tag the intent carries. keys, cells and lists are parallel arrays: index i in
 * each refers to the same count.
 */
package com.dramelia.mlds.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dramelia.mlds.AppTestCase;
import com.dramelia.mlds.business.ask.view.MyQuestionAnswerPagerFragment;
import com.dramelia.mlds.business.ask.view.MyQuestionPagerFragment;
import com.dramelia.mlds.business.course.view.MyCourseBFragment;
import com.dramelia.mlds.business.doc.view.DocBFragment;
import com.dramelia.mlds.business.main.LoginTest;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.main.view.MainActivity;
import com.dramelia.mlds.business.person.view.PersonActivity;
import com.dramelia.mlds.business.person.view.PersonModelActivity;
import com.dramelia.mlds.business.train.view.TrainSignUpPagerFragment;
import com.dramelia.mlds.business.train.view.TrianEndPagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonTest extends AppTestCase {

	/** From the main screen, the menu's avatar opens the person space. */
	public static PersonActivity openPersonSpace(MainActivity main) {
		main.getMenuFragment().getView().findViewById(R.id.main_menu_head).performClick();
		// peek, not get, leaves the intent queued, so a caller such as the head photo test can
		// still take it with getNextStartedActivityForResult.
		Intent next = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen is laid out and ready for
		// clicks.
		return Robolectric.buildActivity(PersonActivity.class, next).setup().get();
	}

	static String text(PersonActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void personSpaceShowsTheUserAndTheCountsThatOpenTheirLists() throws Exception {
		PersonActivity person = openPersonSpace(LoginTest.loginToMain());
		assertEquals("张三", text(person, R.id.person_text_name));
		// These checks use endsWith, which allows any text before the value.
		assertTrue(text(person, R.id.person_company).endsWith("示范学院"));
		assertTrue(text(person, R.id.person_department).endsWith("讲师"));
		assertTrue(text(person, R.id.person_position).endsWith("zhangsan@example.com"));

		// the eight counts of user/totalRowinfo are shown and cached, each under its own key
		final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mlds_preferences", Context.MODE_PRIVATE);
		String[] keys = { "my_finished_course_count", "my_unfinished_course_count", "my_finished_class_count", "my_unfinished_class_count",
				"my_publish_doc_count", "my_favorite_doc_count", "my_question_ask_count", "my_answer_ask_count" };
		int[] cells = { R.id.course_over, R.id.course_unover, R.id.peixun_over, R.id.peixun_unover, R.id.doc_over, R.id.doc_unover,
				R.id.ask_over, R.id.ask_unover };
		// The wait ends only once all eight keys are cached, so no cell is read before its count
		// has arrived.
		waitFor(() -> prefs.getAll().keySet().containsAll(java.util.Arrays.asList(keys)));
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], String.valueOf(prefs.getInt(keys[i], -1)), text(person, cells[i]));

		// each count opens its own list
		Class<?>[] lists = { MyCourseBFragment.class, MyCourseBFragment.class, TrianEndPagerFragment.class, TrainSignUpPagerFragment.class,
				DocBFragment.class, DocBFragment.class, MyQuestionPagerFragment.class, MyQuestionAnswerPagerFragment.class };
		for (int i = 0; i < cells.length; i++) {
			((android.view.View) person.findViewById(cells[i]).getParent()).performClick();
			Intent next = shadowOf(person).getNextStartedActivity();
			PersonModelActivity model = Robolectric.buildActivity(PersonModelActivity.class, next).setup().get();
			// The TAGNAME extra is the tag the model screen gives its fragment, so the lookup
			// finds the list that was opened.
			String tag = next.getStringExtra(PersonModelActivity.TAGNAME);
			Fragment list = model.getSupportFragmentManager().findFragmentByTag(tag);
			// Both course counts expect the same fragment class, as do both document counts.
			assertEquals(tag, lists[i], list.getClass());
		}
	}
}
