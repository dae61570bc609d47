/*
 * Keeps one lazily created instance and builds each event's context map through buildContextData,
 * then hands it to StatisticsTracker, either as a state named by the map's pageName or as an
 * action named by its buttonName. A state and an action built from the same arguments therefore
 * carry the same pageName.
 */
package com.jalnenia.notascorte.dao.reader;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import statistics.StatisticsTracker;

/**
 * Reports the screens shown (states) and the buttons pressed (actions) to the statistics service.
 */
public class StatisticsDAO {

	private static StatisticsDAO sInstance = null;

	public static StatisticsDAO getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new StatisticsDAO();
		}
		return sInstance;
	}

	public void sendStatisticsState(Application app, String section, String subsection, String subsection2, String subsection3,
			String pageType, String title, HashMap<String, String> extraInfo) {
		HashMap<String, String> contextData = buildContextData(section, subsection, subsection2, subsection3, pageType, title, extraInfo);
		StatisticsTracker.trackState(contextData.get("pageName"), contextData);
	}

	public void sendStatisticsAction(Application app, String section, String subsection, String subsection2, String subsection3,
			String pageType, String title, HashMap<String, String> extraInfo) {
		HashMap<String, String> contextData = buildContextData(section, subsection, subsection2, subsection3, pageType, title, extraInfo);
		// buildContextData sets no buttonName itself, so the action name comes only from extraInfo
		// and is null without it.
		StatisticsTracker.trackAction(contextData.get("buttonName"), contextData);
	}

	/**
	 * The page name joins the non-empty parts with ':', for example "titulacion:detalle:Medicina",
	 * unless extraInfo brings its own "pageName". Every entry of extraInfo goes into the context data.
	 */
	private HashMap<String, String> buildContextData(String section, String subsection, String subsection2, String subsection3,
			String pageType, String title, HashMap<String, String> extraInfo) {
		StringBuilder pageName = new StringBuilder();
		// The title comes after the subsections, and pageType is left out; for example "ciudad",
		// "detalle", null, "", "Madrid" gives "ciudad:detalle:Madrid".
		for (String part : new String[] { section, subsection, subsection2, subsection3, title }) {
			if (part != null && part.length() > 0) {
				// The separator goes only before the second and later kept parts, so skipped parts
				// leave no empty segments.
				if (pageName.length() > 0) {
					pageName.append(':');
				}
				pageName.append(part);
			}
		}
		HashMap<String, String> contextData = new HashMap<String, String>();
		contextData.put("pageType", pageType);
		contextData.put("pageName", pageName.toString());
		if (extraInfo != null) {
			// Copied last, so extraInfo also replaces pageType when it has that key.
			contextData.putAll(extraInfo);
		}
		return contextData;
	}
}
