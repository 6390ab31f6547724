package tech.torvotec.neighborhood.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import tech.torvotec.neighborhood.api.response.ReasonOfVisitResponse;

/**
 * Fetches the society's reasons of visit at every home start and stores the reply, which
 * AddVisitorActivity reads back through PreferenceUtility.getReasonsOfVisit(). A failed fetch keeps
 * what an earlier sync stored.
 */
public class SyncData extends AsyncTask<Object, Object, String> {
    private Context mContext;

    public SyncData(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(Object... params) {
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            String result = networking.doGetRequestwithHeader(mContext, Web.SYNC_REASON_DATA);
            ReasonOfVisitResponse response = gson.fromJson(result, ReasonOfVisitResponse.class);
            if (response != null && response.isSuccess() && response.getReasons() != null) {
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            PreferenceUtility.getInstance(mContext).setReasonsOfVisit(result);
        }
    }
}
