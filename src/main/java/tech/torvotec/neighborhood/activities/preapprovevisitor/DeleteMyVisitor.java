/*
 * Deletes one visitor by id in the background: it posts JSON with visitor_id to Web.DELETE_VISITOR
 * while a progress dialog blocks the screen. Any network, parsing or JSON failure yields null,
 * which onPostExecute reports as a generic error; otherwise the server's message is shown.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.app.ProgressDialog;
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

public class DeleteMyVisitor extends AsyncTask<Object, Object, CommonResponse> {

    private ProgressDialog pDialog;
    private PreApprovedVisitorList mActivity;
    private String mVisitorId;

    public DeleteMyVisitor(PreApprovedVisitorList mActivity, String id) {
        this.mActivity = mActivity;
        this.mVisitorId = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog can't be cancelled, so the screen stays blocked until onPostExecute closes
        // it.
        pDialog = new ProgressDialog(mActivity);
        pDialog.setTitle("Deleting visitor");
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        CommonResponse common = null;
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject();
            object.put("visitor_id", mVisitorId);
            String result = networking.doPostRequestWithHeader(mActivity, Web.DELETE_VISITOR, object.toString());
            // A reply that isn't valid JSON throws JsonSyntaxException and is reported as a
            // generic failure.
            common = gson.fromJson(result, CommonResponse.class);
        } catch (SocketTimeoutException e) {
            common = null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return common;
    }

    @Override
    protected void onPostExecute(CommonResponse common) {
        super.onPostExecute(common);
        // The dialog is closed in every outcome before any toast.
        pDialog.cancel();
        if (common != null) {
            // The server's message is shown whether the delete succeeded or not, and this task
            // does not refresh the list itself.
            Toast.makeText(mActivity, common.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
