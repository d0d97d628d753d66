/*
 * Builds an advanced search form of spinners for type, genre, country, minimum rank, year range,
 * sort order and dubbing or subtitle filters, then turns the chosen values into intent extras for
 * TopActivity. onCreate binds the views, fills the spinners and wires the search button.
 * Single-choice spinners hold LabeledValue entries, and multi-select ones hold SelectableItem
 * entries in a CheckableSpinnerAdapter. The genre and filter lists are built locally and read back
 * through the click listener's closure. The country list arrives from the server into countryList,
 * which the listener checks for null. Entries with value -1 stand for "no preference", and for
 * rank and years that first position is sent as a null extra.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;

import api.ApiClient;
import api.ApiService;
import app.text.StringTable;

import com.rallafen.app.R;
import com.rallafen.app.classess.CheckableSpinnerAdapter;
import com.rallafen.app.classess.SelectableItem;
import com.rallafen.app.entity.LabeledValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvanceSearchActivity extends AppCompatActivity {

    private Spinner typeSpinner, genreSpinner, countrySpinner, rankSpinner, yearFromSpinner, yearToSpinner, sortSpinner, filterSpinner;
    private Button searchButton;
    /**
     * Built only when the countries request succeeds; it stays null before that, and the search
     * click treats null as no country chosen.
     */
    private List<SelectableItem> countryList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate, makes this screen's resources resolve
        // through the context LocaleContextWrapper returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advancesearch);
        // Forces right-to-left layout on the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Views must be bound first, because populateSpinners sets adapters on the spinner fields
        // and a click listener on searchButton.
        bindViews();
        populateSpinners();
        initPlaceholder();
    }

    private void bindViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("جستجوی پیشرفته");
        // The toolbar becomes the action bar here, so the next setDisplayHomeAsUpEnabled call puts
        // the up arrow on it; pressing it is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        typeSpinner = (Spinner) findViewById(R.id.spinner_fragement_type);
        genreSpinner = (Spinner) findViewById(R.id.spinner_fragement_genre);
        countrySpinner = (Spinner) findViewById(R.id.spinner_fragement_country);
        rankSpinner = (Spinner) findViewById(R.id.spinner_fragement_rank);
        yearFromSpinner = (Spinner) findViewById(R.id.spinner_fragement_yearfrom);
        yearToSpinner = (Spinner) findViewById(R.id.spinner_fragement_yearto);
        sortSpinner = (Spinner) findViewById(R.id.spinner_fragement_sort);
        filterSpinner = (Spinner) findViewById(R.id.spinner_fragement_filter);
        searchButton = (Button) findViewById(R.id.btn_search);
    }

    private void initPlaceholder() {
    }

    private void populateSpinners() {

        // Type values are -1 for both kinds, then 3 and 2 for the single kinds; the selected value
        // is sent as a string even when it is -1.
        List<LabeledValue> typeList = new ArrayList<>();
        typeList.add(new LabeledValue(-1, "فیلم و سریال"));
        typeList.add(new LabeledValue(3, "فیلم"));
        typeList.add(new LabeledValue(2, "سریال"));
        ArrayAdapter typeAdapter = new ArrayAdapter<LabeledValue>(this, R.layout.spinner_layout, R.id.textView, typeList);
        typeSpinner.setAdapter(typeAdapter);


        // Genres are multi-select: the first entry carries id -1, and the click handler sends the
        // ids of all checked entries, including -1 if that one is checked.
        List<SelectableItem> genreList = new ArrayList<>();

        SelectableItem item = new SelectableItem();
        item.setId(-1);
        item.setTitle("ژانر مهم نیست");
        genreList.add(item);
        // Starts at 1, so element 0 of StringTable.genreNames is never offered, and each genre's
        // id is its index in that table.
        for (int index = 1; index < StringTable.genreNames.length; index++) {
            SelectableItem item2 = new SelectableItem();
            item2.setId(index);
            item2.setTitle(StringTable.genreNames[index]);
            genreList.add(item2);
        }
        CheckableSpinnerAdapter genreAdapter = new CheckableSpinnerAdapter(this, 0, genreList, genreSpinner);
        genreSpinner.setAdapter(genreAdapter);

        List<LabeledValue> rankList = new ArrayList<>();
        rankList.add(new LabeledValue(-1, "امتیاز مهم نیست"));
        // Values 2 to 19 are half-points: value 7 is labeled 3.5, and the search sends value ×
        // 0.5, so the offered minimums run from 1.0 to 9.5.
        for (int index = 2; index < 20; index++) {
            rankList.add(new LabeledValue(index, " حداقل امتیاز " + (double) index * 0.5D));
        }
        ArrayAdapter rankAdapter = new ArrayAdapter<LabeledValue>(this, R.layout.spinner_layout, R.id.textView, rankList);
        rankSpinner.setAdapter(rankAdapter);


        // Old years are spaced widely and recent ones finely: every 5 years from 1900 to 1965,
        // every 2 from 1970 to 1998, then each year from 2000 through the current one.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<LabeledValue> yearsList = new ArrayList<>();
        yearsList.add(new LabeledValue(-1, "مهم نیست"));
        for (int i = 1900; i < 1970; i += 5) {
            yearsList.add(new LabeledValue(i, String.valueOf(i)));
        }
        for (int i = 1970; i < 2000; i += 2) {
            yearsList.add(new LabeledValue(i, String.valueOf(i)));
        }
        for (int i = 2000; i <= currentYear; i += 1) {
            yearsList.add(new LabeledValue(i, String.valueOf(i)));
        }



        // Both year spinners are backed by the same yearsList, so they offer identical choices,
        // with the -1 entry at position 0.
        ArrayAdapter yearFromAdapter = new ArrayAdapter<LabeledValue>(this, R.layout.spinner_layout, R.id.textView, yearsList);
        yearFromSpinner.setAdapter(yearFromAdapter);


        ArrayAdapter yearToAdapter = new ArrayAdapter<LabeledValue>(this, R.layout.spinner_layout, R.id.textView, yearsList);
        yearToSpinner.setAdapter(yearToAdapter);


        List<LabeledValue> sortList = new ArrayList<>();
        sortList.add(new LabeledValue(1, "سال"));
        sortList.add(new LabeledValue(2, "امتیاز"));
        sortList.add(new LabeledValue(3, "سال - امتیاز"));
        sortList.add(new LabeledValue(4, "امتیاز - سال"));


        ArrayAdapter sortAdapter = new ArrayAdapter<LabeledValue>(this, R.layout.spinner_layout, R.id.textView, sortList);
        sortSpinner.setAdapter(sortAdapter);
        // Preselects position 1, the entry with value 2, so a search that leaves this spinner
        // untouched sends order "2".
        sortSpinner.setSelection(1);

        // Filters are multi-select; the click handler maps id 1 to the Dubbed extra and id 2 to
        // the SoftSub extra.
        List<SelectableItem> filterList = new ArrayList<>();

        SelectableItem item2 = new SelectableItem();
        item2.setId(-1);
        item2.setTitle("مهم نیست");
        filterList.add(item2);

        SelectableItem item3 = new SelectableItem();
        item3.setId(1);
        item3.setTitle("دوبله");
        filterList.add(item3);

        SelectableItem item4 = new SelectableItem();
        item4.setId(2);
        item4.setTitle("سافت ساب");
        filterList.add(item4);

        CheckableSpinnerAdapter filterAdapter = new CheckableSpinnerAdapter(this, 0, filterList, filterSpinner);
        filterSpinner.setAdapter(filterAdapter);

        // Loads the country choices from the server
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Retrofit's enqueue runs the request asynchronously and reports the result
                // through the callback below.
                ApiService apiService = ApiClient.getClient().create(ApiService.class);
                Call<LabeledValue[]> call = apiService.getCountries();
                call.enqueue(new Callback<LabeledValue[]>() {
                    @Override
                    public void onResponse(Call<LabeledValue[]> call, Response<LabeledValue[]> response) {
                        if (response.isSuccessful()) {
                            // The list is rebuilt on each successful answer: the -1 entry first,
                            // then one item per returned country, with its id from getValue and
                            // its title from getLabel.
                            countryList = new ArrayList<>();
                            SelectableItem item = new SelectableItem();
                            item.setId(-1);
                            item.setTitle("کشور مهم نیست");
                            countryList.add(item);
                            // With an empty array the spinner keeps its previous adapter, while
                            // countryList then holds only the -1 entry.
                            if (response.body().length > 0) {
                                for (int index = 0; index < response.body().length; index++) {
                                    SelectableItem item2 = new SelectableItem();
                                    item2.setId(response.body()[index].getValue());
                                    item2.setTitle(response.body()[index].getLabel());
                                    countryList.add(item2);
                                }
                                CheckableSpinnerAdapter adapter = new CheckableSpinnerAdapter(AdvanceSearchActivity.this, 0, countryList, countrySpinner);
                                countrySpinner.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LabeledValue[]> call, Throwable t) {
                    }
                });
            }
        }).start();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getSelectedItem returns the LabeledValue from the adapter's list, so the cast
                // holds for both spinners backed by ArrayAdapter<LabeledValue>.
                String type = String.valueOf(((LabeledValue) typeSpinner.getSelectedItem()).getValue());
                String order = String.valueOf(((LabeledValue) sortSpinner.getSelectedItem()).getValue());


                // Reads the checked state straight from genreList, the same SelectableItem objects
                // the checkable adapter toggles.
                ArrayList<Integer> genresList = new ArrayList<>();
                for (int index = 0; index < genreList.size(); index++) {
                    if (((SelectableItem) genreList.get(index)).isChecked()) {
                        genresList.add(((SelectableItem) genreList.get(index)).getId());
                    }
                }


                ArrayList<Integer> countriesList = new ArrayList<>();
                // The country list stays empty until the server has answered
                if (countryList != null) {
                    for (int index = 0; index < countryList.size(); index++) {
                        if (((SelectableItem) countryList.get(index)).isChecked()) {
                            countriesList.add(((SelectableItem) countryList.get(index)).getId());
                        }
                    }
                }


                // Position 0 is the -1 entry and yields a null extra; otherwise value 7, for
                // example, gives "3.5".
                String minRank = (rankSpinner.getSelectedItemPosition() == 0) ?
                        null :
                        String.valueOf(((double) ((LabeledValue) rankSpinner.getSelectedItem()).getValue() * 0.5D));

                // Unlike type and order, a year left at position 0 is sent as null rather than
                // "-1"; picking 1985, for example, sends "1985".
                String publishFrom = (yearFromSpinner.getSelectedItemPosition() == 0) ?
                        null :
                        String.valueOf(((LabeledValue) yearFromSpinner.getSelectedItem()).getValue());

                String publishTo = (yearToSpinner.getSelectedItemPosition() == 0) ?
                        null :
                        String.valueOf(((LabeledValue) yearToSpinner.getSelectedItem()).getValue());

                String dubbed = null, soft = null;
                // Starts at 1 to skip the -1 entry; each flag stays null unless its option is
                // checked, in which case it becomes the string "true".
                for (int index = 1; index < filterList.size(); index++) {
                    if (((SelectableItem) filterList.get(index)).isChecked()) {
                        if ((((SelectableItem) filterList.get(index)).getId() == 1)) {
                            dubbed = "true";
                        } else if ((((SelectableItem) filterList.get(index)).getId() == 2)) {
                            soft = "true";
                        }
                    }
                }

                // Every value goes in as an extra, null ones included, so TopActivity receives all
                // the keys; AdvanceSearch is set to "1" alongside the filters.
                Intent i = new Intent(AdvanceSearchActivity.this, TopActivity.class);
                i.putExtra("Type", type);
                i.putIntegerArrayListExtra("Genre", genresList);
                i.putIntegerArrayListExtra("Country", countriesList);
                i.putExtra("MinRank", minRank);
                i.putExtra("PublishFrom", publishFrom);
                i.putExtra("PublishTo", publishTo);
                i.putExtra("Dubbed", dubbed);
                i.putExtra("SoftSub", soft);
                i.putExtra("Order", order);
                i.putExtra("title", "جستجو پیشرفته");
                i.putExtra("AdvanceSearch", "1");
                // The next screen scales up from the search button's own position and size.
                startActivity(i, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back key.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
