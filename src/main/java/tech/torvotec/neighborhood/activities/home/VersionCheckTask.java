/*
 * Fetches version information from the server in the background and passes it to an
 * OnUpdateVersionInfo listener. doInBackground performs a GET with headers and parses the reply
 * with Gson. onPostExecute calls the listener only for a non-null response whose success flag is
 * set. The task shows no dialog or message, so the user sees nothing when it fails.
 */
package tech.torvotec.neighborhood.activities.home;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import tech.torvotec.neighborhood.api.response.VersionResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class VersionCheckTask extends AsyncTask<Object, Object, VersionResponse> {
    private Context mContext;
    private OnUpdateVersionInfo onUpdateVersionInfo;

    public VersionCheckTask(Context mContext, OnUpdateVersionInfo onUpdateVersionInfo) {
        this.mContext = mContext;
        this.onUpdateVersionInfo = onUpdateVersionInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VersionResponse doInBackground(Object... params) {
        Networking httpConnection = new Networking();
        Gson gson = new Gson();
        // Every exception path ends in null. IOException and any other Exception return null
        // directly, and the Gson and IllegalStateException cases exit before response is assigned.
        VersionResponse response = null;
        try {
            String url = Web.VERSION_CHECK;
            String responseText = httpConnection.doGetRequestwithHeader(mContext,
                    url);
            response = gson.fromJson(responseText, VersionResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return null;
        }
        return response;
    }

    @Override
    protected void onPostExecute(VersionResponse response) {
        super.onPostExecute(response);
        // Both a null response and an unsuccessful one are dropped here without calling the
        // listener.
        if (response != null && response.isSuccess()) {
            onUpdateVersionInfo.onVersionInfoResponse(response.getVersionInfo());
        }
    }
}
