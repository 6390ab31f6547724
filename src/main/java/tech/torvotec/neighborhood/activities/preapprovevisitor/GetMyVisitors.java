/*
 * Fetches the pre-approved visitor list in the background with a header-carrying GET to
 * Web.GET_MY_VISITORS while a progress dialog is shown. The reply is parsed into
 * GetVisitorResponse; only when its success flag is true is the list handed to
 * PreApprovedVisitorList.updateList. Otherwise a generic error toast appears and the shown list is
 * left as it was.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class GetMyVisitors extends AsyncTask<Object, Object, GetVisitorResponse> {

    private ProgressDialog pDialog;
    private PreApprovedVisitorList mActivity;

    public GetMyVisitors(PreApprovedVisitorList mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created and shown on the main thread before the request, and closed in onPostExecute
        // whatever the result.
        pDialog = new ProgressDialog(mActivity);
        pDialog.setTitle("Refreshing visitor list.");
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected GetVisitorResponse doInBackground(Object... params) {
        GetVisitorResponse getVisitorResponse = null;
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            String result = networking.doGetRequestwithHeader(mActivity, Web.GET_MY_VISITORS);
            getVisitorResponse = gson.fromJson(result, GetVisitorResponse.class);
        } catch (SocketTimeoutException e) {
            getVisitorResponse = null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return getVisitorResponse;
    }

    @Override
    protected void onPostExecute(GetVisitorResponse getVisitorResponse) {
        super.onPostExecute(getVisitorResponse);
        pDialog.cancel();
        if (getVisitorResponse != null) {
            // A missing success field parses as false, so a reply without it shows the error even
            // if visitors came back.
            if (getVisitorResponse.isSuccess()) {
                mActivity.updateList(getVisitorResponse.getVisitors());
            } else {
                Toast.makeText(mActivity,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(mActivity,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
        }


    }
}
