/*
 * Sends one complaint status change to the server in the background: either a re-open or an
 * acceptance with a rating, chosen by the flag passed to the constructor. The complaint item
 * supplies the id and the text for the JSON body, which is sent as a POST with headers, and the
 * reply is parsed as a CommonResponse. On any non-null reply the detail screen shows the server
 * message, finishes, and brings up the complaint list; on failure only an error toast appears.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.app.ProgressDialog;
import android.content.Intent;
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
import tech.torvotec.neighborhood.api.response.ComplaintsItem;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class UpdateComplaintStatus extends AsyncTask<Object, Object, CommonResponse> {
    private ComplaintDetailActivity mActivity;
    private ProgressDialog pDialog;
    private ComplaintsItem complaintsItem;
    private boolean isComplaintReOpen = false;

    public UpdateComplaintStatus(ComplaintDetailActivity mActivity, ComplaintsItem item, boolean isComplaintReOpen) {
        this.mActivity = mActivity;
        this.complaintsItem = item;
        this.isComplaintReOpen = isComplaintReOpen;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mActivity);
        // Only the re-open path gets a title; the accept path shows the message alone.
        if (isComplaintReOpen) {
            pDialog.setTitle("Re-Opening complaint");
        }
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        Gson gson = new Gson();
        Networking httpConnection = new Networking();
        // Every failure leaves this null or returns null directly. For example, a
        // JsonSyntaxException thrown by fromJson skips the assignment, so onPostExecute takes the
        // toast branch.
        CommonResponse commonResponse = null;
        try {
            String url = "";
            String responseText;
            // Both branches read the comment from getReOpenComment. The re-open body sends it as
            // "reopen_comment", and the accept body sends it as "comment" next to
            // "service_rating".
            if (isComplaintReOpen) {
                url = Web.REOPEN_COMPLAINT;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("complaint_id", complaintsItem.getId());
                jsonObject.put("reopen_comment", complaintsItem.getReOpenComment());
                responseText = httpConnection.doPostRequestWithHeader(mActivity, url, jsonObject.toString());
                commonResponse = gson.fromJson(responseText, CommonResponse.class);
            } else {
                url = Web.ACCEPT_COMPLAINT;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("complaint_id", complaintsItem.getId());
                jsonObject.put("service_rating", complaintsItem.getRating());
                jsonObject.put("comment", complaintsItem.getReOpenComment());
                responseText = httpConnection.doPostRequestWithHeader(mActivity, url, jsonObject.toString());
                commonResponse = gson.fromJson(responseText, CommonResponse.class);
            }

        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return commonResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);
        pDialog.cancel();
        // A non-null response is enough here because the success flag is not checked. The server's
        // message is shown and the screen closes even if that message reports a failure.
        if (response != null) {
            Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
            mActivity.finish();
            Intent intent = new Intent(mActivity, ComplaintBoxActivity.class);
            // SINGLE_TOP reuses the list activity if it is already at the top of the task instead
            // of creating another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

}
