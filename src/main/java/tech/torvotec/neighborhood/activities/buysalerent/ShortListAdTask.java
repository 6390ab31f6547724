/*
 * Sends a shortlist or unshortlist request for one ad off the main thread and reports the result
 * back on it. onPreExecute shows a blocking progress dialog. doInBackground posts a JSON body
 * holding the ad id to one of two endpoints, picked by a flag, and parses the reply into a
 * CommonResponse. onPostExecute dismisses the dialog, shows a toast and calls the listener only
 * when the reply reports success. A null result stands for every caught failure.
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

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class ShortListAdTask extends AsyncTask<Object,Object,CommonResponse> {
    private String mAdId;
    /**
     * True selects the shortlist endpoint and false the unshortlist one; ViewBSR passes the
     * inverse of the ad's current shortlisted state.
     */
    private boolean mDoShortList;
    private Context mContext;
    /**
     * Created in onPreExecute and cancelled in onPostExecute, so the task must be started through
     * execute(), which runs both on the main thread.
     */
    private ProgressDialog pDialog;
    /**
     * Notified only after a successful reply, never on failure.
     */
    private OnAdShortlist mOnAdShortlist;

    public ShortListAdTask(String adId, Context context,OnAdShortlist onAdShortlist,boolean doShortList) {
        mAdId = adId;
        mContext = context;
        mOnAdShortlist = onAdShortlist;
        mDoShortList = doShortList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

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
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",mAdId);


            String response;
            // Both endpoints receive the same {"id": adId} body; only the URL differs.
            if (mDoShortList) {
                response = networking.doPostRequestWithHeader(mContext, Web.SHORTLIST_AD, jsonObject.toString());
            } else {
                response = networking.doPostRequestWithHeader(mContext, Web.UNSHORTLIST_AD, jsonObject.toString());
            }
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
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays null on a timeout, an I/O error, a JSON-building error or an unparseable reply,
        // and onPostExecute turns that into the generic error toast.
        return commonResponse;

    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        // Dismissed before any branching so the dialog closes on every outcome.
        pDialog.cancel();
        if (commonResponse != null) {
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // A non-null reply whose success flag is false still shows the server message but does
            // not notify the listener, so the caller keeps its old state.
            if (commonResponse.isSuccess()) {
                mOnAdShortlist.onAdShortlisted();
            }
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
