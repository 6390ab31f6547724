/*
 * Sends a password change to the server off the main thread and reports the outcome on the
 * ChangePasswordActivity that started it. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground posts old_password and new_password as JSON to Web.CHANGE_PASSWORD and parses the
 * reply into a CommonResponse. onPostExecute closes the dialog and shows a toast, and any failure
 * reaches it as a null response.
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
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class ChangePasswordTask extends AsyncTask<Object, Object, CommonResponse> {
    private ChangePasswordActivity mActivity;
    private String mOldPassword;
    private String mNewPassword;
    private ProgressDialog pDialog;

    public ChangePasswordTask(ChangePasswordActivity activity, String oldPassword, String newPassword) {
        mActivity = activity;
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog  = new ProgressDialog(mActivity);
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... params) {
        Networking networking = new Networking();
        Gson gson = new Gson();
        CommonResponse response = null;
        // Every failure below leaves response null. SocketTimeoutException must come before
        // IOException because it is a subclass of it. A timeout prints nothing, while the other
        // exceptions print a stack trace.
        try {
            JSONObject obj = new JSONObject();
            obj.put("old_password",mOldPassword);
            obj.put("new_password",mNewPassword);
            String json = networking.doPostRequestWithHeader(mActivity,Web.CHANGE_PASSWORD,obj.toString());
            response = gson.fromJson(json, CommonResponse.class);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }  catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        // The progress dialog is cancelled before either branch, so it closes whatever the result.
        // A null result shows a generic error toast. Otherwise the server's message is shown, and
        // the activity finishes only when isSuccess is true.
        pDialog.cancel();
        if (commonResponse == null) {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mActivity, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
        if (commonResponse.isSuccess()) {
            mActivity.finish();
        }
    }
}
