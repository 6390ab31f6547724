/*
 * Fetches the user's QR code on a background thread while a non-cancellable progress dialog blocks
 * the screen, then stores the code and hands it to MainActivity. onPreExecute shows the dialog.
 * doInBackground makes a GET request with headers and returns the raw body, a "socket timeout"
 * marker, or null. onPostExecute parses the body with Gson and closes the dialog on every path,
 * relying on AsyncTask running onPreExecute first so the dialog field is set.
 */
package tech.torvotec.neighborhood;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.api.response.QrCodeResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class GetQRCode extends AsyncTask<Void, Void, String> {
    private static final String TAG = "RaiseAlert";
    /**
     * Used as the context for the dialog, the request headers, preferences and toasts, and as the
     * receiver of the QR code.
     */
    private MainActivity mActivity;
    private ProgressDialog pDialog;


    public GetQRCode(MainActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(mActivity);
        pDialog.setTitle("Getting QR Code");
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        Log.i(TAG, "Alert raising");

        // Stays null when an IOException other than a timeout occurs, which onPostExecute treats
        // as a silent failure.
        String response = null;

        Networking networking = new Networking();

        try {
            response = networking.doGetRequestwithHeader(mActivity, Web.QR_CODE);
            Log.i(TAG, "Response -- " + response);
        } catch (SocketTimeoutException e) {
            // This marker string is matched in onPostExecute to show the slow-internet message
            // instead of parsing.
            response = "socket timeout";
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.i(TAG, "Alert raised");

        // Null means a non-timeout network error: only the dialog is closed and no message is
        // shown.
        if (s == null) {
            pDialog.cancel();
            return;
        }

        if (s.equals("socket timeout")) {
            Toast.makeText(mActivity, R.string.internet_slow, Toast.LENGTH_SHORT).show();
        } else {

            try {
                Gson gson = new Gson();
                QrCodeResponse response = gson.fromJson(s, QrCodeResponse.class);
                // On success the code is saved to preferences first and then passed to
                // MainActivity.qrCodeAvailable.
                if (response.isSuccess()) {
                    PreferenceUtility.getInstance(mActivity).setQRCode(response.getQRCode());
                    mActivity.qrCodeAvailable(response.getQRCode());
                } else {
                    Toast.makeText(mActivity, R.string.qr_code_not_available, Toast.LENGTH_SHORT).show();
                }
            } catch (IllegalStateException e) {
                // Gson throws these for malformed or wrongly shaped JSON, and both give the same
                // generic error toast.
                e.printStackTrace();
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }

        }

        // Reached after every non-null branch, including timeouts and parse errors.
        pDialog.cancel();
    }
}
