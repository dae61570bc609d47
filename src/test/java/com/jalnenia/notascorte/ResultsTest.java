/*
 * Opens ResultsActivity directly with an Intent, as the search screens do, carrying grade 8.0 and
 * either a degree or a city. The tests check the share chooser that a row tap starts, the
 * addresses that the courses and flats buttons load into the screen's web view, the statistics
 * entries logged under the tag "Statistics", and that each screen's banner slot holds one ad view.
 */
package com.jalnenia.notascorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalnenia.notascorte.activities.DegreeSelectionActivity;
import com.jalnenia.notascorte.activities.HomeActivity;
import com.jalnenia.notascorte.activities.ResultsActivity;
import com.jalnenia.notascorte.activities.SelectCityActivity;
import com.jalnenia.notascorte.activities.SelectUniversityActivity;
import com.jalnenia.notascorte.dao.model.Degree;
import com.jalnenia.notascorte.dao.model.RemoteSettings;
import com.jalnenia.notascorte.dao.reader.RemoteConfigDAO;
import com.jalreren.realmedia.adlib.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The results screen's share, courses page, ads and statistics. */
public class ResultsTest extends AppTestCase {

	/**
	 * Passed as the currentDegree extra; its name appears in the expected share text and page
	 * names.
	 */
	private static final Degree INFORMATICA = new Degree("T2", "Ingeniería Informática");

	/** Opens the results the way the search screens do. */
	private ResultsActivity results(String extra, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class);
		intent.putExtra("currentCalification", 8.0);
		// A Degree goes through its own putExtra overload; any other value is cast to String, so
		// another type throws ClassCastException.
		if (value instanceof Degree) {
			intent.putExtra(extra, (Degree) value);
		} else {
			intent.putExtra(extra, (String) value);
		}
		return Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
	}

	private String statistics() {
		StringBuilder hits = new StringBuilder();
		// Joins the messages logged under "Statistics", one per line, so tests can search the text
		// for state and action entries.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
			hits.append(item.msg).append('\n');
		}
		return hits.toString();
	}

	@Test
	public void tappingARowSharesTheDegreePlaceAndGrade() {
		ResultsActivity results = results("currentDegree", INFORMATICA);
		shadowOf((ListView) results.findViewById(R.id.listViewResults)).performItemClick(0);
		Intent chooser = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The cut-off grade is shared with a comma and three decimals, so 7.25 becomes 7,250.
		assertTrue(text, text.startsWith("Ingeniería Informática en la Universidad de Málaga (Nota de corte 7,250). Vía NOTAS DE CORTE"));
	}

	@Test
	public void coursesPageInCityModeLoadsTheCityAddressAndCloses() {
		ResultsActivity results = results("currentCity", "Málaga");
		View web = results.findViewById(R.id.webLayout);
		results.findViewById(R.id.cursos_button).performClick();
		// The city reaches the query lower-cased and without its accent: Málaga gives
		// ciudad=malaga.
		assertEquals("http://localhost:8642/cursos.html?ciudad=malaga",
				shadowOf((WebView) results.findViewById(R.id.content_webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		results.findViewById(R.id.backButtonWebView).performClick();
		assertEquals(View.GONE, web.getVisibility());
		// The page name keeps the city as given, accent included.
		assertTrue(statistics().contains("pageName=ciudad:detalle:Málaga"));
	}

	@Test
	public void flatsButtonShownByTheSettingsLoadsTheCityAddress() {
		RemoteSettings settings = new RemoteSettings();
		settings.setLeftButton(true);
		// Put into the singleton before the screen is built; the leftButton setting is expected to
		// show the flats layout.
		RemoteConfigDAO.getInstance(RuntimeEnvironment.getApplication()).setCurrentRemotesettings(settings);
		ResultsActivity results = results("currentCity", "Madrid");
		assertEquals(View.VISIBLE, results.findViewById(R.id.idealista_layout).getVisibility());
		results.findViewById(R.id.idealista_button).performClick();
		assertEquals("http://localhost:8642/pisos.html?ciudad=madrid",
				shadowOf((WebView) results.findViewById(R.id.content_webview)).getLastLoadedUrl());
	}

	@Test
	public void coursesPageOfADegreeLoadsTheDefaultAddressAndSendsTheAction() {
		ResultsActivity results = results("currentDegree", INFORMATICA);
		results.findViewById(R.id.cursos_button).performClick();
		// With a degree instead of a city, the courses button loads the default address from the
		// resources.
		assertEquals(results.getString(R.string.courses_URL_default),
				shadowOf((WebView) results.findViewById(R.id.content_webview)).getLastLoadedUrl());
		String hits = statistics();
		assertTrue(hits, hits.contains("state titulacion:detalle:Ingeniería Informática {"));
		// (?s) lets . cross line breaks; the action ndc_titulo must be logged with the same page
		// name as the screen's state.
		assertTrue(hits, hits.matches("(?s).*action ndc_titulo \\{.*pageName=titulacion:detalle:Ingeniería Informática.*"));
	}

	@Test
	public void everyScreenFillsItsBannerSlotWithAnAd() {
		// -1 is the grade Home sends when its field is empty.
		Intent search = new Intent().putExtra("currentCalification", (double) -1);
		Activity[] screens = { Robolectric.buildActivity(HomeActivity.class).setup().get(),
				Robolectric.buildActivity(DegreeSelectionActivity.class, search).setup().get(),
				Robolectric.buildActivity(SelectUniversityActivity.class, search).setup().get(),
				Robolectric.buildActivity(SelectCityActivity.class, search).setup().get(),
				results("currentCity", "Madrid") };
		for (Activity screen : screens) {
			ViewGroup slot = (ViewGroup) screen.findViewById(R.id.banner_notascorte_layout);
			// Exactly one child, and it must be the ad view.
			assertEquals(1, slot.getChildCount());
			assertTrue(slot.getChildAt(0) instanceof AdView);
		}
	}
}
