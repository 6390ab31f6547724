/*
 * Loads a list of contacts from the server (name, mobile number, designation, description,
 * mark_as) and lets the user call or share any of them. onCreate sets up the RecyclerView and
 * starts GetCriticalNumbers. That task fills listItems on a background thread, then attaches an
 * EventsListAdaptor on the UI thread, and the adaptor reports taps back through the
 * OnListClickedListener callbacks. A one-argument click places a phone call once CALL_PHONE is
 * granted, and a two-argument click shares the contact's name and number through a chooser.
 */
package tech.torvotec.neighborhood.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.EventsListAdaptor;
import tech.torvotec.neighborhood.adaptors.OnListClickedListener;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class CriticalNumbersActivity extends AppCompatActivity implements OnListClickedListener {

    private static final String TAG = "CriticalNumbers";

    /**
     * Keyed by the row index as a string ("0", "1", ...) in server order, and LinkedHashMap keeps
     * that insertion order for the adaptor.
     */
    LinkedHashMap<String, HashMap<String, String>> listItems;
    RecyclerView recyclerView;
    EventsListAdaptor adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_critical_numbers);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);


        initializeComponents();

        new GetCriticalNumbers().execute();
    }

    private void initializeComponents() {
        // Created before the task starts, since doInBackground adds rows to it directly.
        listItems = new LinkedHashMap<>();
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onListClicked(HashMap<String, String> map) {

        // isCallPermissionGranted checks CALL_PHONE. When permission is missing it starts a
        // request and this toast shows, so the user must tap again after granting.
        if(isCallPermissionGranted()){
            Log.d(TAG, "onListClicked: "+map);
            // Built from the mobile_no entry of the tapped row's map.
            Uri number = Uri.parse("tel:" + map.get("mobile_no"));
            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
            // Checked again right before the ACTION_CALL intent, which needs CALL_PHONE at the
            // moment it starts.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);
        }else {
            Toast.makeText(this, "Need Call permission from app settings", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onListClickededit(HashMap<String, String> map) {
    }

    @Override
    public void onListClicked(HashMap<String, String> map, int id) {

        // Name and number go on two lines, with the last name left out.
        String extraText = map.get("first_name")+"\n"+map.get("mobile_no");

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "COntact");
        sendIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        // The chooser lets the user pick the receiving app on each share.
        startActivity(Intent.createChooser(sendIntent, "Share USing"));
    }

    private boolean isCallPermissionGranted() {
            // Runtime permissions apply only from API 23; earlier versions grant them at install.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG,"Permission is granted");
                    return true;
                } else {

                    Log.v(TAG,"Permission is revoked");
                    // Asks for CAMERA along with CALL_PHONE under request code 1, and no result
                    // callback is shown here, so the call waits for the next tap.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.CAMERA}, 1);
                    return false;
                }
            }
            else { //permission is automatically granted on sdk<23 upon installation
                Log.v(TAG,"Permission is granted");
                return true;
            }
        }

    class GetCriticalNumbers extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        /**
         * Set by any caught error and read in onPostExecute, after doInBackground has finished.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(CriticalNumbersActivity.this);
            pDialog.setTitle("Please Wait");
            pDialog.setMessage("Getting Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            Networking networking = new Networking();
            try {
                // A GET request with headers, using the activity as context.
                String response = networking.doGetRequestwithHeader(CriticalNumbersActivity.this, Web.GET_CRITICAL_NUMBERS);
                JSONObject object = new JSONObject(response);
                Log.d(TAG, "doInBackground: "+object);

                // When success is false nothing is added and failed stays false, so the screen
                // stays empty with no message.
                if (object.getBoolean("success")) {
                    JSONArray critical_numbers = object.getJSONArray("critical_numbers");
                    JSONObject temp;

                    String first_name, last_name, mobile_no, description, designation, mark_as;

                    // Every field is required, and getString throws for a missing key, which ends
                    // the loop but keeps the rows added so far. Example: if the third entry lacks
                    // designation, rows "0" and "1" remain and failed is true, so both the toast
                    // and two rows appear.
                    for (int i = 0; i < critical_numbers.length(); i++) {

                        temp = critical_numbers.getJSONObject(i);

                        first_name = temp.getString("first_name");
                        last_name = temp.getString("last_name");
                        mobile_no = temp.getString("mobile_no");
                        designation = temp.getString("designation");
                        description = temp.getString("description");
                        mark_as = temp.getString("mark_as");


                        HashMap<String, String> map = new HashMap<>();
                        map.put("first_name", first_name);
                        map.put("last_name", last_name);
                        map.put("mobile_no", mobile_no);
                        map.put("designation", designation);
                        map.put("description", description);
                        map.put("mark_as", mark_as);

                        listItems.put(i+"",map);
                    }
                }

            } catch (SocketTimeoutException e) {
                failed = true;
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
            // Dismissed before any result is shown, on every outcome.
            pDialog.dismiss();

            // An empty list leaves the RecyclerView without an adaptor, so the screen stays blank;
            // a failed request also shows the error.
            if (failed) {
                Toast.makeText(CriticalNumbersActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
            if (listItems.size() > 0) {
                adaptor = new EventsListAdaptor(listItems, CriticalNumbersActivity.this, CriticalNumbersActivity.this);
                recyclerView.setAdapter(adaptor);
            }
        }
    }
}
