/*
 * Drives searches from HomeActivity: a grade is typed, a search button is pressed and the started
 * screen is followed. Typing in that screen's search field filters the list, and tapping row 0
 * opens ResultsActivity, whose titles and rows are checked. Rows are read through the list's
 * adapter, joining the chosen text views of each row with '|'. Two further tests check the grade
 * field's limits and the back-to-start button.
 */
package com.jalnenia.notascorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.notascorte.activities.HomeActivity;
import com.jalnenia.notascorte.activities.ResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Home's grade, the three searches and the results they open. */
public class SearchTest extends AppTestCase {

	private HomeActivity home(String grade) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((EditText) home.findViewById(R.id.edit_note)).setText(grade);
		return home;
	}

	/** The text of each row as the screen draws it. */
	static List<String> rows(Activity screen, int... textIds) {
		ListView list = (ListView) screen.findViewById(R.id.listViewResults);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int textId : textIds) {
				row.append(row.length() > 0 ? "|" : "").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText());
			}
			rows.add(row.toString());
		}
		return rows;
	}

	private List<String> names(Activity screen) {
		return rows(screen, R.id.name_degree);
	}

	private <T extends Activity> T search(HomeActivity home, int buttonId, String typed, List<String> found) throws Exception {
		home.findViewById(buttonId).performClick();
		Activity search = follow(home);
		((EditText) search.findViewById(R.id.search_editor)).setText(typed);
		// The filtered list is checked before row 0 is tapped, so a wrong filter fails here rather
		// than in the results.
		assertEquals(found, names(search));
		shadowOf((ListView) search.findViewById(R.id.listViewResults)).performItemClick(0);
		return follow(search);
	}

	private String title(Activity results, int id) {
		return ((TextView) results.findViewById(id)).getText().toString();
	}

	@Test
	public void degreeSearchListsWhatTheGradeReachesAndOpensItsCentres() throws Exception {
		HomeActivity home = home("9.2");
		home.findViewById(R.id.searchTitulation).performClick();
		Activity degrees = follow(home);
		// Home passes the typed grade to the search screen as a double extra.
		assertEquals(9.2, degrees.getIntent().getDoubleExtra("currentCalification", 0), 0);
		assertEquals(Arrays.asList("Administración y Dirección de Empresas", "Ingeniería Informática"), names(degrees));

		((EditText) degrees.findViewById(R.id.search_editor)).setText("ingenieria");
		assertEquals(Arrays.asList("Ingeniería Informática"), names(degrees));
		shadowOf((ListView) degrees.findViewById(R.id.listViewResults)).performItemClick(0);
		ResultsActivity results = follow(degrees);

		assertEquals(results.getString(R.string.location_by_degree), title(results, R.id.titleReuslts));
		assertEquals("Ingeniería Informática", title(results, R.id.subTitleReuslts));
		List<String> rows = rows(results, R.id.calificationsText, R.id.title1, R.id.title3);
		// Sorted before comparing, so the test doesn't rely on the order the screen lists centres
		// in.
		Collections.sort(rows);
		assertEquals(Arrays.asList("7.25|Universidad de Málaga|Málaga", "8.5|Universidad Complutense de Madrid|Madrid",
				"9.1|Universidad Politécnica de Madrid|Madrid"), rows);
	}

	@Test
	public void universitySearchFiltersWithoutAccentsAndOpensItsDegrees() throws Exception {
		HomeActivity home = home("9.2");
		// "politecnica" finds "Politécnica", so the university filter also ignores case and
		// accents.
		Activity results = search(home, R.id.selectUniversity, "politecnica", Arrays.asList("Universidad Politécnica de Madrid"));
		assertEquals(results.getString(R.string.degree_by_univ), title(results, R.id.titleReuslts));
		assertEquals(Arrays.asList("9.1|Ingeniería Informática|Escuela Técnica Superior de Ingenieros Informáticos|Madrid"),
				rows(results, R.id.calificationsText, R.id.title1, R.id.title2, R.id.title3));
	}

	@Test
	public void citySearchFiltersWithoutAccentsAndOpensItsDegrees() throws Exception {
		HomeActivity home = home("9.2");
		Activity results = search(home, R.id.selectCity, "malaga", Arrays.asList("Málaga"));
		assertEquals(results.getString(R.string.degree_by_city), title(results, R.id.titleReuslts));
		assertEquals("Málaga", title(results, R.id.subTitleReuslts));
		// Not sorted, so the rows must come in exactly this order.
		assertEquals(Arrays.asList("6.4|Administración y Dirección de Empresas|Universidad de Málaga",
				"7.25|Ingeniería Informática|Universidad de Málaga"), rows(results, R.id.calificationsText, R.id.title1, R.id.title3));
	}

	@Test
	public void homeAcceptsAnEmptyFieldAndGradesUpToFourteenOnly() throws Exception {
		HomeActivity home = home("");
		home.findViewById(R.id.selectCity).performClick();
		// An empty field is accepted and sent as -1.
		assertEquals(-1, shadowOf(home).getNextStartedActivity().getDoubleExtra("currentCalification", 0), 0);

		((EditText) home.findViewById(R.id.edit_note)).setText("14");
		home.findViewById(R.id.searchTitulation).performClick();
		// 14 is accepted, and no dialog is shown.
		assertEquals(14, shadowOf(home).getNextStartedActivity().getDoubleExtra("currentCalification", 0), 0);
		assertNull(ShadowDialog.getLatestDialog());

		// "14.5" is above the limit and "." is not a number; each must show the validation alert
		// and start nothing.
		for (String invalid : new String[] { "14.5", "." }) {
			// Cleared so that the dialog checked next is the one this pass shows.
			ShadowDialog.reset();
			((EditText) home.findViewById(R.id.edit_note)).setText(invalid);
			home.findViewById(R.id.selectUniversity).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals(home.getString(R.string.validation_note_error),
					shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		}
	}

	@Test
	public void backToStartUnwindsToHomeAndClearsTheGrade() throws Exception {
		HomeActivity home = home("9.2");
		home.findViewById(R.id.selectCity).performClick();
		Activity cities = follow(home);
		shadowOf((ListView) cities.findViewById(R.id.listViewResults)).performItemClick(0);
		Activity results = follow(cities);

		// Each finished screen's result is handed by hand to the one below it with receiveResult,
		// first results to cities, then cities to home, where the grade field must end up empty.
		results.findViewById(R.id.backToStartButton).performClick();
		assertTrue(results.isFinishing());
		shadowOf(cities).receiveResult(results.getIntent(), shadowOf(results).getResultCode(), null);
		// Cities finishes on the result code that results set, which carries the unwind one level
		// further.
		assertTrue(cities.isFinishing());
		shadowOf(home).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), null);
		assertEquals("", ((EditText) home.findViewById(R.id.edit_note)).getText().toString());
	}
}
