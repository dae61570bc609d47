/*
 * At creation it registers with the RemoteConfigDAO singleton and starts the refresh, and the DAO
 * answers through one of three callbacks. Being up to date continues at once, a failure shows a
 * critical or non-critical alert, and a forced update shows the reinstall alert.
 */
package com.jalnenia.notascorte;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jalnenia.notascorte.activities.HomeActivity;
import com.jalnenia.notascorte.dao.reader.RemoteConfigDAO;
import com.jalnenia.notascorte.utils.DialogUtils;

/**
 * Updating screen: asks RemoteConfigDAO to bring the database up to date and then opens
 * HomeActivity. Started with "needToBack" by a screen coming back from the background (request
 * 3), it finishes instead, and that screen reloads its list.
 */
public class MainActivity extends Activity implements RemoteConfigDAO.RemoteConfigDAOListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RemoteConfigDAO remoteConfigDAO = RemoteConfigDAO.getInstance(getApplicationContext());
		// Registered before the refresh starts, so whichever callback the refresh ends in reaches
		// this activity.
		remoteConfigDAO.addListener(this);
		remoteConfigDAO.refreshDatabaseWithNewResults();
	}

	@Override
	public void userRunningLastDatabase() {
		goOn();
	}

	@Override
	public void onFailureRemoteconfig() {
		// The DAO is asked at failure time whether the failed update was critical; accepting a
		// critical error ends every activity of the task, so Home is never opened.
		if (RemoteConfigDAO.getInstance(getApplicationContext()).isCriticalUpdatingNeeded()) {
			showAlert(R.string.critical_error_db, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishAffinity();
				}
			});
		} else {
			showAlert(R.string.non_critical_error_db, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					goOn();
				}
			});
		}
	}

	@Override
	public void forceUpdateNeeded() {
		showAlert(R.string.force_reinstall_application, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishAffinity();
			}
		});
	}

	/**
	 * DialogUtils makes a dialog with a listener non-cancelable, so pressing accept is the only
	 * way on.
	 */
	private void showAlert(int messageId, DialogInterface.OnClickListener onAccept) {
		DialogUtils.showAlertDialog(this, getResources().getString(messageId), getResources().getString(R.string.atention_title), onAccept);
	}

	/**
	 * finish runs in both branches; with needToBack no Home is opened, and the screen that started
	 * this one gets RESULT_CANCELED, since no result is set.
	 */
	private void goOn() {
		if (!getIntent().getBooleanExtra("needToBack", false)) {
			startActivity(new Intent(this, HomeActivity.class));
			overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		}
		finish();
	}
}
