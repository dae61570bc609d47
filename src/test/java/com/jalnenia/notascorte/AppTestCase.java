package com.jalnenia.notascorte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.RemoteConfigDAO;
import com.jalnenia.notascorte.dao.reader.StatisticsDAO;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import settingsserver.SettingsServer;

/**
 * Gives each test fresh DAO singletons, follows the screens the app opens and runs the settings
 * server stand-in on a copy of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Rule
	public TemporaryFolder serverFolder = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> dao : new Class<?>[] { DatabaseDAO.class, RemoteConfigDAO.class, StatisticsDAO.class }) {
			Field instance = dao.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves stubs/server, in the settings plist each text of fromTo replaced by the one after it. */
	protected void startServer(String... fromTo) throws Exception {
		File folder = serverFolder.getRoot();
		for (File file : new File("stubs/server").listFiles()) {
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		}
		File plist = new File(folder, "remote_settings.plist");
		String text = new String(Files.readAllBytes(plist.toPath()), "UTF-8");
		for (int i = 0; i < fromTo.length; i += 2) {
			text = text.replace(fromTo[i], fromTo[i + 1]);
		}
		Files.write(plist.toPath(), text.getBytes("UTF-8"));
		server = SettingsServer.start(SettingsServer.PORT, folder);
	}

	/** Runs the main looper, while the background tasks work, until the condition holds. */
	protected void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Creates and shows the screen that the given one started last. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
