/*
 * Looks up a visitor by phone number for AddVisitorActivity: it posts phone_number to
 * Web.CHECK_VISITOR under a progress dialog and parses the reply into CheckVisitorResponse. When
 * the status is true, the user is handed to setVisitorDetail to prefill the form; otherwise a
 * generic error is shown.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CheckVisitorResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class GetVisitorDetail extends AsyncTask<Object, Object, CheckVisitorResponse> {

    private ProgressDialog pDialog;
    private AddVisitorActivity mActivity;
    private String mNumber;

    /**
     * mobileNo is the value the activity has just stored as its last looked-up number.
     */
    public GetVisitorDetail(AddVisitorActivity mActivity, String mobileNo) {
        this.mActivity = mActivity;
        mNumber = mobileNo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CheckVisitorResponse doInBackground(Object... params) {
        Gson gson = new Gson();
        JSONObject object = new JSONObject();
        Networking networking = new Networking();
        try {
            object.put("phone_number", mNumber);
            String result = networking.doPostRequestWithHeader(mActivity, Web.CHECK_VISITOR, object.toString());
            return gson.fromJson(result, CheckVisitorResponse.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(CheckVisitorResponse checkVisitorResponse) {
        super.onPostExecute(checkVisitorResponse);
        // The dialog is closed before the outcome is handled, so the form becomes usable again in
        // every case.
        pDialog.cancel();
        // On a null reply or a false status, the name and reason the activity cleared before the
        // lookup stay empty for manual entry.
        if (checkVisitorResponse != null) {
            if (checkVisitorResponse.getStatus()) {
                mActivity.setVisitorDetail(checkVisitorResponse.getUser());
            } else {
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
