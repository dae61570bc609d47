/*
 * Stand-in for the statistics service that StatisticsDAO hands each hit to: it sends nothing and
 * only logs the hit, under the tag "Statistics".
 */
package statistics;

import android.util.Log;

import java.util.Map;

public class StatisticsTracker {

	public static void trackState(String pageName, Map<String, String> contextData) {
		Log.i("Statistics", "state " + pageName + " " + contextData);
	}

	public static void trackAction(String action, Map<String, String> contextData) {
		Log.i("Statistics", "action " + action + " " + contextData);
	}
}
