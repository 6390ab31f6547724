/*
 * Sends one like or dislike vote for a vendor to the server in the background. When the reply
 * reports success, it has VendorActivity reload its list from the local table.
 * VendorActivity.submitFeedback shows the progress indicator and starts the task, and
 * onPostExecute stops it. Any caught network, JSON-building or parsing failure leaves a null
 * response, which the UI thread reports with a short toast.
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
import tech.torvotec.neighborhood.api.response.VendorFeedbackResponse;
import tech.torvotec.neighborhood.api.response.VendorsItem;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

public class FeedbackTask extends AsyncTask<Object, Object, VendorFeedbackResponse> {

    private VendorActivity mActivity;
    private OpenHelper mOpenHelper;
    private ProgressDialog pDialog;
    /**
     * Vote value passed in by the adapter: 1 for a like, 0 for a dislike.
     */
    private int mFeedback = -1;
    private VendorsItem mVendorItem;

    public FeedbackTask(VendorActivity activity, VendorsItem vendorItem, int feedback) {
        mActivity = activity;
        mOpenHelper = new OpenHelper(mActivity);
        mFeedback = feedback;
        mVendorItem = vendorItem;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VendorFeedbackResponse doInBackground(Object... objects) {
        VendorFeedbackResponse response = null;
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("visitor_master_id", mVendorItem.getVisitorMasterId());
            jsonObject.put("mobile_no", mVendorItem.getMobileNo());
            // The vote goes out as the integer it was given, alongside the vendor's visitor id and
            // mobile number taken from the row.
            jsonObject.put("feedback_value", mFeedback);

            String result = networking.doPostRequestWithHeader(mActivity, Web.VENDOR_FEEDBACK, jsonObject.toString());
            response = gson.fromJson(result, VendorFeedbackResponse.class);

        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
         // Null here means no usable reply: a timeout is dropped without a trace, while the other
         // caught failures print their stack trace.
         return response;
    }

    @Override
    protected void onPostExecute(VendorFeedbackResponse response) {
        super.onPostExecute(response);

        Utility.stopProgress();
        // A reply that parsed but reports failure changes nothing on screen beyond the progress
        // indicator being stopped above.
        if (response != null) {
            if (response.isSuccess()) {
                mActivity.updateList();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
