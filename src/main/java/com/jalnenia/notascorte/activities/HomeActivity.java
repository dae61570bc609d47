/*
 * Home screen where the user enters an optional grade and chooses how to search for degrees: by
 * title, by university or by city. Each of the three buttons validates the grade, then starts its
 * selection screen under request code 1, passing the grade or -1 when the field is empty. onResume
 * refreshes the last-update label from RemoteConfigDAO. Like DegreeSelectionActivity, it starts
 * MainActivity when resuming without a returning result. onActivityResult clears the grade field
 * when a child finishes with code 7, and it uses the inherited interstitialShown flag to choose
 * between an interstitial and a banner.
 */
package com.jalnenia.notascorte.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.notascorte.MainActivity;
import com.jalnenia.notascorte.R;
import com.jalnenia.notascorte.activities.generic.AdGenericActivity;
import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.RemoteConfigDAO;
import com.jalnenia.notascorte.dao.reader.StatisticsDAO;
import com.jalnenia.notascorte.utils.DialogUtils;
import com.jalnenia.notascorte.utils.FontUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeActivity extends AdGenericActivity {

    private Context mContext;
    /**
     * Plays the same role as in DegreeSelectionActivity. It stays false until the first resume and
     * is reset on every returning result, so only a resume with no result in between triggers the
     * MainActivity relaunch.
     */
    private boolean isFromBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mContext = this;
        configureView();
        loadInformation();
        // The interstitial is requested once here at creation; later ones come from
        // onActivityResult.
        showInterstitial("7811748/notadecorte_app/android/portada");
    }

    @Override
    public void onBackPressed() {
        // Unlike DegreeSelectionActivity, no result code is set before leaving.
        super.onBackPressed(); // call parent always

        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume so the label shows the timestamp RemoteConfigDAO holds at that
        // moment.
        refreshUpdateLabel();
        sendStatistics();
        // The first resume only arms the flag. Unlike DegreeSelectionActivity, no banner is shown
        // here.
        if (!isFromBackground){
            isFromBackground = true;
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("needToBack",true);
            startActivityForResult(intent,3);
            overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }




    }

    private void sendStatistics(){

        // Map Statitics
        // portada
        StatisticsDAO.getInstance(this.getApplicationContext()).sendStatisticsState(this.getApplication(),"portada",null, null, null, "portada", "portada", null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before onResume runs, so returning from a child does not count as coming back
        // from the background.
        isFromBackground = false;
        // Code 7 arrives when a child screen forwards it, for example when DegreeSelectionActivity
        // passes on its results screen's 7. Clearing the field starts the next search with no
        // grade.
        if (resultCode == 7){
            EditText editNote = (EditText) findViewById(R.id.edit_note);
            editNote.setText("");
        }

        // Request code 4 clears the inherited interstitialShown flag and shows a banner. Every
        // other request code, including 1 from the search buttons and 3 from the MainActivity
        // relaunch, shows the interstitial unless one is already marked as shown.
        if (requestCode == 4){
            interstitialShown = false;
            showBanner("7811748/notadecorte_app/android/portada");
        } else {
            if (!interstitialShown){
                showInterstitial("7811748/notadecorte_app/android/portada");
            }
        }

    }

    private void configureView(){

        TextView note_title = (TextView) findViewById(R.id.notes_title);
        FontUtils.setCustomfont(mContext, note_title, "Roboto-BoldItalic");
        note_title.setText(getResources().getString(R.string.note_title));

        TextView option_title = (TextView) findViewById(R.id.option_title);
        FontUtils.setCustomfont(mContext, option_title, "Roboto-BoldItalic");
        option_title.setText(getResources().getString(R.string.choose_option));

        TextView updateTextDate = (TextView) findViewById(R.id.updateTextDate);
        FontUtils.setCustomfont(mContext, updateTextDate, "Roboto-LightItalic");

        configureEditText();
        configureButtons();
    }

    private void refreshUpdateLabel(){
        TextView updateTextDate = (TextView) findViewById(R.id.updateTextDate);

        Calendar c = Calendar.getInstance();
        // The timestamp is converted from seconds to milliseconds. Casting it to long before
        // multiplying avoids int overflow: 1,500,000,000 × 1000 = 1.5 × 10^12, far past the int
        // limit of about 2.1 × 10^9.
        c.setTimeInMillis((long) RemoteConfigDAO.getInstance(mContext).getLastModifiedTimestamp() * 1000);
        Date date = c.getTime();

        // The leading space in the pattern separates the date from the title text, and the month
        // name follows the device locale.
        SimpleDateFormat df = new SimpleDateFormat(" dd MMM yyyy", Locale.getDefault());

        updateTextDate.setText(getResources().getString(R.string.last_update_title) + df.format(date));
    }

    private void configureEditText(){
        final EditText editNote = (EditText) findViewById(R.id.edit_note);
        FontUtils.setCustomfont(mContext, editNote, "Roboto-Black");

        editNote.addTextChangedListener(new TextWatcher() {
            // Moves the cursor to the end after every change so typing always appends. Setting the
            // selection does not edit the text, so it does not fire this watcher again.
            public void afterTextChanged(Editable s) {
                Editable etext = editNote.getText();
                Selection.setSelection(etext, etext.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Accepts an empty field, meaning no grade, or any value up to 14 inclusive. For example, "14"
     * passes and "14.5" or "." fails.
     */
    private boolean validationNote(){
        EditText editNote = (EditText) findViewById(R.id.edit_note);
        String currentCalification = editNote.getText().toString();

        if (currentCalification.length() > 0){
            try {
                // Double.valueOf also accepts forms like "1e1", which parses to 10 and passes.
                if (Double.valueOf(currentCalification) <= 14){
                    return true;
                }else{
                    return false;
                }
            } catch (NumberFormatException e) {
                // Any text Double.valueOf cannot parse, such as "." or "7,5", is rejected here.
                return false;
            }
        }else{
            return true;
        }
    }

    private void configureButtons(){
        //searchTitulation
        Button searchTitulation = (Button) findViewById(R.id.searchTitulation);
        FontUtils.setCustomfont(mContext, searchTitulation, "Roboto-LightItalic");
        searchTitulation.setText(getResources().getString(R.string.search_titulation));
        searchTitulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation and parsing read the same field text, so the Double.valueOf below
                // cannot throw once validation has passed.
                if (validationNote()){
                    Intent myIntent = new Intent(HomeActivity.this, DegreeSelectionActivity.class);

                    EditText editNote = (EditText) findViewById(R.id.edit_note);
                    String currentCalification = editNote.getText().toString();

                    if (currentCalification.length() > 0){
                        myIntent.putExtra("currentCalification", Double.valueOf(currentCalification));
                    }else{
                        // -1 is the "no grade" value that DegreeSelectionActivity also uses as its
                        // default.
                        myIntent.putExtra("currentCalification", (double) -1);
                    }

                    // Request code 1 falls into the interstitial branch of onActivityResult when
                    // this screen returns.
                    HomeActivity.this.startActivityForResult(myIntent, 1);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{

                    DialogUtils.showAlertDialog(mContext, getResources().getString(R.string.validation_note_error), getResources().getString(R.string.atention_title));

                }
            }
        });

        //selectUniversity
        Button selectUniversity = (Button) findViewById(R.id.selectUniversity);
        FontUtils.setCustomfont(mContext, selectUniversity, "Roboto-LightItalic");
        selectUniversity.setText(getResources().getString(R.string.university_selection));
        selectUniversity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validationNote()){
                    // Follows the same validate-then-launch flow as the title search; only the
                    // target activity differs.
                    Intent myIntent = new Intent(HomeActivity.this, SelectUniversityActivity.class);

                    EditText editNote = (EditText) findViewById(R.id.edit_note);
                    String currentCalification = editNote.getText().toString();

                    if (currentCalification.length() > 0){
                        myIntent.putExtra("currentCalification", Double.valueOf(currentCalification));
                    }else{
                        myIntent.putExtra("currentCalification", (double) -1);
                    }

                    HomeActivity.this.startActivityForResult(myIntent, 1);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{

                    DialogUtils.showAlertDialog(mContext, getResources().getString(R.string.validation_note_error), getResources().getString(R.string.atention_title));

                }
            }
        });

        //selectCity
        Button selectCity = (Button) findViewById(R.id.selectCity);
        FontUtils.setCustomfont(mContext, selectCity, "Roboto-LightItalic");
        selectCity.setText(getResources().getString(R.string.city_selection));
        selectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validationNote()){
                    // Follows the same validate-then-launch flow as the title search; only the
                    // target activity differs.
                    Intent myIntent = new Intent(HomeActivity.this, SelectCityActivity.class);

                    EditText editNote = (EditText) findViewById(R.id.edit_note);
                    String currentCalification = editNote.getText().toString();

                    if (currentCalification.length() > 0){
                        myIntent.putExtra("currentCalification", Double.valueOf(currentCalification));
                    }else{
                        myIntent.putExtra("currentCalification", (double) -1);
                    }

                    HomeActivity.this.startActivityForResult(myIntent, 1);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{

                    DialogUtils.showAlertDialog(mContext, getResources().getString(R.string.validation_note_error), getResources().getString(R.string.atention_title));

                }
            }
        });

    }

    private void loadInformation(){
        // The returned instance is discarded. The call is made only for what getInstance does on
        // first use, before any selection screen queries the database.
        DatabaseDAO.getInstance(mContext);
    }
}
