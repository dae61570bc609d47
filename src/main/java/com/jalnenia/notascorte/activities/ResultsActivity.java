/*
 * Shows the results matching a score and one search criterion (a degree, a university or a city)
 * passed in the launching intent, and lets the user share a result or open related web pages in an
 * in-screen WebView. onCreate runs configureView first, which reads the extras and sets at most
 * one of isDegree, isUniv and isCity along with currentSearchParameter. loadInformation then uses
 * those fields to query DatabaseDAO and fill ResultsAdapter. The same flags decide which
 * statistics are sent and whether the web buttons use a city-specific URL. Result codes 1 (back)
 * and 7 (back to start) tell the launching screen how this one closed.
 */
package com.jalnenia.notascorte.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenia.notascorte.MainActivity;
import com.jalnenia.notascorte.R;
import com.jalnenia.notascorte.activities.generic.AdGenericActivity;
import com.jalnenia.notascorte.dao.model.Degree;
import com.jalnenia.notascorte.dao.model.Result;
import com.jalnenia.notascorte.dao.model.University;
import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.RemoteConfigDAO;
import com.jalnenia.notascorte.dao.reader.StatisticsDAO;
import com.jalnenia.notascorte.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ResultsActivity extends AdGenericActivity {

	/**
	 * CLASS MEMBERS
	 */
	private Context mContext = null;
	private ResultsAdapter mAdapter = null;
	/**
	 * Score the results are filtered by, read from the intent; stays -1 when the extra is missing.
	 */
	private double currentCalification = -1;
	/**
	 * Search-mode flags set in configureView; degree wins over university, which wins over city,
	 * so at most one is true.
	 */
	private boolean isDegree = false;
	private boolean isUniv = false;
	private boolean isCity = false;
	/**
	 * Degree code, university code or city name, matching whichever flag is set; passed to the
	 * DatabaseDAO queries and to the city URL lookups.
	 */
	private String currentSearchParameter = null;
	/**
	 * False until the first resume shows the banner; a later resume while true relaunches the main
	 * screen. onActivityResult clears it and runs before onResume, so coming back from an activity
	 * this screen started shows the banner instead of relaunching.
	 */
	private boolean isFromBackground = false;
	Degree currentDegree = null;
	University currentUniversity = null;
	String currentCity = null;

	/**
	 * INTERFACE AND CLASS OVERRIDES
	 */

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);
		mContext = this;
		// configureView must run first, because it sets the flags and search parameter that
		// loadInformation reads.
		configureView();
		loadInformation();
	}

	@Override
	public void onBackPressed() {
		// Result code 1 tells the caller the user went back one step; the back-to-start button
		// uses 7 instead.
		setResult(1);
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Reloads the results when coming back from the main screen
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isFromBackground = false;
		// Request code 3 is the main screen launched from onResume; on return the list is rebuilt
		// by running the query again with the same score and parameter.
		if (requestCode == 3) {
			loadInformation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics are sent on every resume, including the one that relaunches the main screen.
		sendStatistics();
		if (!isFromBackground) {
			showBanner("YOUR_AD_UNIT_ID/busqueda");
			isFromBackground = true;
		} else {
			// Returning from background: show the main screen again
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("needToBack", true);
			// Started for result with code 3 so that onActivityResult reloads the list when the
			// main screen returns.
			startActivityForResult(intent, 3);
			overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		}
	}

	/**
	 * Sends one page-state event for the active search mode and nothing when no flag is set; the
	 * university and degree names fall back to null when their object is missing.
	 */
	private void sendStatistics() {
		if (isCity) {
			StatisticsDAO.getInstance(getApplicationContext())
					.sendStatisticsState(getApplication(), "ciudad", "detalle",
							null, null, "portada", currentCity, null);
		} else if (isUniv) {
			String currentUnivName = null;
			if (currentUniversity != null) {
				currentUnivName = currentUniversity.getNameUni();
			}
			StatisticsDAO.getInstance(getApplicationContext())
					.sendStatisticsState(getApplication(), "universidad",
							"detalle", null, null, "art\u00edculo",
							currentUnivName, null);
		} else if (isDegree) {
			String currentDegreeName = null;
			if (currentDegree != null) {
				currentDegreeName = currentDegree.getNameDegree();
			}
			StatisticsDAO.getInstance(getApplicationContext())
					.sendStatisticsState(getApplication(), "titulacion",
							"detalle", null, null, "articulo",
							currentDegreeName, null);
		}
	}

	/**
	 * CLASS METHODS
	 */
	/**
	 * Method used for configuring the views for the current View
	 */
	private void configureView() {
		Button backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});
		final Button backToHomebutton = (Button) findViewById(R.id.backToStartButton);
		backToHomebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Code 7 asks the launching screen to close as well: SelectCityActivity reacts to
				// it by finishing with 7 itself, unwinding back to the start.
				setResult(7);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
		});
		final ListView listViewResults = (ListView) findViewById(R.id.listViewResults);
		listViewResults.setDividerHeight(0);
		listViewResults.setDivider(null);
		final Bundle extras = getIntent().getExtras();
		currentCalification = extras.getDouble("currentCalification", -1);
		final TextView titleResult = (TextView) findViewById(R.id.titleReuslts);
		FontUtils.setCustomfont(mContext, titleResult,
				"Roboto-BoldCondensedItalic");
		final TextView subTitleResult = (TextView) findViewById(R.id.subTitleReuslts);
		FontUtils.setCustomfont(mContext, subTitleResult,
				"Roboto-BoldCondensedItalic");
		currentDegree = extras.getParcelable("currentDegree");
		currentUniversity = extras.getParcelable("currentUniversity");
		currentCity = extras.getString("currentCity");
		// Only the first non-null criterion is used, so extras carrying both a degree and a
		// university give a degree search.
		if (currentDegree != null) {
			currentSearchParameter = currentDegree.getCodDegree();
			isDegree = true;
			subTitleResult.setText(currentDegree.getNameDegree());
			titleResult.setText(getResources().getString(
					R.string.location_by_degree));
		} else if (currentUniversity != null) {
			currentSearchParameter = currentUniversity.getCodUni();
			isUniv = true;
			subTitleResult.setText(currentUniversity.getNameUni());
			titleResult.setText(getResources().getString(
					R.string.degree_by_univ));
		} else if (currentCity != null) {
			currentSearchParameter = currentCity;
			isCity = true;
			subTitleResult.setText(currentCity);
			titleResult.setText(getResources().getString(
					R.string.degree_by_city));
		}
		configureExtraButtons();
		configureWebButtons();
	}

	private void configureExtraButtons() {
		final RelativeLayout idealista_layout = (RelativeLayout) findViewById(R.id.idealista_layout);
		// The flats button is wired and shown only when remote settings are loaded and enable the
		// left button; otherwise its layout is set to GONE and takes no space.
		if (RemoteConfigDAO.getInstance(getApplicationContext())
				.getCurrentRemotesettings() != null
				&& RemoteConfigDAO.getInstance(getApplicationContext())
						.getCurrentRemotesettings().isLeftButton()) {
			final Button idealista_button = (Button) findViewById(R.id.idealista_button);
			idealista_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Non-city searches open the default URL from resources; a city search
					// replaces it with that city's URL from the database.
					String urlIdealista = getResources().getString(
							R.string.flats_URL_default);
					if (isCity) {
						urlIdealista = DatabaseDAO
								.getInstance(mContext)
								.getFlatsURLForCity(currentSearchParameter);
					}
					showURLContentWebView(urlIdealista);
				}
			});
			idealista_layout.setVisibility(View.VISIBLE);
		} else {
			idealista_layout.setVisibility(View.GONE);
		}
		final Button cursos_button = (Button) findViewById(R.id.cursos_button);
		cursos_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The click is logged before the page opens; the URL choice below follows the same
				// rule as the flats button.
				statisticsCourseButtonAction();
				String urlCursos = getResources().getString(
						R.string.courses_URL_default);
				if (isCity) {
					urlCursos = DatabaseDAO.getInstance(mContext)
							.getCoursesURLForCity(currentSearchParameter);
				}
				showURLContentWebView(urlCursos);
			}
		});
		final Button backButtonWebView = (Button) findViewById(R.id.backButtonWebView);
		backButtonWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				hideAnimatedWebContent();
			}
		});
	}

	/**
	 * Wires reload, forward and back controls for the content WebView; each handler looks the view
	 * up by id again at click time.
	 */
	private void configureWebButtons() {
		final Button reload_button = (Button) findViewById(R.id.reload_button);
		reload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				reloadWebView();
			}
		});
		final Button adelante_button = (Button) findViewById(R.id.adelante_button);
		adelante_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				forwardWebView();
			}
		});
		final Button atras_button = (Button) findViewById(R.id.atras_button);
		atras_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				backWebView();
			}
		});
	}

	/**
	 * Sends a courses-button click event with a buttonName per search mode and a pageName of the
	 * form mode:detalle, with the name appended when non-empty: a city search for X gives
	 * "ciudad:detalle:X", an empty city gives "ciudad:detalle".
	 */
	private void statisticsCourseButtonAction() {
		if (isDegree) {
			final HashMap<String, String> currentOmnitureInfo = new HashMap<String, String>();
			currentOmnitureInfo.put("buttonName", "ndc_titulo");
			if (currentDegree != null && currentDegree.getNameDegree() != null
					&& currentDegree.getNameDegree().length() > 0) {
				currentOmnitureInfo.put("pageName", "titulacion:detalle:"
						+ currentDegree.getNameDegree());
			} else {
				currentOmnitureInfo.put("pageName", "titulacion:detalle");
			}
			StatisticsDAO.getInstance(getApplicationContext())
					.sendStatisticsAction(getApplication(), "portada", null,
							null, null, "portada", null, currentOmnitureInfo);
		} else if (isUniv) {
			final HashMap<String, String> currentOmnitureInfo = new HashMap<String, String>();
			currentOmnitureInfo.put("buttonName", "ndc_univ");
			if (currentUniversity != null
					&& currentUniversity.getNameUni() != null
					&& currentUniversity.getNameUni().length() > 0) {
				currentOmnitureInfo.put("pageName", "universidad:detalle:"
						+ currentUniversity.getNameUni());
			} else {
				currentOmnitureInfo.put("pageName", "universidad:detalle");
			}
			StatisticsDAO.getInstance(getApplicationContext())
					.sendStatisticsAction(getApplication(), "portada", null,
							null, null, "portada", null, currentOmnitureInfo);
		} else if (isCity) {
			final HashMap<String, String> currentOmnitureInfo = new HashMap<String, String>();
			currentOmnitureInfo.put("buttonName", "ndc_city");
			if (currentCity != null && currentCity.length() > 0) {
				currentOmnitureInfo.put("pageName", "ciudad:detalle:"
						+ currentCity);
			} else {
				currentOmnitureInfo.put("pageName", "ciudad:detalle");
			}
			StatisticsDAO.getInstance(getApplicationContext())
					.sendStatisticsAction(getApplication(), "portada", null,
							null, null, "portada", null, currentOmnitureInfo);
		}
	}

	/**
	 * Method used for loading the data shown in our current view
	 */
	private void loadInformation() {
		// A new adapter is built on every call, so a reload from onActivityResult replaces the old
		// rows rather than appending to them.
		final ListView listViewResults = (ListView) findViewById(R.id.listViewResults);
		mAdapter = new ResultsAdapter(mContext);
		List<Result> results = null;
		// Each query gets the score plus the code or city name matching the flag set in
		// configureView.
		if (isDegree) {
			results = DatabaseDAO.getInstance(mContext)
					.getFinalResultByNoteAndCareer(currentCalification,
							currentSearchParameter);
		} else if (isUniv) {
			results = DatabaseDAO.getInstance(mContext)
					.getFinalResultByNoteAndUniversity(currentCalification,
							currentSearchParameter);
		} else if (isCity) {
			results = DatabaseDAO.getInstance(mContext)
					.getFinalResultByNoteAndCity(currentCalification,
							currentSearchParameter);
		}
		final int resultsSize = results.size();
		for (int i = 0; i < resultsSize; i++) {
			mAdapter.addItem(results.get(i));
		}
		listViewResults.setAdapter(mAdapter);
		listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				final Result currentResult = mAdapter.getItem(position);
				// The cut-off score gets three decimals in the default locale, and any dot becomes
				// a comma, so 7.5 is shared as "7,500" whatever the locale's decimal mark.
				final String noteResult = String.format(Locale.getDefault(), "%.3f",
						currentResult.getCalification())
						.replace(".", ",");
				String textToShare = "";
				// In a degree search the degree name comes from this screen and the result's first
				// title names the place; otherwise the result's first and second titles are used.
				if (currentDegree != null) {// Isdegree
					textToShare = currentDegree.getNameDegree() + " en la "
							+ currentResult.getTitle1() + " (Nota de corte "
							+ noteResult + "). V\u00eda NOTAS DE CORTE de EL DIARIO";

				} else {
					textToShare = currentResult.getTitle1() + " en la "
							+ currentResult.getTitle2() + " (Nota de corte "
							+ noteResult + "). V\u00eda NOTAS DE CORTE de EL DIARIO";
				}
				final Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, textToShare
						+ " http://www.diario.example/especial/universidades/");
				share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
						R.string._email_subject));
				// Request code 5 has no branch in onActivityResult; on return from the chooser
				// that method only clears isFromBackground.
				startActivityForResult(
						Intent.createChooser(share,
								getResources().getString(R.string._share_title)),
						5);
			}
		});
	}

	/**
	 * Method used for showing the content of the given URL in a WebView
	 * 
	 * @param url
	 *            - URL to show
	 */
	private void showURLContentWebView(final String url) {
		final ProgressBar progressBarWebView = (ProgressBar) findViewById(R.id.progressBarWebView);
		final WebView contentWebView = (WebView) findViewById(R.id.content_webview);
		// Each call resets the WebView before loading: cache and current content are cleared, and
		// zoom, wide viewport and JavaScript are turned on.
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		contentWebView.clearCache(true);
		contentWebView.clearView();
		contentWebView.getSettings().setBuiltInZoomControls(true);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setUseWideViewPort(true);
		contentWebView.setWebChromeClient(new WebChromeClient());
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// The progress bar shows when any page starts loading and hides when it finishes, so back,
		// forward and reload navigations also show it.
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(final WebView view, final String url) {
				progressBarWebView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(final WebView view, final String url,
					final Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBarWebView.setVisibility(View.VISIBLE);
			}
		});
		contentWebView.loadUrl(url);
		// The panel slides in as soon as loading starts, not when the page finishes.
		runOnUiThread(new Runnable() {
			public void run() {
				showAnimatedWebContent();
			}
		});
	}

	/**
	 * Method used for animating our webview content
	 */
	private void showAnimatedWebContent() {
		final RelativeLayout webLayout = (RelativeLayout) findViewById(R.id.webLayout);
		// Making the layout clickable makes it consume touches while it is visible, so they are
		// not passed to the views behind it.
		webLayout.setClickable(true);
		webLayout.setVisibility(View.VISIBLE);
		final Animation slideInAnimation = AnimationUtils.loadAnimation(
				mContext, R.anim.slide_in_up);
		webLayout.startAnimation(slideInAnimation);
	}

	private void hideAnimatedWebContent() {
		final RelativeLayout webLayout = (RelativeLayout) findViewById(R.id.webLayout);
		webLayout.setVisibility(View.GONE);
		final Animation slideOutAnimation = AnimationUtils.loadAnimation(
				mContext, R.anim.slide_out_up);
		webLayout.startAnimation(slideOutAnimation);
	}

	private void forwardWebView() {
		final WebView contentWebView = (WebView) findViewById(R.id.content_webview);
		contentWebView.goForward();
	}

	private void backWebView() {
		final WebView contentWebView = (WebView) findViewById(R.id.content_webview);
		contentWebView.goBack();
	}

	private void reloadWebView() {
		final WebView contentWebView = (WebView) findViewById(R.id.content_webview);
		contentWebView.reload();
	}

	/**
	 * INNER CLASSES
	 */
	private class ResultsAdapter extends BaseAdapter {

		/**
		 * CLASS MEMBERS
		 */
		private ArrayList<Result> mData = new ArrayList<Result>();
		private LayoutInflater mInflater = null;
		@SuppressWarnings("unused")
		private Context ctx = null;

		/**
		 * CONSTRUCTORS AND OVERRIDES
		 */
		public ResultsAdapter(final Context context) {
			ctx = context;
			// The inflater comes from the enclosing activity's getSystemService, not from the
			// context argument.
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Each add notifies the list, so filling it with n results triggers n refreshes.
		 */
		public void addItem(final Result result) {
			mData.add(result);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Result getItem(final int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final Result currentResult = getItem(position);
			View currentResultView = convertView;
			// A row is inflated only when there is no recycled view to reuse; a recycled row is
			// rebound field by field below.
			if (convertView == null) {
				currentResultView = mInflater.inflate(R.layout.result_cell,
						null);
			}
			final TextView calification = (TextView) currentResultView
					.findViewById(R.id.calificationsText);
			// Fonts are set on every bind, because a recycled row goes through this code again.
			FontUtils.setCustomfont(mContext, calification, "Roboto-Black");
			// Concatenating with an empty string turns the score into its default double text, not
			// the three-decimal form used when sharing.
			calification.setText("" + currentResult.getCalification());
			final TextView title1 = (TextView) currentResultView
					.findViewById(R.id.title1);
			FontUtils.setCustomfont(mContext, title1, "Roboto-BoldCondensed");
			title1.setText("" + currentResult.getTitle1());
			final TextView title2 = (TextView) currentResultView
					.findViewById(R.id.title2);
			FontUtils.setCustomfont(mContext, title2, "Roboto-Condensed");
			title2.setText("" + currentResult.getTitle2());

			final TextView title3 = (TextView) currentResultView
					.findViewById(R.id.title3);
			FontUtils.setCustomfont(mContext, title3, "Roboto-BoldCondensed");
			title3.setText("" + currentResult.getTitle3());
			return currentResultView;
		}
	}
}
