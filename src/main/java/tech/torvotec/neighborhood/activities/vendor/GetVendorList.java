/*
 * Fetches the vendor list from the server in the background, caches its visit reasons in
 * preferences and replaces the locally stored vendors with the fetched ones.
 * VendorActivity.callApi shows a progress indicator and then starts this task. On success,
 * onPostExecute rebuilds the reason spinner from the cached reasons and then the list from the
 * refreshed table. A null result, from any caught failure, becomes a toast.
 */
package tech.torvotec.neighborhood.activities.vendor;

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
import tech.torvotec.neighborhood.api.response.VendorResponse;
import tech.torvotec.neighborhood.api.response.VendorsItem;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class GetVendorList extends AsyncTask<Object, Object, VendorResponse> {
    private VendorActivity mActivity;
    private OpenHelper mOpenHelper;
    private ProgressDialog pDialog;

    public GetVendorList(VendorActivity activity) {
        mActivity = activity;
        mOpenHelper = new OpenHelper(mActivity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VendorResponse doInBackground(Object... objects) {
        VendorResponse response = null;
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            String result = networking.doGetRequestwithHeader(mActivity, Web.VENDOR_LIST);
            response = gson.fromJson(result, VendorResponse.class);
            // The same reply is parsed a second time as plain JSON because the reasons are read as
            // raw text. A reply without visit_reasons throws here, before the table is touched, so
            // the previously stored vendors stay.
            JSONObject resObj = new JSONObject(result);
            PreferenceUtility.getInstance(mActivity).setWorkTypes(resObj.get("visit_reasons").toString());
            // Existing rows are cleared first so vendors missing from the new reply do not linger;
            // each received vendor is then inserted one at a time.
            mOpenHelper.deleteVendors();
            for (VendorsItem item : response.getVendors()) {
                mOpenHelper.insertVendors(item);
            }

        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // state and syntax errors discard any parsed result
            response = null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            response = null;
        } catch (JSONException e) {
            e.printStackTrace();
            // the table was not refreshed, so the parsed result is discarded as well
            response = null;
        }
        return response;
    }

    @Override
    protected void onPostExecute(VendorResponse response) {
        super.onPostExecute(response);

        if (response != null) {
            if (response.isSuccess()) {
                // fillReasons reads the preference written in doInBackground, so the spinner gets
                // the reasons from this reply.
                mActivity.fillReasons();
                mActivity.updateList();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
