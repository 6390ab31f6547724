/*
 * Loads the noticeboard list off the main thread and hands it to the owning NoticeboardActivity.
 * onPreExecute shows a blocking progress dialog. doInBackground sends a GET with the request
 * header and parses the body with Gson. onPostExecute then runs back on the main thread, closes
 * the dialog, and either calls updateList with the notifications or shows a generic error toast.
 */
package tech.torvotec.neighborhood.activities.noticeboard;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.NoticeboardResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * The result type is the parsed response itself, so each caught failure reaches onPostExecute as
 * null rather than as a separate marker.
 */
public class GetNoticesTask extends AsyncTask<Object, Object, NoticeboardResponse> {
    private ProgressDialog pDialog;
    private NoticeboardActivity mActivity;

    public GetNoticesTask(NoticeboardActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it and leave the screen half loaded; it stays
        // up until onPostExecute cancels it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected NoticeboardResponse doInBackground(Object... objects) {
        NoticeboardResponse noticeboardResponse = null;
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            String res = networking.doGetRequestwithHeader(mActivity, Web.NOTICEBOARD);

            // A timeout, an I/O error, a body that is not JSON or an empty body leaves the result
            // null, and onPostExecute turns null into the generic error toast.
            noticeboardResponse = gson.fromJson(res, NoticeboardResponse.class);
        } catch (SocketTimeoutException e) {

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return noticeboardResponse;
    }

    @Override
    protected void onPostExecute(NoticeboardResponse noticeboardResponse) {
        super.onPostExecute(noticeboardResponse);
        // A screen rotated or closed meanwhile is gone with its dialog; a new screen loads its own.
        if (mActivity.isDestroyed())
            return;
        // Cancelled only after the destroyed check, because the dialog is attached to the
        // activity's window.
        pDialog.cancel();

        if (noticeboardResponse != null) {
            // A parsed response with success false gets the same toast as a failed request, and
            // the list is left as it was.
            if (noticeboardResponse.success)
                mActivity.updateList(noticeboardResponse.notifications);
            else
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
