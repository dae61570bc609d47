/*
 * Lists universities from the local database in a searchable list and opens a results screen for
 * the one tapped, passing along the grade received in the launch intent. Each change to the search
 * box's text makes the inner adapter re-query the database with that text and refresh the list.
 * The listeners installed by configureView read mAdapter, which loadInformation creates right
 * after it. The lifecycle callbacks share the isFromBackground flag: onActivityResult clears it,
 * so the next onResume shows a banner, while a resume with no returning result sends the user to
 * MainActivity instead.
 */
package com.jalnenia.notascorte.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.notascorte.MainActivity;
import com.jalnenia.notascorte.R;
import com.jalnenia.notascorte.activities.generic.AdGenericActivity;
import com.jalnenia.notascorte.dao.model.University;
import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.StatisticsDAO;
import com.jalnenia.notascorte.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectUniversityActivity extends AdGenericActivity {

	private UniversityListAdapter mAdapter = null;
	private Context mContext;
	/**
	 * False until the first onResume shows the banner; onActivityResult resets it, so only a
	 * resume with no returning result counts as coming back from the background.
	 */
	private boolean isFromBackground = false;
	/**
	 * Grade read from the launch extras in configureView and forwarded to ResultsActivity; it
	 * stays -1 when the extra is absent.
	 */
	private double currentCalification = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.university_selection);
		mContext = this;
		configureView();
		loadInformation();
	}

	@Override
	public void onBackPressed() {
		// Result code 1 marks a plain back navigation, and it has to be set before
		// super.onBackPressed finishes the activity.
		setResult(1);
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendStatistics();
		// On the first resume, or one that follows a returning result, the banner is shown; any
		// other resume launches MainActivity with needToBack under request code 3, and that
		// screen's result later triggers reloadData.
		if (!isFromBackground) {
			showBanner("7811748/notadecorte_app/android/busqueda/universidad");
			this.isFromBackground = true;
		} else {
			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent.putExtra("needToBack", true);
			startActivityForResult(myIntent, 3);
			overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		}
	}
	
	private void sendStatistics() {
		StatisticsDAO sdao = StatisticsDAO.getInstance(getApplicationContext());
		sdao.sendStatisticsState(getApplication(), "universidad", "portada",
				null, null, "art\u00edculo", null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This callback runs before onResume, so clearing the flag here makes a return from a
		// child screen show the banner rather than relaunch MainActivity.
		this.isFromBackground = false;
		// Result code 7 from any child is forwarded up and this screen closes; otherwise only a
		// return from MainActivity (request 3) refreshes the list with the current search text.
		if (resultCode == 7) {
			setResult(7);
			finish();
		} else if (requestCode == 3) {
			reloadData();
		}
	}

	private void configureView() {
		this.currentCalification = getIntent().getExtras().getDouble("currentCalification", -1);
		EditText searchEditText = (EditText) findViewById(R.id.search_editor);
		searchEditText.setHint(getResources().getString(R.string.search_uni));
		FontUtils.setCustomfont(mContext, searchEditText, "Roboto-LightItalic");

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change re-runs the query with the whole current text; typing a third
				// letter queries with all three letters, not just the new one.
				mAdapter.reloadData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ListView listViewUniversities = (ListView) findViewById(R.id.listViewResults);
		listViewUniversities.setDividerHeight(0);
		listViewUniversities.setDivider(null);
		listViewUniversities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's current filtered list, so the university
				// passed on matches what is on screen after a search.
				University currentUniversity = mAdapter.getItem(position);
				Intent myIntent = new Intent(SelectUniversityActivity.this, ResultsActivity.class);
				myIntent.putExtra("currentUniversity", currentUniversity);
				myIntent.putExtra("currentCalification", currentCalification);
				// Request code 2 gets no branch of its own in onActivityResult beyond the shared
				// result-7 handling and the flag reset.
				startActivityForResult(myIntent, 2);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
	}

	private void reloadData() {
		EditText searchEditText = (EditText) findViewById(R.id.search_editor);
		// The adapter only exists after loadInformation has run.
		if (mAdapter != null) {
			mAdapter.reloadData(searchEditText.getText().toString());
		}
	}

	private void loadInformation() {
		ListView listViewUniversities = (ListView) findViewById(R.id.listViewResults);
		mAdapter = new UniversityListAdapter(mContext);
		// An empty filter loads the full list, and the items are added one by one before the
		// adapter is attached to the ListView.
		List<University> unis = DatabaseDAO.getInstance(mContext).getAllUniversities("");
		int unisSize = unis.size();
		for (int i = 0; i < unisSize; i++) {
			mAdapter.addItem(unis.get(i));
		}
		listViewUniversities.setAdapter(mAdapter);
	}

	/**
	 * Holds the visible universities in mData; reloadData replaces them wholesale with the results
	 * of a fresh query.
	 */
	private class UniversityListAdapter extends BaseAdapter {

		private ArrayList<University> mData = new ArrayList<University>();
		private LayoutInflater mInflater;
		private Context ctx;

		public UniversityListAdapter(Context context) {
			ctx = context;
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void reloadData(String currentTextField) {
			// The list is emptied first, so a null query result leaves an empty list rather than
			// stale rows.
			mData.clear();
			List<University> unis = DatabaseDAO.getInstance(ctx).getAllUniversities(currentTextField);
			if (unis != null) {
				for (University uni : unis) {
					addItem(uni);
				}
			}
			notifyDataSetChanged();
		}

		public void addItem(final University uni) {
			mData.add(uni);
			// Notifies per item, so a bulk load fires one notification per university.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public University getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift whenever the filter changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			University uni = getItem(position);
			// Recycled rows are reused, and the font, text and padding visibility are set again on
			// every call so nothing carries over from the row shown before.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.general_selection_cell, null);
			}

			TextView uniTxt = (TextView) convertView.findViewById(R.id.name_degree);
			FontUtils.setCustomfont(mContext, uniTxt, "Roboto-BoldCondensed");
			uniTxt.setText(uni.getNameUni());

			ImageView extraPadding = (ImageView) convertView.findViewById(R.id.backgroundCellIdExtraPadding);
			// Only the last row keeps the padding view's space (INVISIBLE), while other rows drop
			// it (GONE); with 5 items, position 4 gets the extra space.
			if (position == mData.size() - 1) {
				extraPadding.setVisibility(View.INVISIBLE);
			} else {
				extraPadding.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
