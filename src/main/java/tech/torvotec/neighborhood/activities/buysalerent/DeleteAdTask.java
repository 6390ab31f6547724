/*
 * Sends a delete request for one ad off the main thread, behind a progress dialog the user can't
 * dismiss. Every failure ends as a null response and a generic toast. A parsed reply shows the
 * server's message, and the listener is called only when the reply reports success.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Deletes one of the user's ads ({"id": adId} to delete_my_ad), then tells the listener.
 */
public class DeleteAdTask extends AsyncTask<Object, Object, CommonResponse> {
    private String mAdId;
    private Context mContext;
    /**
     * Created in onPreExecute and closed in onPostExecute; the dialog exists only while the task
     * runs.
     */
    private ProgressDialog pDialog;
    private OnAdDeleteListener mOnAdDeleteListener;

    public DeleteAdTask(String adId, Context context, OnAdDeleteListener onAdDeleteListener) {
        mAdId = adId;
        mContext = context;
        mOnAdDeleteListener = onAdDeleteListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user waits for the result before doing anything else on the
        // screen.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {
        Networking networking = new Networking();
        Gson gson = new Gson();
        CommonResponse commonResponse = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The id goes out as a JSON string, as it was given.
            jsonObject.put("id", mAdId);
            String response = networking.doPostRequestWithHeader(mContext, Web.DELETE_MY_AD, jsonObject.toString());
            commonResponse = gson.fromJson(response, CommonResponse.class);
        } catch (SocketTimeoutException e) {
            // Timeout: fall through with a null response
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null after a timeout, an I/O error, a bad reply or a JSON build error.
        return commonResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        // The dialog is closed before any result is shown, on success and on failure alike.
        pDialog.cancel();
        if (commonResponse != null) {
            // The server's message is shown whether or not the delete succeeded.
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (commonResponse.isSuccess()) {
                // Only a successful delete reaches the listener.
                mOnAdDeleteListener.onAdDeleted();
            }
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
