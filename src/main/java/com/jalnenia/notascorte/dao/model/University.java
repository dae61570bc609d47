/*
 * A plain bean for a university's code and name, written to a Parcel as two strings and rebuilt by
 * CREATOR through the Parcel constructor.
 */
package com.jalnenia.notascorte.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so that a university can travel in Intent extras between activities.
 */
public class University implements Parcelable {

	private String codUni = null;
	private String nameUni = null;

	public University() {

	}

	public University(Parcel in) {
		readFromParcel(in);
	}

	public String getCodUni() {
		return codUni;
	}

	public void setCodUni(String codUni) {
		this.codUni = codUni;
	}

	public String getNameUni() {
		return nameUni;
	}

	public void setNameUni(String nameUni) {
		this.nameUni = nameUni;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(codUni);
		dest.writeString(nameUni);
	}

	/**
	 * Android looks up this field by the name CREATOR to rebuild a University from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public University createFromParcel(Parcel in) {
			return new University(in);
		}

		public University[] newArray(int size) {
			return new University[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes, code then name; swapping the two reads would
	 * exchange the fields.
	 */
	private void readFromParcel(Parcel in) {
		codUni = in.readString();
		nameUni = in.readString();
	}

}
