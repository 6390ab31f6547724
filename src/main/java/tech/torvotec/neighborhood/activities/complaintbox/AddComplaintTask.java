/*
 * Uploads one complaint in the background and reports the outcome. onPreExecute shows a
 * non-cancelable progress dialog on the UI thread. doInBackground builds a multipart request to
 * Web.REGISTER_COMPLAINT using the stored "apikey" preference, adds summary, description,
 * complaint_type and an optional support_file, and parses the reply with Gson. onPostExecute
 * closes the dialog, then either calls the listener's onComplaintAdded or shows a toast with the
 * server's message or a generic error.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.AddComplaintResponse;
import tech.torvotec.neighborhood.api.response.ComplaintListItem;
import tech.torvotec.neighborhood.utils.MultipartUtility;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class AddComplaintTask extends AsyncTask<Object, Object, AddComplaintResponse> {
    private Context mContext;

    private ComplaintListItem complaintListItem;

    private OnComplaintAddListener onComplaintAddListener;

    /**
     * Created in onPreExecute and closed in onPostExecute.
     */
    private ProgressDialog pDialog;


    public AddComplaintTask(Context context, ComplaintListItem listItem, OnComplaintAddListener addListener) {
        mContext = context;
        complaintListItem = listItem;
        onComplaintAddListener = addListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mContext);
        pDialog.setTitle("Adding complaint");
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss the progress dialog while the upload runs;
        // only onPostExecute closes it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected AddComplaintResponse doInBackground(Object... objects) {
        // The task is run with no execute() arguments; all of its input comes from the constructor
        // fields.
        MultipartUtility multipartUtility = null;
        AddComplaintResponse addComplaintResponse = null;
        Gson gson = new Gson();
        try {
            multipartUtility = new MultipartUtility(Web.REGISTER_COMPLAINT, "UTF-8",
                    PreferenceUtility.getInstance(mContext).getData("apikey"));
            multipartUtility.addFormField("summary", complaintListItem.getSummary());
            multipartUtility.addFormField("description", complaintListItem.getDescription());
            multipartUtility.addFormField("complaint_type", complaintListItem.getComplaintType());
            // A null or empty path sends a text-only request with no support_file part.
            if (!TextUtils.isEmpty(complaintListItem.getFilePath())) {
                multipartUtility.addFilePart("support_file", new File(complaintListItem.getFilePath()));
            }
            // The string returned by finish() is parsed as JSON into AddComplaintResponse.
            addComplaintResponse = gson.fromJson(multipartUtility.finish(), AddComplaintResponse.class);

        } catch (IOException | JsonParseException e) {
            // An I/O failure or a reply that is not JSON leaves the response null, and
            // onPostExecute reports that as a generic error.
            e.printStackTrace();
        }

        return addComplaintResponse;
    }

    @Override
    protected void onPostExecute(AddComplaintResponse addComplaintResponse) {
        super.onPostExecute(addComplaintResponse);
        // The progress dialog is closed before the result is checked, so it goes away in every
        // branch.
        pDialog.cancel();
        if (addComplaintResponse != null) {
            if (addComplaintResponse.isSuccess()) {
                // Only a response that reports success reaches the listener; the caller decides
                // what happens next.
                onComplaintAddListener.onComplaintAdded(complaintListItem);
            } else {
                // A failed response shows the server's own message, and the form stays open for
                // another try.
                Toast.makeText(mContext, addComplaintResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

    }
}
