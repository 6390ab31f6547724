/*
 * Saves the user's intercom number on a background thread behind a progress dialog. The caller
 * builds the task with a context, a listener and the values, then executes it. onPreExecute shows
 * the dialog, and doInBackground builds the JSON body, posts it and maps the reply with Gson.
 * onPostExecute closes the dialog and either calls onIntercomNumberSaved or shows a toast.
 */
package tech.torvotec.neighborhood.activities.mysociety;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.SaveIntercomResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Posts the primary number, an optional secondary number and the share flag. The listener is told
 * only when the reply reports success; otherwise the error is shown.
 */
public class SaveIntercomTask extends AsyncTask<Object,Object,SaveIntercomResponse> {

    /**
     * Created in onPreExecute and closed in onPostExecute.
     */
    private ProgressDialog pDialog;
    private Context mContext;
    private String mNumber;
    private String mSecondaryNumber;
    private String mNumberShareable ="0";
    private OnIntercomStatusChange mOnIntercomStatusChange;

    /**
     * numberShareable is sent exactly as given, replacing the "0" default.
     */
    public SaveIntercomTask(Context context, OnIntercomStatusChange onIntercomStatusChange, String number, String secondaryNumber, String numberShareable) {
        mContext = context;
        mNumber = number;
        mSecondaryNumber = secondaryNumber;
        mOnIntercomStatusChange = onIntercomStatusChange;
        mNumberShareable = numberShareable;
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
    protected SaveIntercomResponse doInBackground(Object... objects) {
        // Stays null on any failure, including a timeout or an unparsable body. onPostExecute then
        // closes the dialog and shows the error.
        SaveIntercomResponse saveIntercomResponse = null;

        Gson gson = new Gson();
        Networking networking = new Networking();
        try {
            JSONObject jInput = new JSONObject();
            jInput.put("phone_number",mNumber);

            // A null or empty secondary number is left out of the body rather than sent blank.
            if(!TextUtils.isEmpty(mSecondaryNumber)){
                jInput.put("phone_number_alt",mSecondaryNumber);
            }
            jInput.put("number_shareable",mNumberShareable);

            // The body always holds phone_number and number_shareable, e.g.
            // {"phone_number":"101","number_shareable":"1"}.
            String response = networking.doPostRequestWithHeader(mContext, Web.SAVE_INTERCOM_NUMBER_BOTH, jInput.toString());
            // The reply is mapped onto SaveIntercomResponse. A Gson syntax error or an
            // IllegalStateException from an unexpected structure lands in the catches below and
            // leaves the result null.
            saveIntercomResponse = gson.fromJson(response,SaveIntercomResponse.class);
        } catch (SocketTimeoutException e) {

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return saveIntercomResponse;
    }

    @Override
    protected void onPostExecute(SaveIntercomResponse saveIntercomResponse) {
        super.onPostExecute(saveIntercomResponse);
        // The dialog is closed first, whatever the outcome.
        pDialog.cancel();
        // On failure the listener gets no callback; the error is shown instead.
        if(saveIntercomResponse!=null && saveIntercomResponse.isSuccess()){
            mOnIntercomStatusChange.onIntercomNumberSaved();
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
