/*
 * Posts the user's edited profile to the server and reports the result on the UI thread. Gson
 * serializes the whole UpdateProfileModel given to the constructor, so the request's field names
 * follow that model's fields. The progress dialog created in onPreExecute is dismissed in
 * onPostExecute. onPostExecute then toasts the server's message and calls OnProfileUpdated only
 * when the reply reports success.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.model.UpdateProfileModel;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class UpdateProfileTask extends AsyncTask<Object, Void, CommonResponse> {
    private static final String TAG = "UpdateProfileTask";
    private ProgressDialog progressDailog;
    private Context mContext;
    private UpdateProfileModel mProfile;
    private OnProfileUpdated mProfileUpdateListner;

    public UpdateProfileTask(Context context, UpdateProfileModel profile, OnProfileUpdated profileUpdatedListner) {
        mContext = context;
        mProfile = profile;
        mProfileUpdateListner = profileUpdatedListner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDailog = new ProgressDialog(mContext);
        progressDailog.setTitle("Please Wait...");
        progressDailog.setMessage(mContext.getString(R.string.updating_profile));
        // The dialog cannot be cancelled by the user, so onPostExecute is the only place that
        // closes it.
        progressDailog.setCancelable(false);
        progressDailog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {
        Networking networking = new Networking();
        String results;
        CommonResponse response = null;

        try {
            Gson gson = new Gson();
            // With Gson's default settings, fields whose value is null are left out of the request
            // JSON.
            String request = gson.toJson(mProfile);
            results = networking.doPostRequestWithHeader(mContext,
                    Web.UPDATE_PROFILE,
                    request);

            // The raw reply body is logged before parsing, which lets you compare the server text
            // with what Gson produced.
            Log.d(TAG, "doInBackground: response" + results);
            response = gson.fromJson(results, CommonResponse.class);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        progressDailog.dismiss();
        // A null response means the request or parsing failed. The dialog is still dismissed and
        // the generic error shown.
        if (commonResponse != null) {
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (commonResponse.isSuccess()) {
                // The listener runs only when the reply reports success, after the toast is
                // queued.
                mProfileUpdateListner.onProfileUpdated();
            }
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

}
