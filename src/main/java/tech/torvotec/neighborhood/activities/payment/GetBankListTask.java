/*
 * Fetches the bank list in the background and caches the response body in PreferenceUtility when
 * the server reports success. It shows no progress or messages, so timeouts, request errors,
 * malformed JSON and unsuccessful replies simply leave the preference unwritten.
 */
package tech.torvotec.neighborhood.activities.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.api.response.BankListResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

public class GetBankListTask extends AsyncTask<Object, Object, String> {

    private Context mContext;

    /**
     * The context is kept for the whole task because both the request and the preference write
     * take it.
     */
    public GetBankListTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        String res = null;
        Networking networking = new Networking();
        try {
            res = networking.doGetRequestwithHeader(mContext, Web.BANK_LIST);
        } catch (SocketTimeoutException e) {
            // The marker lets onPostExecute tell a timeout apart, though it ends the task without
            // writing anything, just as null does.
            res = "socket timeout";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (s == null)
            return;

        if (s.equals("socket timeout")) {
            return;
        }
        Gson gson = new Gson();
        try {
            BankListResponse bankListResponse = gson.fromJson(s, BankListResponse.class);

            // An empty body parses to null.
            if (bankListResponse != null && bankListResponse.isSuccess()) {
                // The raw JSON string is what gets stored, not the parsed BankListResponse.
                PreferenceUtility.getInstance(mContext).setBankList(s);
            }
        } catch (JsonSyntaxException e) {
        }
    }
}
