/*
 * One result row with a grade and three text titles, built either directly from values or from the
 * current row of a database cursor.
 */
package com.jalnenia.notascorte.dao.model;

import android.database.Cursor;

public class Result {

	private double calification;
	private String title1 = null;
	private String title2 = null;
	private String title3 = null;

	public Result() {

	}

	public Result(double calification, String title1, String title2, String title3) {
		this.calification = calification;
		this.title1 = title1;
		this.title2 = title2;
		this.title3 = title3;
	}

	/**
	 * Columns are read by position, and only those present are filled; a fifth column is appended
	 * in parentheses to the fourth, so values "A" and "B" give title3 "A (B)". With no cursor or
	 * no columns, the grade stays 0.0 and the titles stay null.
	 */
	public Result(Cursor cursor) {
		if (cursor != null) {
			int numColumns = cursor.getColumnCount();
			if (numColumns > 0) {
				// Column 0 is read as text and parsed, so a non-numeric value throws
				// NumberFormatException and a null one throws NullPointerException.
				this.calification = Double.parseDouble(cursor.getString(0));
			}
			if (numColumns > 1) {
				this.title1 = cursor.getString(1);
			}
			if (numColumns > 2) {
				this.title2 = cursor.getString(2);
			}
			if (numColumns > 4) {
				this.title3 = cursor.getString(3) + " (" + cursor.getString(4) + ")";
			} else if (numColumns > 3) {
				this.title3 = cursor.getString(3);
			}
		}
	}
	
	public double getCalification() {
		return calification;
	}

	public void setCalification(double calification) {
		this.calification = calification;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getTitle3() {
		return title3;
	}

	public void setTitle3(String title3) {
		this.title3 = title3;
	}

}
