/*
 * Runs the download off the main thread: onPostExecute gets the body text, or null for any
 * failure, and passes it to the listener as success or failure. Only urls[0] is used.
 */
package com.jalnenia.notascorte.dao.reader.Async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Downloads the SQL text of one database version.
 */
public class AsyncSqlUpdateFeedXML extends AsyncTask<String, Void, String> {

	public interface AsyncSqlUpdateFeedXMLListener {
		void onSuccessfulExecuteSQLUpdate(String sqlUpdate);
		void onFailureExecuteSQLUpdate();
	}

	AsyncSqlUpdateFeedXMLListener listener;
	Context appContext;

	public AsyncSqlUpdateFeedXML(AsyncSqlUpdateFeedXMLListener listener, Context ctx) {
		this.listener = listener;
		this.appContext = ctx;
	}

	@Override
	protected String doInBackground(String... urls) {
		BufferedReader reader = null;
		try {
			URL urlAux = new URL(urls[0]);
			// The multi-argument URI constructor percent-encodes characters a URL can't carry, so
			// a space in the path becomes %20.
			URL encoder = new URI(urlAux.getProtocol(), urlAux.getUserInfo(), urlAux.getHost(), urlAux.getPort(), urlAux.getPath(), urlAux.getQuery(), urlAux.getRef()).toURL();

			HttpURLConnection conn = (HttpURLConnection) encoder.openConnection();
			conn.setReadTimeout(15000 /* milliseconds */);
			conn.setConnectTimeout(30000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();

			// Any status other than 200 becomes null, and so a failure, without the body being
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			int len;
			char[] buffer = new char[1024];
			while ((len = reader.read(buffer)) != -1) {
				// Appends only the len characters just read, so a short final chunk adds no
				// leftovers from earlier reads.
				sb.append(buffer, 0, len);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	@Override
	protected void onPostExecute(String sqlUpdate) {
		if (listener != null) {
			// Only null means failure: a 200 answer with an empty body is reported as success with
			// "". With no listener the result is dropped.
			if (sqlUpdate != null) {
				listener.onSuccessfulExecuteSQLUpdate(sqlUpdate);
			} else {
				listener.onFailureExecuteSQLUpdate();
			}
		}
	}
}
