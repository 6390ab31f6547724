/*
 * Fetches the society's data from the server and shows its members grouped by wing in an
 * expandable list. onCreate sets up the toolbar and a title from the stored intercom flag, then
 * starts LoadMySocietyData. Its onPreExecute resets the shared fields and doInBackground only
 * fetches the raw body. onPostExecute then parses that body on the main thread, updates the title
 * and the stored flag, fills members and wings, and calls initialization. initialization groups
 * members per wing through prepareListData and attaches the adapter, so it must come after
 * parsing. While the flag is on, only members with a non-blank intercom number are kept.
 */
package tech.torvotec.neighborhood.activities.intercom;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.ExpandableListAdapter;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

/**
 * This activity is used to display intercom contact list .
 */

public class IntercomActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    private TextView mTxtTitle;
    private ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    /**
     * Maps each wing name to the members of that wing; prepareListData rebuilds it from scratch
     * and hands it to the adapter.
     */
    private HashMap<String, List<HashMap<String, String>>> listDataChild;
    private PreferenceUtility mPreference;
    private HashMap<String, String> societyDetails;
    /**
     * Member maps keyed by their index in the server's array, as a string. Insertion order follows
     * the response, and keys can skip numbers when members are filtered out, e.g. "0", "2".
     */
    private LinkedHashMap<String, HashMap<String, String>> members = new LinkedHashMap<>();
    /**
     * Distinct wing names in order of first appearance; they become the list's groups, in this
     * order.
     */
    private ArrayList<String> wings = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercom);

        initToolbar();

        mPreference = PreferenceUtility.getInstance(this);

        /*
        * Initializing view elements
        * */
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        // The stored flag gives a title right away; onPostExecute replaces it with the server's
        // value.
        changeTitle(mPreference.isIntercomEnabled());

        /*
        * AsyncTask for loading society members
        * */
        new LoadMySocietyData().execute();
    }

    /**
     * Back navigation closes the screen, and the toolbar's own title is hidden because mTxtTitle
     * shows it.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the intercom title when the flag is on and the society title otherwise.
     */
    private void changeTitle(boolean enabled) {
        if (enabled) {
            mTxtTitle.setText(R.string.intercom);
        } else {
            mTxtTitle.setText(R.string.my_society);
        }
    }

    /**
     * Runs after members and wings are filled; each call sets a fresh adapter over the map that
     * prepareListData rebuilds.
     */
    private void initialization() {
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, wings, listDataChild);
        expListView.setAdapter(listAdapter);
    }


    /**
     * Groups the loaded members by their wing name, one contact list per wing.
     * */
    private void prepareListData() {
        listDataChild = new HashMap<>();

        for (int i = 0; i < wings.size(); i++) {
            List<HashMap<String, String>> items = new ArrayList<>();

            for (int j = 0; j < members.size(); j++) {
                // keySet().toArray() is rebuilt on every step and indexed by j, which walks the
                // keys in insertion order.
                String key = (String) members.keySet().toArray()[j];
                HashMap<String, String> item = members.get(key);
                // Every stored member has wing_name, set in onPostExecute. For example, wings
                // ["A","B"] and three members with wing_name A, B, A give A two entries and B one;
                // each wing scans all members.
                if (item.get("wing_name").equals(wings.get(i))) {
                    items.add(item);
                }
            }
            listDataChild.put(wings.get(i), items);
        }
    }


    /**
     * Background Async Task to load the society details and members by making HTTP Request
     */
    private class LoadMySocietyData extends AsyncTask<Void, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         */

        ProgressDialog pDialog;

        /**
         * Shows a dialog the user can't dismiss and resets the shared fields, so a new load never
         * adds to old data.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(IntercomActivity.this);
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
         * Returns the raw body, the marker "socket timeout" after a timeout, or null after another
         * IO error; any other exception leaves response null. No parsing happens here.
         */
        @Override
        protected String doInBackground(Void... voids) {

            //creating obj of networking class
            Networking networking = new Networking();

            String response=null;
            try {
                response = networking.doGetRequestwithHeader(IntercomActivity.this, Web.GET_MY_SOCIETY_DATA);
            } catch (SocketTimeoutException e) {
                return "socket timeout";
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }catch (Exception e){

            }

            return response;
        }

        /**
         * Runs on the main thread. An empty or null body returns before initialization, so no
         * adapter is set and the list stays blank.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pDialog.dismiss();
            if(TextUtils.isEmpty(response)){
                return;
            }
            // Matches the marker string that doInBackground returns on a timeout.
            if(response.equals("socket timeout")){
                Toast.makeText(IntercomActivity.this, R.string.internet_slow, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jResponse;
            try {
                jResponse = new JSONObject(response);
                // When success is false nothing is parsed, yet initialization below still runs
                // with the emptied lists.
                if (jResponse.getBoolean("success")) {
                    JSONObject jSociety = jResponse.getJSONObject("society_details");

                    societyDetails.put("id", jSociety.getString("id"));
                    societyDetails.put("society_name", jSociety.getString("society_name"));
                    societyDetails.put("address", jSociety.getString("address"));
                    societyDetails.put("no_of_wings", jSociety.getString("no_of_wings"));
                    societyDetails.put("no_of_flats", jSociety.getString("no_of_flats"));
                    societyDetails.put("about_society", jSociety.getString("about_society"));
                    societyDetails.put("society_image", jSociety.getString("society_image"));

                    // The flag is stored before the member loop, so the check on each member uses
                    // this response's value rather than the one read at startup.
                    boolean societyIntercomEnabled = jSociety.getBoolean("society_intercom_enabled");
                    changeTitle(societyIntercomEnabled);
                    mPreference.setIntercomEnabled(societyIntercomEnabled);
                    societyDetails.put("society_intercom_enabled", "" + societyIntercomEnabled);

                    JSONArray jArray = jResponse.getJSONArray("society_member_list");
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
                        if (mPreference.isIntercomEnabled()) {
                            // only members with an intercom number are listed
                            String intercomNumber = jMember.getString("intercom_number");
                            // A blank number such as "  " trims to length 0, so that member is
                            // dropped. Its wing is still added below and can show as an empty
                            // group.
                            if(intercomNumber.trim().length()>0){
                                hmMember.put("intercom_number", intercomNumber);
                                // The key is the array index, so kept members retain the server's
                                // order.
                                members.put(i + "", hmMember);
                            }
                        } else {
                            members.put(i + "", hmMember);
                        }
                        if (!wings.contains(wing_name)) {
                            wings.add(wing_name);
                        }
                    }
                }
                Log.d(TAG, "doInBackground: " + jResponse);

            } catch (JSONException e) {
                // A missing key or wrong type stops parsing midway; members parsed before it stay
                // and are shown.
                e.printStackTrace();
            }

            // Reached after success, a false success flag or a parse error alike.
            initialization();

        }

    }


}
