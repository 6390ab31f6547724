/*
 * Posts an edited ad to the update endpoint off the main thread and reports the result on it. The
 * whole AdsItem is serialized by Gson as the request body, and the reply is parsed into a
 * CommonResponse. A non-cancelable progress dialog covers the request from onPreExecute until
 * onPostExecute. A reply flagged as successful triggers the listener, while any caught failure
 * yields null and a generic error toast.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.AdsItem;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class UpdateAdTask extends AsyncTask<Object,Object,CommonResponse> {
    /**
     * Serialized in full in doInBackground, so every field Gson can see is sent, not only the
     * edited ones.
     */
    private AdsItem mAdItem;
    private Context mContext;
    private ProgressDialog pDialog;
    /**
     * Called only when the server reports success.
     */
    private OnAdUpdateListener mOnAdUpdateListener;

    public UpdateAdTask(AdsItem adItem, Context context,OnAdUpdateListener onAdUpdateListener) {
        mAdItem = adItem;
        mContext = context;
       mOnAdUpdateListener = onAdUpdateListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built here rather than in the constructor because onPreExecute runs on the main thread
        // just before the background work.
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {
        Networking networking = new Networking();
        Gson gson = new Gson();
        CommonResponse commonResponse = null;

        try
        {
            String ad = gson.toJson(mAdItem);

            String response = networking.doPostRequestWithHeader(mContext, Web.UPDATE_MY_AD, ad);
            commonResponse = gson.fromJson(response,CommonResponse.class);
        }
        catch (SocketTimeoutException e)
        {
            // Timeout: fall through with a null response
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }

        // Null here means a timeout, an I/O error or a reply Gson could not parse.
        return commonResponse;

    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);

        // Cancelled first so the dialog closes whatever the outcome.
        pDialog.cancel();

        if (commonResponse != null) {
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();

            // Only a reported success notifies the listener; a failure reply still shows its
            // message in the toast above.
            if (commonResponse.isSuccess()) {
                mOnAdUpdateListener.onAdUpdated();
            }

        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

        }
    }
}
