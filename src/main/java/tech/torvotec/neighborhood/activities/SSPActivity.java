/*
 * Fetches promotions from the server (Web.GET_SSP) and shows them in a two-column grid; tapping an
 * item opens its image in an external viewer. onCreate sets up an empty grid and starts GetSSP.
 * GetSSP shows a blocking dialog, fills listItemsAllSSP in the background, and in onPostExecute
 * attaches a new SSPListAdaptor when at least one item was parsed. The adaptor is given this
 * activity as its click listener, so taps arrive at the single-argument onListClicked.
 */
package tech.torvotec.neighborhood.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import tech.torvotec.neighborhood.adaptors.OnListClickedListener;
import tech.torvotec.neighborhood.adaptors.SSPListAdaptor;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class SSPActivity extends AppCompatActivity implements OnListClickedListener {
    private final static String TAG = "SSPActivity";
    RecyclerView recyclerView;
    /**
     * Promotions keyed by server id. A repeated id replaces the earlier value but keeps its
     * position, because re-putting a key does not change LinkedHashMap insertion order.
     */
    LinkedHashMap<String, HashMap<String, String>> listItemsAllSSP;
    SSPListAdaptor adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        listItemsAllSSP = new LinkedHashMap<>();

        // Initialize recycler views
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        // Tells RecyclerView that changes to the items do not change the size of the list view
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        // The grid has no adapter until this task finishes.
        new GetSSP().execute();


    }

    /**
     * Only the single-argument onListClicked acts on a tap. This method and onListClickededit do
     * nothing here.
     */
    @Override
    public void onListClicked(HashMap<String, String> listItem, int position) {

    }

    @Override
    public void onListClickededit(HashMap<String, String> listItem) {

    }

    @Override
    public void onListClicked(HashMap<String, String> listItemSSP) {
        Log.d(TAG, "onListClicked: "+listItemSSP);
        Uri uri = Uri.parse(listItemSSP.get("image_path"));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Runs the fetch off the UI thread. The failed flag carries an I/O or JSON error to
     * onPostExecute.
     */
    class GetSSP extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SSPActivity.this);
            pDialog.setTitle("Get Data");
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clearing first makes a new run replace the list rather than add to it. This runs on
            // the background thread.
            listItemsAllSSP.clear();
            Networking networking = new Networking();
            try {
                String response = networking.doGetRequestwithHeader(SSPActivity.this,
                        Web.GET_SSP);
                JSONObject responseJson = new JSONObject(response);
                Log.d("TAG", "doInBackground : response:" + response);
                boolean success = responseJson.getBoolean("success");
                // A false success adds nothing and leaves failed unset, so no toast appears.
                if (success) {
                    JSONArray jsonArray = responseJson.getJSONArray("promotion_list");
                    // A missing key makes getString throw. That ends the loop, sets failed, and
                    // keeps the items already added, which are still shown alongside the error
                    // toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String promotion_title = jsonObject.getString("promotion_title");
                        String promotion_description = jsonObject.getString("promotion_description");
                        String imagePath = jsonObject.getString("image_path");


                        HashMap<String, String> listItem = new HashMap<>();
                        listItem.put("id", id);
                        listItem.put("promotion_title", promotion_title);
                        listItem.put("promotion_description", promotion_description);
                        listItem.put("image_path", imagePath);
                        listItemsAllSSP.put(id, listItem);
                    }
                    Log.d(TAG, "doInBackground: " + listItemsAllSSP);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.cancel();
            // No adapter is attached when nothing was parsed, so the grid stays blank; a failed
            // request also shows the error.
            if (failed) {
                Toast.makeText(SSPActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
            if (listItemsAllSSP.size() > 0) {
                adaptor = new SSPListAdaptor(listItemsAllSSP, SSPActivity.this, SSPActivity.this);
                recyclerView.setAdapter(adaptor);
            }
        }
    }


}
