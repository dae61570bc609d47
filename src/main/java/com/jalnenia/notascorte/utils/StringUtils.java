package com.jalnenia.notascorte.utils;

import java.text.Normalizer;

public class StringUtils {

	/**
	 * File name under which the cache keeps the file downloaded from the given URL: every character
	 * that is not a letter, a digit or '.' becomes '_'. Null for a null URL.
	 */
	public static String cleanUrlFileName(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceAll("[^A-Za-z0-9.]", "_");
	}

	/**
	 * Strips the accents, for example "Ingeniería" gives "Ingenieria".
	 */
	public static String removeAccents(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
}
