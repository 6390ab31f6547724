/*
 * Posts a BSRFilter to BROWSE_BSR off the main thread, with a progress dialog that cannot be
 * cancelled. The reply is parsed into BSRResponse with Gson, and a successful response's ads go to
 * BSR.updateList.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.BSRResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class BrowseAllAdTask extends AsyncTask<Object, Object, BSRResponse> {
    private BSR mBsr;
    private BSRFilter bsrFilter;
    private ProgressDialog pDialog;

    public BrowseAllAdTask(BSR bsr, BSRFilter bsrFilter) {
        mBsr = bsr;
        this.bsrFilter = bsrFilter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Uses the fragment's context, so the task must start while the fragment is attached.
        pDialog = new ProgressDialog(mBsr.getContext());
        pDialog.setTitle("Refreshing BSR list.");
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected BSRResponse doInBackground(Object... objects) {
        Networking networking = new Networking();
        BSRResponse response = null;
        Gson gson = new Gson();
        try {
            String resp = networking.doPostRequestWithHeader(mBsr.getContext(),Web.BROWSE_BSR, bsrFilter.toJson().toString());
            // Gson returns null for a null string, and that null reaches onPostExecute as a
            // failure.
            response = gson.fromJson(resp, BSRResponse.class);
        } catch (SocketTimeoutException e) {

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(BSRResponse response) {
        super.onPostExecute(response);
        // The dialog is closed on every outcome before the result is checked.
        pDialog.cancel();
        if (response != null) {
            // A response with success false shows no message and leaves the list as it was.
            if (response.isSuccess()) {
                mBsr.updateList(response.getAds());
            }
        } else
            Toast.makeText(mBsr.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

}
