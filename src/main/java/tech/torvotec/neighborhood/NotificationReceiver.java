/*
 * Handles the Yes and No buttons of a visit-request notification. Each button shows the request id
 * as a toast, cancels the notification whose id the intent carries, and starts UploadStatus to
 * post the answer. Yes sends "1" and No sends "2" as is_request_accepted, together with the
 * request id as visit_request_id. UploadStatus posts the JSON body with headers and returns the
 * raw reply, which its onPostExecute does not act on.
 */
package tech.torvotec.neighborhood;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if ("Yes_Action".equals(action)) {
            Toast.makeText(context, intent.getStringExtra("id"), Toast.LENGTH_SHORT).show();
            // Defaults to 0 when the extra is missing, so notification id 0 is cancelled.
            int notifyid = intent.getIntExtra("notification_id", 0);
            manager.cancel(notifyid);

            new UploadStatus(context, intent.getStringExtra("id"), "1").execute();
        } else if ("No_Action".equals(action)) {
            Toast.makeText(context, intent.getStringExtra("id"), Toast.LENGTH_SHORT).show();
            new UploadStatus(context, intent.getStringExtra("id"), "2").execute();
            int notifyid = intent.getIntExtra("notification_id", 0);
            manager.cancel(notifyid);
        }
    }

    /**
     * Carries the context, request id and status chosen in onReceive into the background post.
     */
    class UploadStatus extends AsyncTask<Object, Object, String> {

        private static final String TAG = "UploadStatus";
        String id;
        String status;
        Context context;

        public UploadStatus(Context context, String id, String status) {
            this.id = id;
            this.status = status;
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {

            Networking networking = new Networking();
            // If a put fails, the exception is only logged and the object is still sent with
            // whatever was added.
            JSONObject object = new JSONObject();
            try {
                object.put("visit_request_id", id);
                object.put("is_request_accepted", status);

                Log.d(TAG, "doInBackground: " + "UploadStatus : " + object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resp = null;
            try {
                resp = networking.doPostRequestWithHeader(context, Web.UPDATE_APROVAL_STATUS, object.toString());

                // The reply is parsed here only for the log; a non-JSON reply lands in the
                // JSONException catch, but resp is still returned.
                Log.d(TAG, "doInBackground: " + "UploadStatus : " + new JSONObject(resp));

            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The result is not used on either path.
            if (s == null) {
                return;
            }
        }
    }
}
