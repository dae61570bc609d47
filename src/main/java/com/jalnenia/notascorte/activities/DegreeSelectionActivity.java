/*
 * Shows the degrees reachable with the grade passed in by the caller, lets the user narrow them by
 * typing, and opens the results screen for the tapped degree. onCreate reads the grade in
 * configureView, then loadInformation fills the list adapter with a first query that has an empty
 * filter. After that, every keystroke and every return from the MainActivity relaunch re-query
 * DatabaseDAO through the adapter's reloadData. The isFromBackground flag, cleared in
 * onActivityResult, tells apart resumes that come back from a child screen from other resumes,
 * which start MainActivity instead. A result code of 7 from any child is passed up and closes this
 * screen.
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
import com.jalnenia.notascorte.dao.model.Degree;
import com.jalnenia.notascorte.dao.reader.DatabaseDAO;
import com.jalnenia.notascorte.dao.reader.StatisticsDAO;
import com.jalnenia.notascorte.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class DegreeSelectionActivity extends AdGenericActivity{

    private Context mContext;
    private DegreeListAdapter mAdapter = null;
    /**
     * -1 is the "no grade" value. HomeActivity sends it when the grade field is empty, and
     * configureView also uses it as the default when the extra is absent.
     */
    private double currentCalification = -1;
    /**
     * Stays false until the first onResume and is reset in onActivityResult, which Android calls
     * before onResume. So only a resume with no returning result in between counts as coming back
     * from elsewhere.
     */
    private boolean isFromBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.degree_selection);
        mContext = this;
        // Must run before loadInformation, because it sets the currentCalification that the first
        // query uses.
        configureView();
        loadInformation();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives code 1
        // rather than the 7 that would make HomeActivity clear its grade field.
        setResult(1);
        super.onBackPressed(); // call parent always
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendStatistics();

        if (!isFromBackground){
            showBanner("7811748/notadecorte_app/android/busqueda/titulacion");
            isFromBackground = true;
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("needToBack",true);
            startActivityForResult(intent,3);
            overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
    }

    private void sendStatistics(){
        StatisticsDAO.getInstance(this.getApplicationContext()).sendStatisticsState(this.getApplication(), "titulacion","portada", null, null, "portada", null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isFromBackground = false;
        // Code 7 is forwarded unchanged and this screen closes, so a 7 from ResultsActivity
        // travels all the way back to HomeActivity.
        if (resultCode == 7){
            setResult(7);
            this.finish();
        }else if (requestCode == 3){
            reloadData();
        }
    }

    private void configureView(){


        currentCalification = getIntent().getExtras().getDouble("currentCalification",-1);
        EditText searchText = (EditText) findViewById(R.id.search_editor);
        searchText.setHint(getResources().getString(R.string.search_degree));
        FontUtils.setCustomfont(mContext, searchText, "Roboto-LightItalic");
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the whole field text, so each change replaces the
                // list with a fresh database query.
                mAdapter.reloadData(currentCalification, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button backButton = (Button) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        ListView listView = (ListView)  findViewById(R.id.listViewResults);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                Degree currentDegree = mAdapter.getItem(pos);
                Intent myIntent = new Intent(DegreeSelectionActivity.this, ResultsActivity.class);
                myIntent.putExtra("currentDegree", currentDegree);
                myIntent.putExtra("currentCalification", currentCalification);
                // Uses request code 2. A result of 7 from the results screen closes this one; any
                // other result keeps it open without a reload, since only request code 3 reloads.
                DegreeSelectionActivity.this.startActivityForResult(myIntent, 2);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }

    private void reloadData(){
        EditText searchText = (EditText) findViewById(R.id.search_editor);
        if (mAdapter != null){
            mAdapter.reloadData(currentCalification, searchText.getText().toString());
        }
    }

    private void loadInformation(){
        ListView listView = (ListView)  findViewById(R.id.listViewResults);

        mAdapter = new DegreeListAdapter(mContext);
        // An empty filter string asks for every degree available for the grade.
        List<Degree> list = DatabaseDAO.getInstance(mContext).getAllCareersByNote(currentCalification,"");

        int sizeDegree = list.size();

        for (int i=0;i<sizeDegree;i++){
            mAdapter.addItem(list.get(i));
        }


        listView.setAdapter(mAdapter);
    }

    private class DegreeListAdapter extends BaseAdapter {
        private ArrayList<Degree> mData = new ArrayList<Degree>();
        private LayoutInflater mInflater;
        private Context ctx;

        public DegreeListAdapter(Context ctx) {
            this.ctx = ctx;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void reloadData(Double currentCalification, String currentTextField){
            // Clears first so the new query replaces the rows rather than appending to them. A
            // null result leaves the list empty.
            mData.clear();
            List<Degree> list = DatabaseDAO.getInstance(ctx).getAllCareersByNote(currentCalification,currentTextField);
            if (list != null){
                for (Degree degree : list) {
                    addItem(degree);
                }
            }
            notifyDataSetChanged();
        }

        public void addItem(final Degree item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Degree getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }




        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Degree degree = getItem(position);
            View v = view;
            if (v == null) {
                v = mInflater.inflate(R.layout.degree_selection_cell, null);
            }

            TextView degreeTxt = (TextView) v.findViewById(R.id.name_degree);
            FontUtils.setCustomfont(mContext, degreeTxt, "Roboto-BoldCondensed");
            degreeTxt.setText(degree.getNameDegree());
            ImageView backgroundExtraPadding = (ImageView) v.findViewById(R.id.backgroundCellIdExtraPadding);
            // INVISIBLE keeps the padding image's space while GONE removes it, so only the last
            // row gets the extra spacing. With 5 degrees, only position 4 keeps it.
            if (position == mData.size() - 1){
                backgroundExtraPadding.setVisibility(View.INVISIBLE);
            }else{

                backgroundExtraPadding.setVisibility(View.GONE);
            }

            return v;
        }
    }
}
