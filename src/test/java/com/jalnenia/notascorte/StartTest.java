/*
 * Tests the start through MainActivity: launch builds it and runs the main looper until it
 * finishes or shows a dialog. The test then checks the database version in RemoteConfigDAO, the
 * alert text and the screen opened next. startServer serves the settings and SQL files, and its
 * text replacements set up each case; when no server is started, nothing answers. The app has
 * version 27 before an update and 28 after it.
 */
package com.jalnenia.notascorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.notascorte.activities.DegreeSelectionActivity;
import com.jalnenia.notascorte.activities.HomeActivity;
import com.jalnenia.notascorte.dao.model.Result;
import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.RemoteConfigDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The start through MainActivity and the database update it runs against the settings server. */
public class StartTest extends AppTestCase {

	private Activity launch(Intent intent) throws Exception {
		final Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Waits for either ending, finishing or a dialog being shown; idleUntil fails the test
		// after 20 seconds.
		idleUntil(() -> main.isFinishing() || ShadowDialog.getLatestDialog() != null);
		return main;
	}

	/** Launches what the manifest names as the launcher, as Android does. */
	private Activity launchApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so the test also checks that MainActivity is the launcher.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return launch(launcher);
	}

	private String alertMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private void accept() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work that the click queued, such as finish or starting Home, before
		// the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherAppliesTheUpdateAndOpensHome() throws Exception {
		startServer();
		Activity main = launchApp();
		assertTrue(main.isFinishing());
		HomeActivity home = follow(main);

		assertEquals(28, RemoteConfigDAO.getInstance(home).getCurrentDatabaseVersion());
		// The seconds value is turned into milliseconds and formatted the way the home screen ends
		// its update date, with a leading space and the default locale.
		String date = new SimpleDateFormat(" dd MMM yyyy", Locale.getDefault()).format(new Date(1781006400L * 1000));
		assertTrue(((TextView) home.findViewById(R.id.updateTextDate)).getText().toString().endsWith(date));
		DatabaseDAO dao = DatabaseDAO.getInstance(home);
		// The unaccented search finds Enfermería at grade 10, so the update's rows reached the
		// database.
		assertEquals("Enfermería", dao.getAllCareersByNote(10, "enfermeria").get(0).getNameDegree());
		boolean changed = false;
		// Grade -1 lists the results of degree T1, and at least one must carry the 12.5 that the
		// update sets.
		for (Result result : dao.getFinalResultByNoteAndCareer(-1, "T1")) {
			changed |= result.getCalification() == 12.5;
		}
		assertTrue(changed);
	}

	@Test
	public void serverDownShowsTheNonCriticalErrorThenHome() throws Exception {
		Activity main = launchApp();
		assertEquals(main.getString(R.string.non_critical_error_db), alertMessage());
		accept();
		assertTrue(main.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// With no server the version stays 27, and accepting still opens Home.
		assertEquals(27, RemoteConfigDAO.getInstance(main).getCurrentDatabaseVersion());
	}

	@Test
	public void updateWhoseSqlFailsKeepsTheVersionAndShowsTheNonCriticalError() throws Exception {
		startServer();
		// Replaces the version 28 SQL with a statement on a missing table, so applying it fails
		// and the version must stay 27.
		Files.write(new File(serverFolder.getRoot(), "update_28.sql").toPath(), "UPDATE no_such_table SET x=1".getBytes("UTF-8"));
		Activity main = launchApp();
		assertEquals(main.getString(R.string.non_critical_error_db), alertMessage());
		assertEquals(27, RemoteConfigDAO.getInstance(main).getCurrentDatabaseVersion());
	}

	@Test
	public void criticalVersionThatCannotBeAppliedShowsTheCriticalError() throws Exception {
		// Version 28 points at a file the server lacks; version 29 is critical.
		startServer("<integer>28</integer>\n\t\t<key>version_update_status_critical</key>\n\t\t<false/>",
				"<integer>29</integer>\n\t\t<key>version_update_status_critical</key>\n\t\t<true/>",
				"<integer>27</integer>", "<integer>28</integer>");
		Activity main = launchApp();
		assertEquals(main.getString(R.string.critical_error_db), alertMessage());
		accept();
		assertTrue(main.isFinishing());
		// Accepting the critical error ends the app without opening Home.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void forceUpdateApplicationShowsTheReinstallMessage() throws Exception {
		// Only the forceUpdateApplication flag is flipped; the version staying 27 shows that no
		// update ran before the reinstall alert.
		startServer("<key>forceUpdateApplication</key>\n\t<false/>", "<key>forceUpdateApplication</key>\n\t<true/>");
		Activity main = launchApp();
		assertEquals(main.getString(R.string.force_reinstall_application), alertMessage());
		assertEquals(27, RemoteConfigDAO.getInstance(main).getCurrentDatabaseVersion());
	}

	@Test
	public void serverErrorReadsTheCachedSettings() throws Exception {
		startServer();
		launchApp();
		// The first launch left the settings in the cache; with the plist gone the server can't
		// serve it, and the second launch must still finish without any alert.
		new File(serverFolder.getRoot(), "remote_settings.plist").delete();
		Activity main = launchApp();
		assertTrue(main.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void screenBackFromBackgroundReloadsAfterMainActivityFinishes() throws Exception {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), DegreeSelectionActivity.class);
		search.putExtra("currentCalification", (double) -1);
		ActivityController<DegreeSelectionActivity> controller = Robolectric.buildActivity(DegreeSelectionActivity.class, search).setup();
		DegreeSelectionActivity degrees = controller.get();
		ListView list = (ListView) degrees.findViewById(R.id.listViewResults);
		// Four degrees at grade -1 before the update, and five after it.
		assertEquals(4, list.getAdapter().getCount());

		startServer();
		// Going through stop and restart is what makes the screen start MainActivity with
		// needToBack.
		controller.pause().stop().restart().start().resume();
		// Peeked so that the same intent is kept for receiveResult, while getNextStartedActivity
		// below takes it for the launch.
		Intent intent = shadowOf(degrees).peekNextStartedActivity();
		assertTrue(intent.getBooleanExtra("needToBack", false));
		Activity main = launch(shadowOf(degrees).getNextStartedActivity());
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		// MainActivity sets no result, so the screen gets RESULT_CANCELED; receiving it must
		// reload the list and keep the screen open.
		shadowOf(degrees).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(5, list.getAdapter().getCount());
		assertFalse(degrees.isFinishing());
	}
}
