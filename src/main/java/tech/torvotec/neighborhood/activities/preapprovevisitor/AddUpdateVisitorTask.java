/*
 * Sends a pre-approved visitor to the server as a multipart form on a background thread. A visitor
 * id above zero selects the update endpoint and adds an id field; any other id selects the add
 * endpoint. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground posts
 * the fields and an optional picture file and parses the reply into a CommonResponse.
 * onPostExecute closes the dialog, and on success marks the visitor list for refresh and finishes
 * the activity.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.utils.MultipartUtility;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class AddUpdateVisitorTask extends AsyncTask<Object, Object, CommonResponse> {
    private ProgressDialog pDialog;

    private AddVisitorActivity mActivity;

    private VisitorsItem mVisitorItem;

    public AddUpdateVisitorTask(AddVisitorActivity activity, VisitorsItem visitorsItem) {
        mActivity = activity;
        mVisitorItem = visitorsItem;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(mActivity);

        // An id above zero marks an existing visitor, so the title says updating rather than
        // adding.
        if (mVisitorItem.getId() > 0) {
            pDialog.setTitle("Updating visitor");
        } else {
            pDialog.setTitle("Adding visitor");
        }

        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {

        CommonResponse response = null;
        MultipartUtility multipart;
        Gson gson = new Gson();

        try {
            if (mVisitorItem.getId() > 0) {
                // The API key saved in preferences is passed to MultipartUtility with each
                // request.
                multipart = new MultipartUtility(Web.UPDATE_VISITOR, "UTF-8", PreferenceUtility.getInstance(mActivity).getData("apikey"));
                multipart.addFormField("id", String.valueOf(mVisitorItem.getId()));
            } else {
                multipart = new MultipartUtility(Web.ADD_VISITOR, "UTF-8", PreferenceUtility.getInstance(mActivity).getData("apikey"));
            }

            multipart.addFormField("visitor_name", mVisitorItem.getVisitorName());
            multipart.addFormField("mobile_no", mVisitorItem.getMobileNo());
            multipart.addFormField("reason_of_visit", mVisitorItem.getReasonOfVisit());
            multipart.addFormField("visit_date", mVisitorItem.getVisitDate());

            // The picture part is attached only when a local image path is set. An update without
            // a new image therefore sends no picture field.
            if (!TextUtils.isEmpty(mVisitorItem.getImgLocalPath())) {
                multipart.addFilePart("picture", new File(mVisitorItem.getImgLocalPath()));
            }

            // finish sends the request and returns the response body as a string, which is parsed
            // next.
            String result = multipart.finish();

            response = gson.fromJson(result, CommonResponse.class);

        } catch (IOException | JsonSyntaxException e) {
            // On IOException or a body that is not JSON, response stays null, which onPostExecute
            // reports as a generic error.
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);

        // The dialog is cancelled before any branch, so it closes on success, on failure and on a
        // null response.
        pDialog.cancel();

        if (response != null) {
            if (response.isSuccess()) {
                // The same message is shown after both an add and an update.
                Toast.makeText(mActivity, "Visitor added successfully.", Toast.LENGTH_SHORT).show();
                // The flag lets PreApprovedVisitorList reload its data once this activity has
                // finished.
                PreApprovedVisitorList.DO_REFRESH = true;
                mActivity.finish();
            } else {
                Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
