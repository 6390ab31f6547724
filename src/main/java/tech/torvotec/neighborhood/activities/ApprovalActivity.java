/*
 * Shows whether the user's registration has been approved and routes the user on from there. Every
 * onResume starts a fresh GetStatus and cancels any earlier one. GetStatus posts the stored
 * user_id, clears the local flats table and writes the server's message into the status TextView.
 * The OK button then picks its action by comparing that text with fixed messages, so the server's
 * wording decides whether the screen just closes, goes to login, or first clears RegisterDone.
 */
package tech.torvotec.neighborhood.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class ApprovalActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ApprovalActivity";
    TextView tv_status;
    Button btn_ok;
    /**
     * Kept so onResume can cancel a lookup still running from an earlier resume.
     */
    GetStatus task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tv_status = (TextView) findViewById(R.id.textView_status);
        btn_ok = (Button) findViewById(R.id.button_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so only that
        // task's dialog is dismissed and the status text is left alone.
        if(task!=null)
            task.cancel(true);

        task = new GetStatus();
        task.execute();
    }

    @Override
    public void onClick(View v) {
        // Exact, case-sensitive match on the text that GetStatus copied from the server message.
        if (tv_status.getText().toString().equals("Waiting for approval")) {
            finish();
        } else if (tv_status.getText().toString().equals("Request Approved. Please Login."))
        {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // Any other status text stores an empty RegisterDone value before sending the user to
            // login.
            PreferenceUtility.getInstance(this).putData("RegisterDone", "");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    class GetStatus extends AsyncTask<Object, Object, JSONObject> {
        ProgressDialog progressDailog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDailog = new ProgressDialog(ApprovalActivity.this);
            progressDailog.setTitle("Please Wait...");
            progressDailog.setMessage("Getting Approval Status");
            progressDailog.setCancelable(false);
            progressDailog.show();
        }

        @Override
        protected JSONObject doInBackground(Object... params) {

            Networking networking = new Networking();
            OpenHelper openHelper = new OpenHelper(ApprovalActivity.this);

            JSONObject reply = null;
            try {
                JSONObject request = new JSONObject();
                // The request body carries only the user_id saved in preferences.
                request.put("user_id", PreferenceUtility.getInstance(ApprovalActivity.this).getData("user_id"));
                String resp = networking.doPostRequest(Web.GET_APPROVAL_STATUS, request.toString());
                reply = new JSONObject(resp);

                // Runs only after the reply parsed as JSON, so a failed request leaves the flats
                // table untouched.
                openHelper.deleteFlats();
                Log.d(TAG, "doInBackground: " + reply);
            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null on a timeout, a network error or a JSON error.
            return reply;
        }

        @Override
        protected void onCancelled() {
            // A lookup cancelled by a later resume closes its own dialog; the new one shows its own.
            progressDailog.dismiss();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A failed lookup only closes the dialog and leaves the status text unchanged.
            if (jsonObject == null) {
                progressDailog.dismiss();
                return;
            }
            super.onPostExecute(jsonObject);
            progressDailog.dismiss();
            try {
                // Both outcomes show the server message as a toast and as the status text, which
                // onClick later matches. A missing key is caught below after the dialog has
                // already closed.
                if (jsonObject.getBoolean("success")) {
                    Toast.makeText(ApprovalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    tv_status.setText(jsonObject.getString("message"));
                } else {
                    Toast.makeText(ApprovalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    tv_status.setText(jsonObject.getString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
