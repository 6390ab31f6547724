/*
 * Sends a show-interest or cancel-interest request for one ad, chosen by the isShownInterest flag,
 * and reports a confirmed change through OnInterestChangeListener. The ad id is posted as a JSON
 * body to Web.SEND_INTREST when the flag is true and to Web.CANCEL_INTEREST when it is false. A
 * progress dialog that cannot be cancelled stays up from onPreExecute until onPostExecute.
 * Whenever a response parses, its message is toasted, and the listener method that matches the
 * flag runs only if the response reports success.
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

public class InterestTask  extends AsyncTask<Object, Object, CommonResponse> {

    private Context mContext;

    private String mAdId;

    private ProgressDialog pDialog;

    private OnInterestChangeListener mOnInterestChangeListener;

    /**
     * true selects the send-interest endpoint and onShownInterest; false selects cancel-interest
     * and onCancelInterest.
     */
    private boolean isShownInterest = false;

    public InterestTask(String mAdId, Context mContext, OnInterestChangeListener onInterestChangeListener, boolean isShownInterest) {
        this.mAdId = mAdId;
        this.mContext = mContext;
        this.mOnInterestChangeListener = onInterestChangeListener;
        this.isShownInterest = isShownInterest;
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
    protected CommonResponse doInBackground(Object... params) {
        Networking net = new Networking();
        Gson gson = new Gson();
        CommonResponse result = null;
        try {
            JSONObject object = new JSONObject();
            // mAdId is a String, so for ad 42 the posted body is {"id":"42"}.
            object.put("id", mAdId);
            String resultJson = "";
            if (isShownInterest){
                resultJson = net.doPostRequestWithHeader(mContext, Web.SEND_INTREST, object.toString());
            }else{
                resultJson = net.doPostRequestWithHeader(mContext, Web.CANCEL_INTEREST, object.toString());
            }
            // A timeout is caught on its own, without a stack trace. It and every other caught
            // failure leave result null, which onPostExecute turns into the generic error toast.
            result = gson.fromJson(resultJson, CommonResponse.class);
        } catch (SocketTimeoutException ex) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        pDialog.cancel();

        if(commonResponse !=null){
            // The server's message is shown whether or not the request succeeded.
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // On failure no listener method runs, so only a change the server confirmed is
            // reported.
            if(commonResponse.isSuccess()){
                if (isShownInterest) {
                    mOnInterestChangeListener.onShownInterest();
                }else{
                    mOnInterestChangeListener.onCancelInterest();
                }
            }
        }
        else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
