/*
 * Puts up a non-cancelable progress dialog and fetches the profile on a worker thread with a GET
 * to Web.VIEW_MY_PROFILE, which Gson parses into a ProfileResponse. The dialog then closes on the
 * UI thread. Only a non-null reply whose isSuccess is true reaches MyProfileActivity.setProfile.
 * Any other outcome shows the generic error toast and leaves the screen as it was.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ProfileResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Loads the member's profile, family and dues and hands them to MyProfileActivity.
 */
public class ViewMyProfileTask extends AsyncTask<Object, Object, ProfileResponse> {
    private ProgressDialog pDialog;
    /**
     * Serves as the context for the dialog, the toast and the Networking call, and as the receiver
     * of the result.
     */
    private MyProfileActivity mActivity;

    public ViewMyProfileTask(MyProfileActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected ProfileResponse doInBackground(Object... objects) {
        // Stays null on any caught exception, including a timeout, which is caught without
        // printing.
        ProfileResponse response = null;
        Networking networking = new Networking();
        try {
            String res = networking.doGetRequestwithHeader(mActivity, Web.VIEW_MY_PROFILE);
            response = new Gson().fromJson(res, ProfileResponse.class);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(ProfileResponse response) {
        super.onPostExecute(response);
        // The dialog is cancelled before the branch, so both outcomes close it.
        pDialog.cancel();
        if (response != null && response.isSuccess()) {
            mActivity.setProfile(response);
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
