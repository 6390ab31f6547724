/*
 * Fetches the member's intercom numbers on a worker thread with a GET to Web.GET_INTERCOM_NUMBER,
 * parses the body with Gson into a GetIntercomNumberResponse, and then passes both numbers and the
 * shareable flag to the listener on the UI thread. Any caught IO or parse failure becomes a null
 * result.
 */
package tech.torvotec.neighborhood.activities.mysociety;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import tech.torvotec.neighborhood.api.response.GetIntercomNumberResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Reads the member's saved intercom numbers without showing anything. The listener hears only of a
 * reply that succeeds with a number present; number_shareable 1 means shareable.
 */
public class GetIntercomNumberTask extends AsyncTask<Object, Object, GetIntercomNumberResponse> {

    /**
     * Used only as the context for the Networking call, which runs on the worker thread.
     */
    private Context mContext;
    private OnIntercomStatusChange mOnIntercomStatusChange;

    public GetIntercomNumberTask(Context context, OnIntercomStatusChange onIntercomStatusChange) {
        mContext = context;
        mOnIntercomStatusChange = onIntercomStatusChange;
    }

    @Override
    protected GetIntercomNumberResponse doInBackground(Object... objects) {
        Networking networking = new Networking();
        try {
            String response = networking.doGetRequestwithHeader(mContext, Web.GET_INTERCOM_NUMBER);
            // Malformed JSON throws JsonSyntaxException, which is caught below. A null body makes
            // Gson return null instead of throwing.
            return new Gson().fromJson(response, GetIntercomNumberResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // This is reached only after a caught exception, so the listener never hears of this run.
        return null;
    }

    @Override
    protected void onPostExecute(GetIntercomNumberResponse response) {
        super.onPostExecute(response);
        // The null check comes first so that a failed fetch never reaches isSuccess. For example,
        // number_shareable 0 or 2 both pass false.
        if (response != null && response.isSuccess() && response.isNumberPresent()) {
            mOnIntercomStatusChange.onGetIntercomNumber(response.getPhoneNumber(),
                    response.getPhoneNumberAlt(), response.getNumberShareable() == 1);
        }
    }
}
