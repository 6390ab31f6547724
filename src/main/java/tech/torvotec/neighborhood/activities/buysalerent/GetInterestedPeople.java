/*
 * Loads the people interested in one ad for InterestedPeopleActivity on a background thread.
 * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground sends a GET with
 * the ad id as the id query parameter and parses the body with Gson into an
 * InterestedPeopleResponse. onPostExecute closes the dialog, then either passes a successful
 * response to mActivity.onResponse or shows the generic error toast.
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
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.InterestedPeopleResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class GetInterestedPeople extends AsyncTask<Object, Object, InterestedPeopleResponse> {
    private InterestedPeopleActivity mActivity;
    private ProgressDialog pDialog;
    private String mAdId;
    public GetInterestedPeople(InterestedPeopleActivity mActivity, String mAdId) {
        this.mActivity = mActivity;
        this.mAdId = mAdId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected InterestedPeopleResponse doInBackground(Object... params) {
        Networking net = new Networking();
        Gson gson = new Gson();
        InterestedPeopleResponse result = null;
        try {
            JSONObject object = new JSONObject();
            object.put("id", mAdId);
            // The ad id goes only into the query string: for id 42 the request is
            // Web.GET_INTERESTED_PEOPLE followed by ?id=42.
            String resultJson = net.doGetRequestwithHeader(mActivity, Web.GET_INTERESTED_PEOPLE + "?id="+mAdId);
            // A timeout, an I/O error or a body that cannot be parsed is caught below and leaves
            // result null, which onPostExecute reports with the generic error toast.
            result = gson.fromJson(resultJson, InterestedPeopleResponse.class);
        } catch (SocketTimeoutException ex) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(InterestedPeopleResponse interestedPeopleResponse) {
        super.onPostExecute(interestedPeopleResponse);
        pDialog.cancel();
        if(interestedPeopleResponse !=null){
            // Only a successful response reaches the activity; an unsuccessful one gets the same
            // toast as a missing one.
            if(interestedPeopleResponse.isSuccess()){
                mActivity.onResponse(interestedPeopleResponse);
            }
            else{
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }


}
