/*
 * Holds settings fetched remotely: a left-button flag, whether the app must be updated, the
 * current database version and a list of database versions. The constructor starts the list empty,
 * so getArray_versions_db returns a list rather than null unless a caller sets null.
 */
package com.jalnenia.notascorte.dao.model;

import java.util.ArrayList;

public class RemoteSettings {

	boolean leftButton = false;
	boolean forceUpdateApplication = false;
	/**
	 * Null until set; unlike the list, nothing creates it by default.
	 */
	DatabaseVersion current_version = null;
	ArrayList<DatabaseVersion> array_versions_db = null;

	public RemoteSettings() {
		this.array_versions_db = new ArrayList<DatabaseVersion>();
	}

	public boolean isForceUpdateApplication() {
		return forceUpdateApplication;
	}

	public void setForceUpdateApplication(boolean forceUpdateApplication) {
		this.forceUpdateApplication = forceUpdateApplication;
	}

	public DatabaseVersion getCurrent_version() {
		return current_version;
	}

	public void setCurrent_version(DatabaseVersion current_version) {
		this.current_version = current_version;
	}

	public ArrayList<DatabaseVersion> getArray_versions_db() {
		return array_versions_db;
	}

	public void setArray_versions_db(ArrayList<DatabaseVersion> array_versions_db) {
		this.array_versions_db = array_versions_db;
	}

	public boolean isLeftButton() {
		return leftButton;
	}

	public void setLeftButton(boolean leftButton) {
		this.leftButton = leftButton;
	}

}
