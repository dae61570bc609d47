package com.jalnenia.notascorte.dao.reader.Async;

import android.content.Context;
import android.os.AsyncTask;

import com.jalnenia.notascorte.dao.reader.DatabaseDAO;

public class AsyncExecuteSqlUpdate extends AsyncTask<String, Void, Void> {

	public interface AsyncExecuteSqlUpdateListener {
		void updateBBDDFinished();
	}

	AsyncExecuteSqlUpdateListener listener;
	Context appContext;

	public AsyncExecuteSqlUpdate(AsyncExecuteSqlUpdateListener listener, Context ctx) {
		this.listener = listener;
		this.appContext = ctx;
	}

	@Override
	protected Void doInBackground(String... arg0) {
    	DatabaseDAO.getInstance(appContext).executeSQL(arg0[0]);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.updateBBDDFinished();
		}
	}	
}
