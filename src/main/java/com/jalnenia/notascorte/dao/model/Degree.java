/*
 * Code and name pair for a degree that can travel between screens inside an Intent as a
 * Parcelable. writeToParcel writes the code and then the name, and readFromParcel reads them back
 * in that same order; if either side swapped its order, the name would land in the code field.
 */
package com.jalnenia.notascorte.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Degree implements Parcelable {

	private String codDegree = null;
	private String nameDegree = null;

	public Degree() {

	}

	public Degree(Parcel in) {
		readFromParcel(in);
	}

	public Degree(String codDegree, String nameDegree) {
		this.codDegree = codDegree;
		this.nameDegree = nameDegree;
	}

	public String getCodDegree() {
		return codDegree;
	}

	public void setCodDegree(String codDegree) {
		this.codDegree = codDegree;
	}

	public String getNameDegree() {
		return nameDegree;
	}

	public void setNameDegree(String nameDegree) {
		this.nameDegree = nameDegree;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(codDegree);
		dest.writeString(nameDegree);
	}

	/**
	 * The system looks up this field by the name CREATOR to rebuild instances through the Parcel
	 * constructor; it is declared with the raw Creator type.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Degree createFromParcel(Parcel in) {
			return new Degree(in);
		}

		public Degree[] newArray(int size) {
			return new Degree[size];
		}
	};

	private void readFromParcel(Parcel in) {
		codDegree = in.readString();
		nameDegree = in.readString();
	}

}
