/*
 * Fetches the ad list at Web.BROWSE_MY_BSR for a BSR and hands it back through mBsr.updateList.
 * onPreExecute shows a titled progress dialog on the BSR's context that cannot be cancelled.
 * doInBackground parses the body with Gson into a BSRResponse, leaving it null on a caught
 * failure. onPostExecute closes the dialog, then either updates the list or shows the generic
 * error toast.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.BSRResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class MYBSRAdsTask extends AsyncTask<Object, Object, BSRResponse> {
    private BSR mBsr;
    private ProgressDialog pDialog;
    public MYBSRAdsTask(BSR bsr) {
        this.mBsr = bsr;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mBsr.getContext());
        pDialog.setTitle("Refreshing BSR list.");
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected BSRResponse doInBackground(Object... params) {
        Networking net = new Networking();
        Gson gson = new Gson();
        BSRResponse result = null;
        try {
            // The request is a plain GET of Web.BROWSE_MY_BSR with no query parameters.
            String resultJson = net.doGetRequestwithHeader(mBsr.getContext(), Web.BROWSE_MY_BSR);
            result = gson.fromJson(resultJson, BSRResponse.class);
        } catch (SocketTimeoutException ex) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(BSRResponse bsrResponse) {
        super.onPostExecute(bsrResponse);
        pDialog.cancel();
        if(bsrResponse !=null){
            // A parsed response that reports failure is dropped with no toast, unlike a null one,
            // and updateList is not called, so the shown list stays as it was.
            if(bsrResponse.isSuccess()){
                mBsr.updateList(bsrResponse.getAds());
            }
        }
        else {
            Toast.makeText(mBsr.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
