/*
 * Plain holder for one database version record: a version number, a flag for whether updating to
 * it is critical, a download address and a timestamp, with getters and setters. The fields are
 * package-private, so classes in this package can set them directly. The no-argument constructor
 * leaves the defaults: -1 for both numbers, false for the flag and null for the address.
 */
package com.jalnenia.notascorte.dao.model;

public class DatabaseVersion {

	int version_db = -1;
	boolean version_update_status_critical = false;
	String version_db_url = null;
	int version_timestamp = -1;

	public DatabaseVersion() {

	}

	public DatabaseVersion(int version_db, boolean version_update_status_critical, String version_db_url, int version_timestamp) {
		super();
		this.version_db = version_db;
		this.version_update_status_critical = version_update_status_critical;
		this.version_db_url = version_db_url;
		this.version_timestamp = version_timestamp;
	}

	public int getVersion_db() {
		return version_db;
	}

	public void setVersion_db(int version_db) {
		this.version_db = version_db;
	}

	public boolean isVersion_update_status_critical() {
		return version_update_status_critical;
	}

	public void setVersion_update_status_critical(boolean version_update_status_critical) {
		this.version_update_status_critical = version_update_status_critical;
	}

	public String getVersion_db_url() {
		return version_db_url;
	}

	public void setVersion_db_url(String version_db_url) {
		this.version_db_url = version_db_url;
	}

	public int getVersion_timestamp() {
		return version_timestamp;
	}

	public void setVersion_timestamp(int version_timestamp) {
		this.version_timestamp = version_timestamp;
	}

}
