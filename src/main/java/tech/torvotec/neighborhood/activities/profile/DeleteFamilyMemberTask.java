/*
 * Deletes one family member in three steps. First, a progress dialog goes up on the UI thread.
 * Next, the worker posts the member's id as JSON through Networking and parses the reply with Gson
 * into a CommonResponse. Finally, onPostExecute closes the dialog and reports the result. When any
 * caught exception leaves the response null, the generic error text is shown and the profile is
 * not reloaded.
 */
package tech.torvotec.neighborhood.activities.profile;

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
import tech.torvotec.neighborhood.api.response.FamilyDetailsItem;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Posts {"family_member_id": ...} and, when the server reports success, has MyProfileActivity
 * fetch the profile again. The server message is shown either way.
 */
public class DeleteFamilyMemberTask extends AsyncTask<Object, Object, CommonResponse> {
    /**
     * Serves as the context for the dialog, the toasts and the Networking call, and as the target
     * of the success callback.
     */
    private MyProfileActivity mActivity;
    private FamilyDetailsItem member;
    private ProgressDialog pDialog;

    public DeleteFamilyMemberTask(MyProfileActivity activity, FamilyDetailsItem member) {
        mActivity = activity;
        this.member = member;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mActivity);
        pDialog.setTitle("Delete Member");
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        // Because the dialog is not cancelable, back presses leave it up until onPostExecute
        // cancels it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {
        CommonResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the id is sent. A JSONException from building this object also leaves the
            // response null.
            jsonObject.put("family_member_id", member.getFamilyMemberId());
            String res = new Networking().doPostRequestWithHeader(mActivity, Web.DELETE_FAMILY_MEMBER, jsonObject.toString());
            response = new Gson().fromJson(res, CommonResponse.class);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        // The dialog is closed before either branch, so no outcome leaves it on screen.
        pDialog.cancel();
        if (commonResponse == null) {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mActivity, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
        // A failure reply still shows its message, but the profile is not fetched again.
        if (commonResponse.isSuccess()) {
            mActivity.onFamilyMemberChange();
        }
    }
}
