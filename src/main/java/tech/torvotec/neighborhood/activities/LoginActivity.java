/*
 * Signs a user in with mobile number and password, and routes to sign-up, password reset and the
 * two policy pages. onCreate wires every clickable view to onClick, which checks connectivity and
 * non-empty fields before starting LoginInfo for the login button. LoginInfo posts the body built
 * by createLoginRequestJson and saves the response's my_profile, both as a stored string and as
 * MainActivity.TEMP_PROFILE_OBJ. It returns the map from Utility.parseLoginResponse; onPostExecute
 * then saves preferences and opens MainActivity on success, or toasts the message. ForgetPass
 * posts an email and toasts the server's reply.
 */
package tech.torvotec.neighborhood.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.activities.signup.CreateMyProfileActivity;
import tech.torvotec.neighborhood.api.response.MyProfile;
import tech.torvotec.neighborhood.utils.ConnectionDetector;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "LoginActivity";

    private TextView signUp, for_pass;

    private EditText txt_user, txt_pass;

    private Button btn_login;

    private TextView terms, privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        intializeComponent();

        // Update the security provider through Google Play services if needed.
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error.
            e.printStackTrace();
        }

        Utility.getToken(this);
    }

    private void intializeComponent() {

        txt_user = (EditText) findViewById(R.id.input_userName);
        txt_pass = (EditText) findViewById(R.id.input_pass);
        signUp = (TextView) findViewById(R.id.signup);
        for_pass = (TextView) findViewById(R.id.for_pass);
        terms = (TextView) findViewById(R.id.term_of_service);
        privacyPolicy = (TextView) findViewById(R.id.privacy_policy);


        btn_login = (Button) findViewById(R.id.button_login);

        // All five views share this listener, and onClick tells them apart by comparing object
        // identity.
        btn_login.setOnClickListener(this);
        signUp.setOnClickListener(this);
        for_pass.setOnClickListener(this);
        terms.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The login path runs three gates in order: the network check, then field validation, then
        // Utility.isOnline. Each failure shows its own toast and sends no request.
        if (v == btn_login) {
            if (ConnectionDetector.isNetworkAvailable(LoginActivity.this)) {
                if (validate()) {
                    if (Utility.isOnline(this)) {
                        new LoginInfo().execute();
                    } else {
                        Toast.makeText(LoginActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                Toast.makeText(LoginActivity.this, "Internet Connection not available ! ", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == signUp) {
            startActivity(new Intent(LoginActivity.this, CreateMyProfileActivity.class));
            // Finishing here means pressing back from sign-up does not return to this screen.
            finish();
        }
        if (v == terms) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/terms")));
        }
        if (v == privacyPolicy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/privacy-policy")));
        }
        // Opens the reset page in WebViewActivity, with the title and URL taken from string
        // resources, and only when Utility.isOnline reports a connection.
        if (v == for_pass) {
            if (Utility.isOnline(this)) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRAS_TITLE, getString(R.string.reset_pass));
                intent.putExtra(WebViewActivity.EXTRAS_URL, getString(R.string.reset_pass_url));
                startActivity(intent);
            } else {
                Toast.makeText(LoginActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false for null; otherwise it returns whether the whole text matches the platform's
     * EMAIL_ADDRESS pattern.
     */
    private boolean validateEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Checks only for emptiness, username first, so at most one toast appears per tap; whitespace
     * such as " " passes.
     */
    private boolean validate() {
        if (txt_user.getText().toString().equals("")) {
            Toast.makeText(LoginActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txt_pass.getText().toString().equals("")) {
            Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Fills the login body: the username field is sent as mobile_no along with the password, a
     * fixed device_type of "android" and the stored deviceId preference.
     */
    private void createLoginRequestJson(JSONObject object) throws JSONException {
        object.put("mobile_no", txt_user.getText().toString());
        object.put("password", txt_pass.getText().toString());
        object.put("device_type", "android");
        object.put("device_id", PreferenceUtility.getInstance(this).getData("deviceId"));
    }

    // login async task.
    private class LoginInfo extends AsyncTask<Object, Object, HashMap<String, String>> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setTitle("Login");
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(Object... params) {

            HashMap<String, String> map = new HashMap<String, String>();
            Networking networking = new Networking();
            JSONObject object = new JSONObject();
            try {
                createLoginRequestJson(object);
                Log.d(TAG, "doInBackground: login request for : " + object.optString("mobile_no"));
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.cancel();
            }
            try {
                String response = networking.doPostRequest(Web.LOGIN_URL, object.toString());
                // A response without my_profile, or one that is not JSON, throws JSONException
                // here, so nothing is saved and the result map below is returned instead.
                String profile = new JSONObject(response).get("my_profile").toString();

                // Save the profile part of the login response as string
                PreferenceUtility.getInstance(LoginActivity.this).setProfileResponse(profile);

                // The static profile is set before Utility.parseLoginResponse builds the result map.
                MainActivity.TEMP_PROFILE_OBJ = new Gson().fromJson(profile, MyProfile.class);
                return Utility.parseLoginResponse(response, LoginActivity.this);

            } catch (SocketTimeoutException g) {
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException j) {
                // For example, a reply of {"success":false} has no my_profile, so onPostExecute
                // receives success "false" and shows "Invalid credentials.".
                map.put("success", "false");
                map.put("message", "Invalid credentials.");
                j.printStackTrace();
                return map;
            }


            // Reached only after a timeout or another I/O failure; null makes onPostExecute show
            // the generic error toast.
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> s) {
            super.onPostExecute(s);
            pDialog.cancel();
            // A null result and an empty map both lead to the same generic error.
            if (s == null) {
                Toast.makeText(LoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            } else if (s.size() == 0) {
                Toast.makeText(LoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Boolean.parseBoolean is true only for "true" in any letter case; a missing
                    // or other value goes to the else branch and toasts the server message.
                    if (Boolean.parseBoolean(s.get("success"))) {
                        // The result map and the typed username are stored before MainActivity
                        // starts; this activity then finishes, so back does not return to login.
                        Utility.setPreferences(s, LoginActivity.this, txt_user.getText().toString());
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(LoginActivity.this, s.get("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, s.get("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception from the success path, such as saving preferences or starting
                    // MainActivity, ends with this fixed toast.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Something went wrong please try again later !!!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Posts an email to the forgot-password endpoint and shows the server's message, or a
     * slow-connection message on timeout.
     */
    private class ForgetPass extends AsyncTask<Object, Object, String> {
        ProgressDialog pDialog;
        String email;

        /**
         * The progress dialog is shown in the constructor, on the constructing thread, before
         * execute is called.
         */
        public ForgetPass(String email) {
            this.email = email;
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setTitle("Sending Data");
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Object... params) {
            // Starts empty and keeps that value when the JSON or the I/O step fails.
            String s = "";
            Networking networking = new Networking();
            JSONObject object = new JSONObject();
            try {

                object.put("email", this.email);
                String responce = networking.doPostRequest(Web.FORGETPASS, object.toString());
                JSONObject response = new JSONObject(responce);
                Log.d(TAG, "doInBackground: " + response);
                s = response.getString("message");
            } catch (JSONException j) {
                j.printStackTrace();
            } catch (SocketTimeoutException st) {
                // Sentinel text that onPostExecute compares against to tell a timeout apart from a
                // server message.
                s = "socket timeout";
            } catch (IOException e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            if (s == null) {
                Toast.makeText(LoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            } else if (s.equals("socket timeout")) {
                Toast.makeText(LoginActivity.this, R.string.internet_slow, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginActivity.this, s, Toast.LENGTH_SHORT).show();
            }

        }
    }


}
