/*
 * Sends an emergency alert to the server off the main thread and reports the outcome in a toast.
 * doInBackground issues Networking.doGetRequestwithHeader against Web.EMERGENCY and returns the
 * response text or a marker. onPostExecute runs on the main thread and maps that result to one of
 * three messages. mContext is used for both the request and the toasts, so it must still be usable
 * when the task finishes.
 */
package tech.torvotec.neighborhood.receiver;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class RaiseAlert extends AsyncTask<Void, Void, String> {

    private static final String TAG = "RaiseAlert";
    private Context mContext;

    public RaiseAlert(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(Void... params) {
        Log.i(TAG, "Alert raising");
        Networking networking = new Networking();
        String response = null;
        try {
            response = networking.doGetRequestwithHeader(mContext, Web.EMERGENCY);
            Log.i(TAG, "Response -- " + response);
        } catch (SocketTimeoutException e) {
            // A timeout returns a marker, for which onPostExecute shows the slow-connection toast.
            response = "socket timeout";
        } catch (IOException e) {
            // Any other I/O failure leaves the result null, for which a failure toast is shown.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.i(TAG, "Alert raised");
        // Null means an I/O failure. A result equal to the "socket timeout" marker, including a
        // server body with exactly that text, gives the slow-connection toast.
        if (s == null) {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        } else if (s.equals("socket timeout")) {
            Toast.makeText(mContext, R.string.internet_slow, Toast.LENGTH_SHORT).show();
        } else {
            // Any other non-null response, whatever it contains, counts as success.
            Toast.makeText(mContext, R.string.alert_raised_successfully, Toast.LENGTH_SHORT).show();
        }
    }
}
