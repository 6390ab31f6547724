/*
 * Lists important contact numbers fetched from the server and lets the user open a contact's
 * details or place a call. onCreate sets up the RecyclerView and starts GetImportantNumbers. That
 * task fills listItems off the main thread, then attaches an ImportantnumbersListAdaptor in
 * onPostExecute, passing this activity as its OnListClickedListener. A tap that carries a position
 * opens AppWizard with that row's map. The dialog's call button routes back into
 * onListClicked(item), which places an ACTION_CALL to the row's mobile_no when CALL_PHONE is held.
 */
package tech.torvotec.neighborhood.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.ImportantnumbersListAdaptor;
import tech.torvotec.neighborhood.adaptors.OnListClickedListener;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class ImportantNumbersActivity extends AppCompatActivity implements OnListClickedListener {

    RecyclerView recyclerView;
    ImportantnumbersListAdaptor adaptor;
    /**
     * Keyed by the array index as a string ("0", "1", ...); LinkedHashMap keeps insertion order,
     * so rows reach the adaptor in the server's order. Each value holds one contact's eight string
     * fields.
     */
    LinkedHashMap<String, HashMap<String, String>> listItems;
    private static final String TAG = "CriticalNumbers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_numbers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        initializeComponents();
        new GetImportantNumbers().execute();

    }

    private void initializeComponents() {

        // Raw-typed LinkedHashMap assigned to the generic field, an unchecked conversion the
        // compiler accepts.
        listItems = new LinkedHashMap();

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onListClicked(HashMap<String, String> item) {
        // On API 23+ without the permission, this call raises the system request and returns
        // false, so this tap only shows the toast; the user has to tap again after granting.
        if (isCallPermissionGranted()) {
            Log.d(TAG, "onListClicked: " + item);
            // mobile_no is placed into a tel: URI unchanged; for example "9876543210" becomes
            // tel:9876543210.
            Uri number = Uri.parse("tel:" + item.get("mobile_no"));
            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
            // ACTION_CALL needs CALL_PHONE, so the permission is checked again right before
            // startActivity; if it is missing, the method returns without a toast.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);

        }
        else
        {
            Toast.makeText(this,"Need Call permission from app settings",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so it returns true at once. On 23+,
     * when CALL_PHONE is missing, it asks for CALL_PHONE and CAMERA together with request code 1
     * and returns false.
     */
    private boolean isCallPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onListClickededit(HashMap<String, String> item) {

    }

    @Override
    public void onListClicked(HashMap<String, String> item, int position) {
        // The tapped row's map goes to the dialog through its arguments, and the dialog is shown
        // under the tag "dialog".
        DialogFragment wizard = AppWizard.newInstance(item);
        wizard.show(getSupportFragmentManager(), "dialog");

    }

    class GetImportantNumbers extends AsyncTask<Void, Void, Void> {


        ProgressDialog pDialog;
        /**
         * Set by any catch in doInBackground and read in onPostExecute, which AsyncTask runs on
         * the UI thread after the background work completes.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImportantNumbersActivity.this);
            pDialog.setTitle("Please Wait");
            pDialog.setMessage("Getting Data...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked behind the dialog until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Networking networking = new Networking();
            try {
                String reply = networking.doGetRequestwithHeader(ImportantNumbersActivity.this, Web.GET_IMPORTANAT_NUMBERS);
                JSONObject responses = new JSONObject(reply);
                Log.d(TAG, "doInBackground: " + responses);
                // getBoolean throws JSONException if "success" is missing. A false status adds no
                // rows and leaves failed false, so neither a toast nor an adapter follows.
                Boolean status = responses.getBoolean("success");
                if (status) {
                    JSONArray category = responses.getJSONArray("important_numbers");
                    for (int i = 0; i < category.length(); i++) {
                        JSONObject number = category.getJSONObject(i);
                        // getString throws JSONException on a missing key, which ends the loop but
                        // keeps rows already stored. For example, if entry 3 lacks "address", rows
                        // 0 to 2 stay, failed becomes true, and the toast shows over a three-row
                        // list. A JSON null comes back as the text "null".
                        String first_name = number.getString("first_name");
                        String last_name = number.getString("last_name");
                        String mobile_no = number.getString("mobile_no");
                        String designation = number.getString("designation");
                        String category_name = number.getString("category_name");
                        String address = number.getString("address");
                        String profile_pic = number.getString("profile_pic");
                        String description = number.getString("description");

                        HashMap<String, String> map = new HashMap();
                        map.put("first_name", first_name);
                        map.put("last_name", last_name);
                        map.put("mobile_no", mobile_no);
                        map.put("designation", designation);
                        map.put("category_name", category_name);
                        map.put("address", address);
                        map.put("profile_pic", profile_pic);
                        map.put("description", description);
                        listItems.put(i + "", map);

                    }

                }
            } catch (SocketTimeoutException e) {
                // Timed out: leave the list as it is
                failed = true;
                return null;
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
            pDialog.dismiss();
            // The adapter is attached only when at least one row arrived. An empty or failed fetch
            // leaves the list without an adapter; a failed one also shows the error.
            if (failed) {
                Toast.makeText(ImportantNumbersActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
            if (listItems.size() > 0) {
                adaptor = new ImportantnumbersListAdaptor(listItems, ImportantNumbersActivity.this, ImportantNumbersActivity.this);
                recyclerView.setAdapter(adaptor);
            }
        }
    }

    /**
     * Dialog showing one contact's details with a call button. It must be created through
     * newInstance, because onCreateView reads the contact from the fragment arguments.
     */
    public static class AppWizard extends DialogFragment {

        HashMap<String, String> contact;

        public static AppWizard newInstance(HashMap<String, String> map) {
            AppWizard appWizardFragment = new AppWizard();
            Bundle bundle = new Bundle();
            // Stored as a Serializable argument so the contact is restored when the system
            // recreates the fragment; HashMap implements Serializable.
            bundle.putSerializable("contacts", map);
            appWizardFragment.setArguments(bundle);
            return appWizardFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            return dialog;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle bundle = this.getArguments();

            if (bundle.getSerializable("contacts") != null) {
                contact = (HashMap<String, String>) bundle.getSerializable("contacts");
            }

            // TAG here is the enclosing activity's static field, which is reachable from this
            // static nested class.
            Log.d(TAG, "onCreateView: " + contact);

            View v = inflater.inflate(R.layout.important_number_dialog, container, false);

            return v;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView txtTenantName = (TextView) getView().findViewById(R.id.txtTenantName);
            TextView desginationtext = (TextView) getView().findViewById(R.id.textView_designation);
            TextView txtCarNoValue = (TextView) getView().findViewById(R.id.txtCarNoValue);
            TextView txtBikeNoValue = (TextView) getView().findViewById(R.id.txtBikeNoValue);
            TextView txtMobileNo = (TextView) getView().findViewById(R.id.txtMobileNo);
            TextView description = (TextView) getView().findViewById(R.id.textView_description);
            ImageView profle_pic = (ImageView) getView().findViewById(R.id.profile_image);
            // A JSON null last name arrives as the text "null", and then only the first name is
            // shown; for example {"first_name":"Ravi","last_name":null} displays "Ravi".
            if (!contact.get("last_name").equals("null")) {
                txtTenantName.setText(contact.get("first_name") + " " + contact.get("last_name"));
            } else {
                txtTenantName.setText(contact.get("first_name"));
            }
            desginationtext.setText(contact.get("designation"));
            // txtCarNoValue receives category_name and txtBikeNoValue receives the address.
            txtCarNoValue.setText(contact.get("category_name"));
            txtBikeNoValue.setText(contact.get("address"));
            txtMobileNo.setText(contact.get("mobile_no"));
            description.setText(contact.get("description"));

            Picasso picasso= Neighborhood.getInstance().getPicasso();
            // As in the activity, with is static, so the load goes through
            // Picasso.with(getActivity()) and fills the profile_image view from the profile_pic
            // URL.
            picasso.with(getActivity()).load(contact.get("profile_pic")).into(profle_pic);


            Button call = (Button) getView().findViewById(R.id.btn_call);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called as a tap on the list's call: without CALL_PHONE the permission is asked for.
                    ((ImportantNumbersActivity) getActivity()).onListClicked(contact);
                }
            });
        }


    }
}
