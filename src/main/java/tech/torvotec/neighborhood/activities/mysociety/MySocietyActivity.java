/*
 * Fetches the society's data and shows it in tabs once the load finishes. The background task
 * parses the response in doInBackground into societyDetails, members and wings, which onPreExecute
 * resets first. onPostExecute then builds the pager, whose adapter hands members and wings to the
 * members fragment. The number of tabs comes from the stored intercom flag when the adapter is
 * built: two tabs (intercom editing, then members) when it is on, one members tab otherwise.
 * Unlike IntercomActivity, this screen neither updates that flag nor filters members.
 */
package tech.torvotec.neighborhood.activities.mysociety;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.fragments.EditIntercomNumberFragment;
import tech.torvotec.neighborhood.fragments.SocietyMembersFragment;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class MySocietyActivity extends AppCompatActivity {

    private static final String TAG = "MySocietyActivity";

    /* Fragment related variables
         * */
    private ViewPager mViewPager;
    private PreferenceUtility mPreference;

    /**
     * Filled by LoadMySocietyData on its worker thread and read only after onPostExecute. members
     * is keyed by array index, and wings lists distinct wing names in order of first appearance.
     */
    HashMap<String, String> societyDetails;
    LinkedHashMap<String, HashMap<String, String>> members;
    ArrayList<String> wings;

    /* End of Fragment related variables*/
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The pager is not set up here; it waits for the load, since its fragments need the parsed
     * data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_society);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        mPreference = PreferenceUtility.getInstance(this);

        /*
        * AsyncTask for loading society members
        * */
        new LoadMySocietyData().execute();
    }

    /**
     * Called once the load ends. The offscreen limit of 2 means that, with at most two tabs, both
     * stay created instead of being rebuilt on each swipe.
     */
    private void initialization() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        mViewPager = (ViewPager) findViewById(R.id.container_customer);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabscustomer);
        tabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        private Context context;
        /**
         * Set to 2 when the stored intercom flag was on at construction, else 1. It is not re-read
         * later, so a change to the flag shows only on a new adapter.
         */
        private int mTabCount;

        public SectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            if (MySocietyActivity.this.mPreference.isIntercomEnabled()) {
                mTabCount = 2;
            } else {
                mTabCount = 1;
            }
        }

        /**
         * With two tabs, position 0 is the intercom editor and 1 the member list; with one tab,
         * every position gives the member list. With two tabs, a position outside 0..1 returns
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (mTabCount == 2) {
                if (position == 0) {
                    fragment = EditIntercomNumberFragment.newInstance();
                } else if (position == 1) {
                    fragment = new SocietyMembersFragment();
                    Bundle bundle = new Bundle();
                    // The map goes in as a Serializable and the wing names as a string list. Both
                    // are filled because the adapter is created only after the load.
                    bundle.putSerializable("members", members);
                    bundle.putStringArrayList("wings", wings);
                    fragment.setArguments(bundle);
                }
            } else {
                fragment = new SocietyMembersFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("members", members);
                bundle.putStringArrayList("wings", wings);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position mapping as getItem.
            if (mTabCount == 2) {
                switch (position) {
                    case 0:
                        return "INTERCOM";
                    case 1:
                        return "SOCIETY MEMBERS";
                    default:
                        return null;
                }
            } else {
                return "SOCIETY MEMBERS";
            }
        }
    }


    /**
     * Background Async Task to load the society details and members by making HTTP Request
     */
    private class LoadMySocietyData extends AsyncTask<Void, Void, Void> {
        /**
         * Before starting background thread Show Progress Dialog
         */

        ProgressDialog pDialog;

        /**
         * Shows a dialog that can't be dismissed and gives the fields fresh containers before the
         * worker thread writes to them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MySocietyActivity.this);
            pDialog.setTitle("Please Wait");
            pDialog.setMessage("Getting Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            societyDetails = new HashMap<String, String>();
            members = new LinkedHashMap<>();
            wings = new ArrayList<>();

        }


        /**
         * Unlike IntercomActivity, parsing happens here on the worker thread. The result goes into
         * the fields, not the return value, which is always null.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            //creating obj of networking class
            Networking networking = new Networking();

            try {
                String response = networking.doGetRequestwithHeader(MySocietyActivity.this, Web.GET_MY_SOCIETY_DATA);
                JSONObject json = new JSONObject(response);

                // A false success flag skips parsing and leaves the fields empty; the empty pager
                // is still built.
                if (json.getBoolean("success")) {
                    JSONObject jSociety = json.getJSONObject("society_details");

                    societyDetails.put("id", jSociety.getString("id"));
                    societyDetails.put("society_name", jSociety.getString("society_name"));
                    societyDetails.put("address", jSociety.getString("address"));
                    societyDetails.put("no_of_wings", jSociety.getString("no_of_wings"));
                    societyDetails.put("no_of_flats", jSociety.getString("no_of_flats"));
                    societyDetails.put("about_society", jSociety.getString("about_society"));
                    societyDetails.put("society_image", jSociety.getString("society_image"));

                    JSONArray jArray = json.getJSONArray("society_member_list");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jMember = jArray.getJSONObject(i);
                        String id = jMember.getString("id");
                        String first_name = jMember.getString("first_name");
                        String last_name = jMember.getString("last_name");
                        String profile_pic = jMember.getString("profile_pic");
                        String mobile_no = jMember.getString("mobile_no");
                        String wing_name = jMember.getString("wing_name");
                        String flat_no = jMember.getString("flat_no");
                        String car_no = jMember.getString("car_no");
                        String bike_no = jMember.getString("bike_no");

                        HashMap<String, String> hmMember = new HashMap<>();
                        hmMember.put("id", id);
                        hmMember.put("first_name", first_name);
                        hmMember.put("last_name", last_name);
                        hmMember.put("profile_pic", profile_pic);
                        hmMember.put("mobile_no", mobile_no);
                        hmMember.put("wing_name", wing_name);
                        hmMember.put("flat_no", flat_no);
                        hmMember.put("car_no", car_no);
                        hmMember.put("bike_no", bike_no);
                        // Every member is kept, with no intercom filter.
                        if (!wings.contains(wing_name)) {
                            wings.add(wing_name);
                        }
                        // The key is the array index as a string, so insertion order matches the
                        // server's.
                        members.put(i + "", hmMember);

                    }
                }
                Log.d(TAG, "doInBackground: " + json);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                // Parsing stops at the first missing key; members read before it remain.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen rotated or closed meanwhile is gone with its dialog; a new screen loads its own.
            if (isDestroyed())
                return;
            // The dialog is closed before the pager is built from whatever data the load produced.
            pDialog.dismiss();
            initialization();
        }

    }

}
