/*
 * Does the same add-or-update job as the multipart task, but posts a JSON body through
 * Networking.doPostRequestWithHeader to the WITH_CODE endpoints. The picture is embedded as a
 * Base64 string from ScalingUtilities instead of a file part. The progress dialog, the id-based
 * choice between add and update, and the result handling follow the same order. Success shows a
 * string resource message, sets PreApprovedVisitorList.DO_REFRESH and finishes the activity.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.ScalingUtilities;
import tech.torvotec.neighborhood.utils.Web;

public class AddUpdateVisitorTaskBase64 extends AsyncTask<Object, Object, CommonResponse> {
    private ProgressDialog pDialog;

    private AddVisitorActivity mActivity;

    private VisitorsItem mVisitorItem;

    public AddUpdateVisitorTaskBase64(AddVisitorActivity activity, VisitorsItem visitorsItem) {
        mActivity = activity;
        mVisitorItem = visitorsItem;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(mActivity);

        // An id above zero means an existing visitor, so the title says updating rather than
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
        Gson gson = new Gson();

        JSONObject object = new JSONObject();

        Networking networking = new Networking();


        try {
            object.put("visitor_name", mVisitorItem.getVisitorName());
            object.put("mobile_no", mVisitorItem.getMobileNo());
            object.put("reason_of_visit", mVisitorItem.getReasonOfVisit());
            object.put("visit_date", mVisitorItem.getVisitDate());

            // The image is scaled and encoded only when a local path is set; otherwise no picture
            // key is written.
            if (!TextUtils.isEmpty(mVisitorItem.getImgLocalPath())) {
                object.put("picture", ScalingUtilities.getBase64Image(mVisitorItem.getImgLocalPath(),mActivity));
            }

            String result;

            // For updates the id is added to the JSON as a string, and the request goes to the
            // update endpoint instead of the add endpoint.
            if (mVisitorItem.getId() > 0) {
                object.put("id",String.valueOf(mVisitorItem.getId()));
                result = networking.doPostRequestWithHeader(mActivity, Web.UPDATE_VISITOR_WITH_CODE, object.toString());
            } else {
                result = networking.doPostRequestWithHeader(mActivity, Web.ADD_VISITOR_WITH_CODE, object.toString());
            }

            // Gson parses the reply into a CommonResponse; a body that is not JSON raises
            // JsonSyntaxException, caught below.
            response = gson.fromJson(result, CommonResponse.class);

        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        }


        // After an IOException, JSONException or a reply that is not JSON, response is still null
        // here, and onPostExecute shows the generic error toast.
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);

        // The dialog is closed first, so it goes away whatever the outcome.
        pDialog.cancel();

        if (response != null) {
            if (response.isSuccess()) {
                Toast.makeText(mActivity, R.string.pre_approved_visitor_added_successfully, Toast.LENGTH_SHORT).show();
                // The flag lets PreApprovedVisitorList reload its data once this activity has
                // finished.
                PreApprovedVisitorList.DO_REFRESH = true;
                mActivity.finish();
            } else {
                // On a server-side failure the server's own message is shown and the activity
                // stays open, so the user can correct the input and retry.
                Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
