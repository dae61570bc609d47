/*
 * Runs one SQL string on a background thread through the DatabaseDAO singleton and reports the
 * boolean outcome to the listener on the main thread.
 */
package com.jalnenia.notascorte.dao.reader.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.jalnenia.notascorte.dao.reader.DatabaseDAO;

public class AsyncExecuteSqlUpdate extends AsyncTask<String, Void, Boolean> {

	public interface AsyncExecuteSqlUpdateListener {
		void updateBBDDFinished(boolean updated);
	}

	AsyncExecuteSqlUpdateListener listener;
	Context appContext;

	public AsyncExecuteSqlUpdate(AsyncExecuteSqlUpdateListener listener, Context ctx) {
		this.listener = listener;
		this.appContext = ctx;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		// Only the first argument is executed; any further strings passed to execute are ignored.
		return DatabaseDAO.getInstance(appContext).executeSQL(arg0[0]);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.updateBBDDFinished(result);
		}
	}	
}
