/*
 * Lists the cities available for a search, filtered live by the text typed in the search box, and
 * opens ResultsActivity for the tapped city with the score received in this screen's own intent.
 * onCreate wires the views and then fills CitiesListAdapter with every city, using an empty
 * filter. Each text change, and each return from the main screen, reloads the adapter from
 * DatabaseDAO with the current text. Result code 7 from the results screen is passed back up so
 * the whole chain closes, while going back sends code 1.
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
import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.StatisticsDAO;
import com.jalnenia.notascorte.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends AdGenericActivity {

	/**
	 * CLASS MEMBERS
	 */
	private Context mContext = null;
	private CitiesListAdapter mAdapter = null;
	/**
	 * False until the first resume; a later resume while true relaunches the main screen. It is
	 * cleared in onActivityResult, which runs before onResume, so coming back from a started
	 * activity shows the banner again instead.
	 */
	private boolean isFromBackground = false;
	/**
	 * Score received from the caller and forwarded unchanged to ResultsActivity; -1 when the extra
	 * is missing.
	 */
	private double currentCalification = -1;

	/**
	 * INTERFACE AND CLASS OVERRIDES
	 */

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_selection);
		mContext = this;
		configureView();
		loadInformation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendStatistics();
		if (!isFromBackground) {
			showBanner("YOUR_AD_UNIT_ID/busqueda/ciudad");
			isFromBackground = true;
		} else {
			// Returning from background: show the main screen again
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("needToBack", true);
			startActivityForResult(intent, 3);
			overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		}
	}

	private void sendStatistics() {
		StatisticsDAO.getInstance(getApplicationContext()).sendStatisticsState(
				getApplication(), "ciudad", "portada", null, null, "portada",
				null, null);
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Closes this screen when going back to start, reloads the list when
	 * coming back from the main screen
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isFromBackground = false;
		// Result code 7 means the user chose to go back to the start, so this screen finishes with
		// 7 too and the code keeps propagating. It is checked before the request code, so it takes
		// effect even for request 3.
		if (resultCode == 7) {
			setResult(7);
			finish();
		} else if (requestCode == 3) {
			// Re-applies the current search text rather than showing the unfiltered list.
			reloadData();
		}
	}

	/**
	 * CLASS METHODS
	 */
	/**
	 * Method used for configuring the views for the current View
	 */
	private void configureView() {
		final Bundle extras = getIntent().getExtras();
		currentCalification = extras.getDouble("currentCalification", -1);
		final EditText searchEditText = (EditText) findViewById(R.id.search_editor);
		searchEditText.setHint(getResources().getString(R.string.search_city));
		FontUtils.setCustomfont(mContext, searchEditText, "Roboto-LightItalic");
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
				// mAdapter is created in loadInformation, which onCreate runs right after
				// configureView, so it exists before any typing can happen.
				mAdapter.reloadData(s.toString());
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		final Button backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});
		final ListView listViewCities = (ListView) findViewById(R.id.listViewResults);
		listViewCities.setDividerHeight(0);
		listViewCities.setDivider(null);
		listViewCities
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						// getItem reads the adapter's current filtered list, so the position maps
						// to the row actually shown.
						final String currentCity = mAdapter.getItem(position);
						final Intent myIntent = new Intent(
								SelectCityActivity.this,
								ResultsActivity.class);
						myIntent.putExtra("currentCity", currentCity);
						myIntent.putExtra("currentCalification",
								currentCalification);
						// Request code 2 has no branch of its own in onActivityResult; only the
						// result-code-7 check applies on return.
						startActivityForResult(myIntent, 2);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				});
	}

	private void reloadData() {
		final EditText searchEditText = (EditText) findViewById(R.id.search_editor);
		// Does nothing if no adapter has been created yet.
		if (mAdapter != null) {
			mAdapter.reloadData(searchEditText.getText().toString());
		}
	}

	/**
	 * Method used for loading the data shown in our current view
	 */
	private void loadInformation() {
		final ListView listViewCities = (ListView) findViewById(R.id.listViewResults);
		mAdapter = new CitiesListAdapter(mContext);
		// An empty filter asks for every city.
		final List<String> cities = DatabaseDAO.getInstance(mContext)
				.getAllCities("");
		final int sizeCities = cities.size();
		for (int i = 0; i < sizeCities; i++) {
			mAdapter.addItem(cities.get(i));
		}
		listViewCities.setAdapter(mAdapter);
	}

	/**
	 * INNER CLASSES
	 */
	private class CitiesListAdapter extends BaseAdapter {

		/**
		 * CLASS MEMBERS
		 */
		private ArrayList<String> mData = new ArrayList<String>();
		private LayoutInflater mInflater = null;
		private Context ctx = null;

		/**
		 * CONSTRUCTORS AND OVERRIDES
		 */
		public CitiesListAdapter(final Context context) {
			ctx = context;
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Replaces the rows with the cities matching the given text; a null query result leaves
		 * the list empty. addItem notifies for each city, and the final notify also covers a
		 * filter with no matches.
		 */
		public void reloadData(final String currentTextField) {
			mData.clear();
			final List<String> cities = DatabaseDAO.getInstance(ctx)
					.getAllCities(currentTextField);
			if (cities != null) {
				for (final String city : cities) {
					addItem(city);
				}
			}
			notifyDataSetChanged();
		}

		public void addItem(final String city) {
			mData.add(city);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public String getItem(final int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final String city = getItem(position);
			View cityView = convertView;
			if (convertView == null) {
				cityView = mInflater.inflate(R.layout.general_selection_cell,
						null);
			}
			final TextView cityTxt = (TextView) cityView
					.findViewById(R.id.name_degree);
			FontUtils.setCustomfont(mContext, cityTxt,
					"Roboto-BoldCondensed");
			cityTxt.setText(city);
			final ImageView extraPadding = (ImageView) cityView
					.findViewById(R.id.backgroundCellIdExtraPadding);
			// Only the last row keeps its padding image as INVISIBLE, which still takes space, so
			// the list ends with a gap; other rows use GONE. With 5 cities, only position 4 gets
			// it. Both branches set the visibility, so a recycled row never keeps a stale value.
			if (position == mData.size() - 1) {
				extraPadding.setVisibility(View.INVISIBLE);
			} else {
				extraPadding.setVisibility(View.GONE);
			}
			return cityView;
		}
	}
}
