/*
 * Fetches the city list with a GET request and hands it to CreateMyProfileActivity. The activity
 * also serves as the Context for the progress dialog and the toast. The dialog shown in
 * onPreExecute is dismissed in onPostExecute before the result is checked, so it closes on success
 * and on failure.
 */
package tech.torvotec.neighborhood.activities.signup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.GetCitiesResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class GetCityListTask extends AsyncTask<Void, Void, GetCitiesResponse> {
    ProgressDialog progressDailog;
    CreateMyProfileActivity mActivity;

    public GetCityListTask(CreateMyProfileActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDailog = new ProgressDialog(mActivity);
        progressDailog.setTitle("Please Wait...");
        progressDailog.setMessage("Getting City List");
        progressDailog.setCancelable(false);
        progressDailog.show();
    }

    @Override
    protected GetCitiesResponse doInBackground(Void... voids) {
        Networking networking = new Networking();

        String results;
        try {
            Gson gson = new Gson();
            // This is a blocking request on the worker thread, and its reply text is parsed
            // straight into GetCitiesResponse.
            results = networking.doGetRequest(Web.GET_CITY_LIST_URL);
            // On success the parsed response is returned from inside the try, so control never
            // reaches the trailing return.
            return gson.fromJson(results, GetCitiesResponse.class);

        } catch (SocketTimeoutException e) {

        } catch (IOException | JsonSyntaxException e) {
            // Timeouts are caught above without logging, while other I/O and parse failures print
            // their stack trace here.
            e.printStackTrace();
        }
        // Reached after a caught network failure or a reply that is not JSON. In that case
        // populateCities is not called; the dialog is closed and the generic error shown.
        return null;
    }


    @Override
    protected void onPostExecute(GetCitiesResponse getCityResponse) {
        super.onPostExecute(getCityResponse);
        progressDailog.dismiss();
        if (getCityResponse == null) {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // The list from getCities is passed on as it is, and the activity decides how to show it.
        mActivity.populateCities(getCityResponse.getCities());
    }
}
