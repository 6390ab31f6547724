/*
 * Fetches visitor records from the server (Web.GET_VISITORS) and shows them in two tabs: one for
 * accepted or exited visits and one for every other status. onCreate starts a LoadList task. Its
 * onPreExecute shows a blocking progress dialog and replaces the shared accepted and declined
 * maps. Its doInBackground fills those maps from the JSON reply, and its onPostExecute closes the
 * dialog and only then builds the pager. SectionsPagerAdapter reads the two maps when it creates
 * each tab's fragment, so the pager must not be set up before the load ends.
 */
package tech.torvotec.neighborhood.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.fragments.AcceptedFragment;
import tech.torvotec.neighborhood.fragments.DeclinedFragment;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class MyVisitorsActivity extends AppCompatActivity {
    /**
     * Visitors whose status is "accepted" or "exited", keyed by their index in the server array,
     * in that array's order. LoadList fills this on a background thread, and the pager adapter
     * reads it only after onPostExecute.
     */
    LinkedHashMap<String, HashMap<String, String>> accepted;
    /**
     * Visitors with any other status, keyed the same way and shown on the second tab.
     */
    LinkedHashMap<String, HashMap<String, String>> declined;

    String TAG = "MyVisitorsActivity";
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Kept so that onDestroy can cancel the load and reach its progress dialog.
     */
    private LoadList loadList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_visitors);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        // A new task is made on each creation, because an AsyncTask instance can be executed only
        // once.
        loadList = new LoadList();
        loadList.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running (e.g. on rotation) ends with this screen; the new one loads again.
        loadList.cancel(true);
        // Closes the progress dialog so it is not left showing over a destroyed activity.
        loadList.pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Connects the pager to the tab bar. It is called only from onPostExecute, after the maps are
     * filled, so the fragments are created with the loaded data.
     */
    private void intialization() {
        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), getApplicationContext());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container_customer);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs, so neither is rebuilt from its bundle.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabscustomer);
        // The tab labels come from getPageTitle of the adapter.
        tabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        Context context;

        public SectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            Fragment fragment = null;


            // Each call builds a new fragment and passes the matching map in its arguments as a
            // Serializable, under the key "accepted" or "declined". LinkedHashMap is Serializable.
            if (position == 0) {
                fragment = new AcceptedFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("accepted", accepted);
                fragment.setArguments(bundle);
            } else if (position == 1) {
                fragment = new DeclinedFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("declined", declined);
                fragment.setArguments(bundle);
            }
            // Positions beyond 1 return null, but getCount limits the pager to positions 0 and 1.
            return fragment;

        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "ACCEPTED";
                case 1:
                    return "PEN/REJ";
            }
            // Reached only for a position outside the two tabs.
            return null;
        }
    }

    /**
     * Loads and sorts the visitors off the UI thread. The failed flag records an I/O or JSON error
     * so that onPostExecute can report it.
     */
    private class LoadList extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MyVisitorsActivity.this);
            pDialog.setTitle("Please Wait");
            pDialog.setMessage("Getting Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // The maps are created on the UI thread before the background work starts, so each run
            // begins from empty maps.
            accepted = new LinkedHashMap<>();
            declined = new LinkedHashMap<>();

        }

        @Override
        protected Void doInBackground(Void... params) {

            Networking networking = new Networking();
            try {
                String response = networking.doGetRequestwithHeader(MyVisitorsActivity.this,
                        Web.GET_VISITORS);
                JSONObject jsonObject = new JSONObject(response);
                Log.d(TAG, "doInBackground: " + jsonObject);
                // getBoolean throws JSONException when "success" is absent, and that sets failed.
                // A false value leaves both maps empty without any error toast.
                boolean status = jsonObject.getBoolean("success");
                //if true
                if (status) {

                    JSONArray jsonArray = jsonObject.getJSONArray("my_visitors");
                    // Each field is read with getString, which throws when a key is missing. Such
                    // an error ends the loop, keeps the items already added and sets failed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String first_name = object.getString("first_name");
                        String id = object.getString("id");
                        String last_name = object.getString("last_name");
                        String mobile_no = object.getString("mobile_no");
                        String vehicle_no = object.getString("vehicle_no");
                        String whom_to_meet = object.getString("whom_to_meet");
                        String reason_of_visit = object.getString("reason_of_visit");
                        String reqeststatus = object.getString("status");
                        String reason_for_reject = object.getString("reason_for_reject");
                        String intime = object.getString("intime");
                        String outtime = object.getString("outtime");
                        String selfie_pic = object.getString("selfie_pic");
                        String visit_date_time = object.getString("visit_date_time");

                        HashMap<String, String> listItem = new HashMap<>();
                        listItem.put("first_name", first_name);
                        listItem.put("id", id);
                        listItem.put("last_name", last_name);
                        listItem.put("mobile_no", mobile_no);
                        listItem.put("vehicle_no", vehicle_no);
                        listItem.put("whom_to_meet", whom_to_meet);
                        listItem.put("reason_of_visit", reason_of_visit);
                        listItem.put("status", reqeststatus);
                        listItem.put("reason_for_reject", reason_for_reject);
                        listItem.put("intime", intime);
                        listItem.put("outtime", outtime);
                        listItem.put("selfie_pic", selfie_pic);
                        listItem.put("visit_date_time", visit_date_time);

                        // For statuses [accepted, pending, exited], keys "0" and "2" go to
                        // accepted and "1" goes to declined, so the keys within one map need not
                        // be contiguous.
                        if (reqeststatus.equals("accepted")||reqeststatus.equals("exited")) {
                            accepted.put("" + i, listItem);

                        } else {
                            declined.put("" + i, listItem);
                        }
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs even after a failed request, so the dialog always closes and the tabs always
            // appear; a failed request also shows the error.
            pDialog.dismiss();
            if (failed) {
                Toast.makeText(MyVisitorsActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
            // Because the tabs are built even after an error, they show whatever items were parsed
            // before the exception.
            intialization();

        }
    }
}
