/*
 * Serves read-only lookups from a prebuilt SQLite database that ships as an app asset under
 * DB_NAME: degree, university and city lists, per-university, per-city and per-degree result rows,
 * and per-city URLs. The constructor opens the helper once, and if that open ran onCreate or
 * onUpgrade, it overwrites the on-disk file with the asset and stamps its user_version. Each query
 * method builds its SQL, opens a readable database, maps cursor rows into model objects and closes
 * both cursor and database in finally. Name searches ignore accents by comparing a lowercased,
 * replace()-stripped column against a term passed through StringUtils.removeAccents.
 */
package com.jalnenia.notascorte.dao.reader;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnenia.notascorte.dao.model.Degree;
import com.jalnenia.notascorte.dao.model.Result;
import com.jalnenia.notascorte.dao.model.University;
import com.jalnenia.notascorte.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseDAO extends SQLiteOpenHelper {

	/**
	 * Version handed to SQLiteOpenHelper and also written into the copied file's user_version.
	 * Raising it makes onUpgrade fire on installed copies, which leads to a fresh copy of the
	 * asset.
	 */
	private static final int VERSION = 2;
	/**
	 * Shared instance created lazily by getInstance.
	 */
	private static DatabaseDAO sInstance = null;
	/**
	 * Serves both as the database file name and as the asset name that copyDatabase reads.
	 */
	private static String DB_NAME = "Notas_corte_2015";
	/**
	 * Set in the constructor after the first open. copyDatabase and setDatabaseVersion read it, so
	 * it must be set before either runs.
	 */
	private static File DATABASE_FILE;
	private final Context mContext;
	/**
	 * Set by onCreate or onUpgrade while the constructor's getReadableDatabase call is running. It
	 * tells the constructor to replace the file with the asset.
	 */
	private boolean mInvalidDatabaseFile = false;
	/**
	 * Set only by onUpgrade, so that doUpgrade runs after the copy.
	 */
	private boolean mIsUpgraded = false;
	/**
	 * Raised in onOpen and lowered in close; the helper's own close runs only when it reaches
	 * zero.
	 */
	private int mOpenConnections = 0;

	public DatabaseDAO(Context context) {
		super(context, DB_NAME, null, VERSION);
		mContext = context;

		SQLiteDatabase db = null;
		try {
			// Opening forces SQLiteOpenHelper to compare the file's version with VERSION, which
			// runs onCreate or onUpgrade and sets the flags checked below.
			db = this.getReadableDatabase();
			if (db != null) {
				// The database is closed before the copy so the file is not held open while it is
				// overwritten.
				db.close();
			}
			DATABASE_FILE = context.getDatabasePath(DB_NAME);

			// Steps run in a fixed order: close, resolve the path, copy, then the upgrade hook.
			// Any SQLiteException skips the remaining steps without reporting anything.
			if (mInvalidDatabaseFile) {
				copyDatabase();
			}

			if (mIsUpgraded) {
				doUpgrade();
			}
		} catch (SQLiteException sqle) {
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Not synchronized. After the first call the ctx argument is ignored and the first instance is
	 * returned.
	 */
	public static DatabaseDAO getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new DatabaseDAO(ctx);
		}

		return sInstance;
	}

	/**
	 * Hook for upgrade steps; nothing to do yet.
	 */
	private void doUpgrade() {
	}

	/**
	 * Streams the asset into DATABASE_FILE in 1024-byte chunks. An IOException stops the loop
	 * silently, and both streams are still closed in finally.
	 */
	private void copyDatabase() {
		AssetManager manager = mContext.getResources().getAssets();
		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[1024];
		int length;
		try {
			is = manager.open(DB_NAME);
			os = new FileOutputStream(DATABASE_FILE);
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException ignore) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignore) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignore) {
				}
			}
		}
		// Runs whether or not the copy finished. Stamping VERSION means the helper's next open
		// finds a matching version and does not call onCreate or onUpgrade again.
		setDatabaseVersion();
		mInvalidDatabaseFile = false;
	}

	private void setDatabaseVersion() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			// SQLiteOpenHelper reads user_version as the database version, so this value is what
			// its next version check compares against.
			db.execSQL("PRAGMA user_version = " + VERSION);
		} catch (SQLiteException ignore) {
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Executes a list of SQL statements separated by ';'
	 * 
	 * @param sql
	 * @return false when a statement fails
	 */
	public boolean executeSQL(final String sql) {

		// Null or empty input counts as success with nothing executed.
		try {
			if (sql == null || sql.length() == 0) {
				return true;
			}

			// Statements run one by one with no transaction, so a failure leaves the earlier ones
			// applied and returns false. Example: "A;B;" splits into "A" and "B", because
			// String.split drops trailing empty strings.
			String[] separatedSQL = sql.split(";");
			SQLiteDatabase db = getWritableDatabase();
			for (int i = 0; i < separatedSQL.length; i++) {
				if ((separatedSQL[i] != null) && (separatedSQL[i].length() > 0)) {
					db.execSQL(separatedSQL[i]);
				}
			}
			return true;
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
			return false;
		}
	}

	/**
	 * getAllCareersByNote this is a method to get the degrees by note and name
	 * 
	 * @param note
	 * @param degreeName
	 * @return a list with degrees
	 */
	public List<Degree> getAllCareersByNote(double note, String degreeName) {

		List<Degree> degreeListItem = new ArrayList<Degree>();
		String selectQuery = "";
		String[] selectionArgs = null;
		// Lowercases tit_nombre, then maps á, ã, â, é, è, í, ó, õ, ô, ú and ç to plain letters, so
		// the column is compared without these accents.
		String sqlReplace = "replace(replace(replace(replace(replace("
				+ "replace(replace(replace(replace(replace(replace( lower(tit_nombre), '\u00e1','a'), '\u00e3','a'), '\u00e2','a'), "
				+ "'\u00e9','e'), '\u00e8','e'), '\u00ed','i'),'\u00f3','o') ,'\u00f5','o') ,'\u00f4','o'),'\u00fa','u'), '\u00e7','c')";

		if (degreeName != null && degreeName.length() > 0) {

			// The percent wildcards on both sides let the term match anywhere in the name. For
			// example, "med" matches any degree name containing it. The term is bound as a
			// parameter.
			selectionArgs = new String[] { "%%" + StringUtils.removeAccents(degreeName) + "%%" };
			// Four query forms come from two choices: a name filter or none, and a given note or
			// none. A note of 0 or more is concatenated into the SQL as its Double text, so 7.5
			// becomes "tc_nota<=7.5". A negative note uses the fixed bound 14 instead.
			if (note >= 0) {
				// DISTINCT collapses the one row per centre that the four-table join yields for a
				// degree offered at several centres.
				selectQuery = "SELECT DISTINCT tit_codTitulacion,tit_nombre FROM tc_titulacion_centro, tit_titulacion, cen_centro, uni_universidad " +
					"WHERE tc_codCentro=cen_codCentro AND tit_codTitulacion=tc_codTitulacion AND " +
					"uni_codUniversidad=cen_codUniversidad AND tc_nota<=" + note + " AND " +
					sqlReplace + " LIKE ? ORDER BY tit_nombre";
			} else {
				selectQuery = "SELECT DISTINCT tit_codTitulacion,tit_nombre FROM tc_titulacion_centro, tit_titulacion, cen_centro, " +
					"uni_universidad WHERE tc_codCentro=cen_codCentro AND tit_codTitulacion=tc_codTitulacion AND " +
					"uni_codUniversidad=cen_codUniversidad AND tc_nota<=14 AND " + 
					sqlReplace + " LIKE ? ORDER BY tit_nombre";
			}
		} else {
			if (note >= 0) {
				selectQuery = "SELECT DISTINCT tit_codTitulacion, tit_nombre FROM tc_titulacion_centro, "
						+ "tit_titulacion, cen_centro, uni_universidad WHERE tc_codCentro=cen_codCentro "
						+ "AND tit_codTitulacion=tc_codTitulacion AND uni_codUniversidad=cen_codUniversidad AND "
						+ "tc_nota<=" + note + " ORDER BY tit_nombre";
			} else {
				selectQuery = "SELECT DISTINCT tit_codTitulacion,tit_nombre FROM tc_titulacion_centro, tit_titulacion, cen_centro, "
						+ "uni_universidad WHERE tc_codCentro=cen_codCentro AND tit_codTitulacion=tc_codTitulacion AND "
						+ "uni_codUniversidad=cen_codUniversidad AND tc_nota<=14 ORDER BY tit_nombre";
			}
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Columns 0 and 1 become the degree's code and name. On any exception the stack trace
			// is printed and the rows collected so far are returned, so the list is never null.
			db = this.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, selectionArgs);

			if (cursor.moveToFirst()) {

				do {

					Degree nextDegree = new Degree();
					nextDegree.setCodDegree(cursor.getString(0));
					nextDegree.setNameDegree(cursor.getString(1));

					// Adding to list
					degreeListItem.add(nextDegree);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return degreeListItem;
	}

	/**
	 * getAllUniversities this is a method to get all universities
	 * 
	 * @param nameUni
	 * @return a list with universities
	 */
	public List<University> getAllUniversities(String nameUni) {

		List<University> universityListItem = new ArrayList<University>();
		String selectQuery = "";
		String[] selectionArgs = null;

		// nameUni must not be null. An empty string lists every university with no bound argument.
		if (nameUni.length() == 0) {
			selectQuery = "SELECT DISTINCT uni_codUniversidad, uni_nombre FROM uni_universidad ORDER BY uni_nombre";
		} else {
			String sqlReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace( lower(uni_nombre), '\u00e1','a'), "
					+ "'\u00e3','a'), '\u00e2','a'), '\u00e9','e'), '\u00e8','e'), '\u00ed','i'),'\u00f3','o') ,'\u00f5','o') ,'\u00f4','o'),"
					+ "'\u00fa','u'), '\u00e7','c')";

			// Same accent-stripping comparison as in getAllCareersByNote, but applied to
			// uni_nombre.
			selectQuery = "SELECT DISTINCT uni_codUniversidad, uni_nombre FROM uni_universidad WHERE " + sqlReplace
					+ " LIKE ? ORDER BY uni_nombre";
			selectionArgs = new String[] { "%%" + StringUtils.removeAccents(nameUni) + "%%" };
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, selectionArgs);

			if (cursor.moveToFirst()) {

				do {

					University nextUni = new University();
					nextUni.setCodUni(cursor.getString(0));
					nextUni.setNameUni(cursor.getString(1));

					// Adding to list
					universityListItem.add(nextUni);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return universityListItem;
	}

	/**
	 * getAllCities this is a method to get all the cities
	 * 
	 * @param city
	 * @return a list with the cities
	 */
	public List<String> getAllCities(String city) {

		List<String> citiesListItem = new ArrayList<String>();
		String selectQuery = "";
		String[] selectionArgs = null;

		// city must not be null. An empty string lists every distinct locality.
		if (city.length() == 0) {
			selectQuery = "SELECT DISTINCT cen_localidad FROM cen_centro ORDER BY cen_localidad";
		} else {
			String sqlReplace = "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace( lower(cen_localidad), '\u00e1','a'), "
					+ "'\u00e3','a'), '\u00e2','a'), '\u00e9','e'), '\u00e8','e'), '\u00ed','i'),'\u00f3','o') ,'\u00f5','o') ,'\u00f4','o'),"
					+ "'\u00fa','u'), '\u00e7','c')";

			selectQuery = "SELECT DISTINCT cen_localidad FROM cen_centro WHERE " + sqlReplace
					+ " LIKE ? ORDER BY cen_localidad";
			selectionArgs = new String[] { "%%" + StringUtils.removeAccents(city) + "%%" };
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, selectionArgs);

			if (cursor.moveToFirst()) {

				do {

					// Each row adds one locality string. DISTINCT in the query keeps duplicates
					// out of the list.
					String nextCity = cursor.getString(0);

					// Adding to list
					citiesListItem.add(nextCity);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return citiesListItem;
	}

	/**
	 * getResultByNoteAndUniversity this is a method to get the degrees by note
	 * and university code
	 * 
	 * @param note
	 * @param codUni
	 * @return a list with the degrees
	 */
	public List<Result> getFinalResultByNoteAndUniversity(double note, String codUni) {

		// Returns null, not an empty list, for a null or empty code, so callers must handle both
		// null and an empty result.
		List<Result> resultListItem = null;

		if (codUni == null || codUni.length() == 0) {
			return resultListItem;
		}

		resultListItem = new ArrayList<Result>();

		String selectQuery = "";

		// A negative note returns every row for the university. Otherwise only rows with tc_nota
		// at or below the note are returned.
		if (note < 0) {
			selectQuery = "SELECT tc_nota, tit_nombre, cen_nombre, cen_localidad FROM cen_centro, tc_titulacion_centro, "
					+ "tit_titulacion, uni_universidad WHERE tc_codCentro = cen_CodCentro AND\ttc_codTitulacion = tit_codTitulacion "
					+ "AND cen_codUniversidad = uni_codUniversidad AND uni_codUniversidad=? ORDER BY tit_nombre";
		} else {
			selectQuery = "SELECT tc_nota, tit_nombre, cen_nombre, cen_localidad FROM cen_centro, tc_titulacion_centro, "
					+ "tit_titulacion, uni_universidad WHERE tc_codCentro = cen_CodCentro AND\ttc_codTitulacion = tit_codTitulacion "
					+ "AND cen_codUniversidad = uni_codUniversidad AND tc_nota<=" + note + " AND uni_codUniversidad=?"
					+ " ORDER BY tit_nombre";
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { codUni });

			if (cursor.moveToFirst()) {

				do {

					// Result is built from the cursor's current row, so the order of the select
					// list decides what it receives: here tc_nota, tit_nombre, cen_nombre,
					// cen_localidad.
					Result nextResult = new Result(cursor);

					// Adding to list
					resultListItem.add(nextResult);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return resultListItem;
	}

	/**
	 * getFinalResultByNoteAndCity this is a method to get the degrees by note
	 * and city
	 * 
	 * @param note
	 * @param nameCity
	 * @return a list with the degrees
	 */
	public List<Result> getFinalResultByNoteAndCity(double note, String nameCity) {

		List<Result> resultListItem = null;

		// Returns null for a null or empty city, and an empty list when nothing matches.
		if (nameCity == null || nameCity.length() == 0) {
			return resultListItem;
		}

		resultListItem = new ArrayList<Result>();

		String selectQuery = "";

		if (note < 0) {
			// Matches the locality exactly, with no accent stripping or wildcards. The last column
			// here is uni_nombre rather than cen_localidad, so the row passed to Result differs
			// from the university variant.
			selectQuery = "SELECT tc_nota, tit_nombre, cen_nombre,  uni_nombre FROM tc_titulacion_centro, "
					+ "tit_titulacion, cen_centro, uni_universidad WHERE tc_codCentro = cen_codCentro AND "
					+ "tit_codTitulacion = tc_codTitulacion AND uni_codUniversidad = cen_codUniversidad AND " + "cen_localidad = ?"
					+ " ORDER BY " + "tit_nombre";
		} else {
			selectQuery = "SELECT tc_nota, tit_nombre, cen_nombre,  uni_nombre FROM tc_titulacion_centro, "
					+ "tit_titulacion, cen_centro, uni_universidad WHERE tc_codCentro = cen_codCentro AND "
					+ "tit_codTitulacion = tc_codTitulacion AND uni_codUniversidad = cen_codUniversidad AND " + "cen_localidad = ?"
					+ " AND tc_nota<=" + note + " ORDER BY " + "tit_nombre";
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { nameCity });

			if (cursor.moveToFirst()) {

				do {

					Result nextResult = new Result(cursor);

					// Adding to list
					resultListItem.add(nextResult);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return resultListItem;
	}

	/**
	 * getFinalResultByNoteAndCareer this is a method to get the centres by note
	 * and degree code
	 * 
	 * @param note
	 * @param codCareer
	 * @return a list with the results
	 */
	public List<Result> getFinalResultByNoteAndCareer(double note, String codCareer) {

		List<Result> resultListItem = null;

		// Returns null for a null or empty degree code.
		if (codCareer == null || codCareer.length() == 0) {
			return resultListItem;
		}

		resultListItem = new ArrayList<Result>();

		String selectQuery = "";

		if (note < 0) {
			// Filters on the degree code, and column 1 is uni_nombre. Result therefore receives
			// university, centre and locality for one degree.
			selectQuery = "SELECT tc_nota, uni_nombre, cen_nombre,  cen_localidad FROM tc_titulacion_centro, "
					+ "tit_titulacion, cen_centro, uni_universidad WHERE tc_codCentro = cen_codCentro AND "
					+ "tit_codTitulacion = tc_codTitulacion AND uni_codUniversidad = cen_codUniversidad AND " + "tc_codTitulacion =?"
					+ " ORDER BY " + "tit_nombre";
		} else {
			selectQuery = "SELECT tc_nota, uni_nombre, cen_nombre,  cen_localidad FROM tc_titulacion_centro, "
					+ "tit_titulacion, cen_centro, uni_universidad WHERE tc_codCentro = cen_codCentro AND "
					+ "tit_codTitulacion = tc_codTitulacion AND uni_codUniversidad = cen_codUniversidad AND " + "tc_codTitulacion =?"
					+ " AND tc_nota<=" + note + " ORDER BY " + "tit_nombre";
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { codCareer });

			if (cursor.moveToFirst()) {

				do {

					Result nextResult = new Result(cursor);

					// Adding to list
					resultListItem.add(nextResult);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return resultListItem;
	}

	/**
	 * getFlatsURLForCity this is a method to get the URL of the flats in the
	 * city
	 * 
	 * @param nameCity
	 * @return @String
	 */
	public String getFlatsURLForCity(String nameCity) {

		String flatsURL = null;

		// Returns null when no city is given, and also when no row matches.
		if (nameCity == null || nameCity.length() == 0) {
			return flatsURL;
		}

		// Only the first row is read. When a city has several centres, the URL comes from
		// whichever row SQLite returns first, because the ORDER BY key is the same for all of
		// them.
		String selectQuery = "SELECT DISTINCT(cen_localidad), cen_urlpisos FROM cen_centro WHERE " + "cen_localidad=?"
				+ " ORDER BY " + "cen_localidad";

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { nameCity });

			if (cursor.moveToFirst()) {

				flatsURL = cursor.getString(1);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return flatsURL;
	}

	/**
	 * getCoursesURLForCity this is a method to get an URL for the courses in a
	 * city
	 * 
	 * @param nameCity
	 * @return @String
	 */
	public String getCoursesURLForCity(String nameCity) {

		String courseURL = null;

		if (nameCity == null || nameCity.length() == 0) {
			return courseURL;
		}

		// Same lookup as getFlatsURLForCity, but it reads cen_urlcursos.
		String selectQuery = "SELECT DISTINCT(cen_localidad), cen_urlcursos FROM cen_centro WHERE " + "cen_localidad=?"
				+ " ORDER BY " + "cen_localidad";

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { nameCity });

			if (cursor.moveToFirst()) {

				courseURL = cursor.getString(1);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return courseURL;
	}

	/**
	 * Just maintaining the open connections number
	 */
	@Override
	public synchronized void close() {
		// Each call lowers the count. The underlying helper closes only when the count reaches
		// exactly zero.
		this.mOpenConnections--;
		if (mOpenConnections == 0) {
			super.close();
		}
	}

	/**
	 * Counting open connections and enabling foreign keys
	 */
	@Override
	public synchronized void onOpen(SQLiteDatabase db) {
		// Runs on every open the helper performs, including the one in the constructor, and raises
		// the connection count.
		super.onOpen(db);
		this.mOpenConnections++;
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates no tables. It only marks the file for replacement by the asset, which the
		// constructor does once this open has finished and the database is closed.
		mInvalidDatabaseFile = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Marks the file for a fresh copy from the asset and flags the upgrade so that doUpgrade
		// runs after the copy.
		mInvalidDatabaseFile = true;
		mIsUpgraded = true;
	}
}
