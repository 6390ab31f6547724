package tech.torvotec.neighborhood.activities.signup;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.api.response.GetCitiesResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Fetches the city list with a plain GET and hands it to CreateMyProfileActivity.
 */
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
            results = networking.doGetRequest(Web.GET_CITY_LIST_URL);
            GetCitiesResponse getCitiesResponse = gson.fromJson(results, GetCitiesResponse.class);
            return getCitiesResponse;

        } catch (SocketTimeoutException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a caught network failure. In that case populateCities is not called and
        // only the dialog is closed.
        return null;
    }


    @Override
    protected void onPostExecute(GetCitiesResponse getCityResponse) {
        super.onPostExecute(getCityResponse);
        progressDailog.dismiss();
        if (getCityResponse == null)
            return;
        mActivity.populateCities(getCityResponse.getCities());
    }
}
