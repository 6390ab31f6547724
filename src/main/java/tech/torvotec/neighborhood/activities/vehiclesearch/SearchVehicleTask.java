/*
 * Looks up a vehicle number on the server off the UI thread and routes the result back to
 * VehicleSearch. VehicleSearch shows its own progress dialog before calling execute.
 * doInBackground posts a vehicle_no JSON object to SEARCH_VEHICLE and parses the reply.
 * onPostExecute passes the details to updateDetails on success, or shows a toast and closes the
 * activity's progress dialog.
 */
package tech.torvotec.neighborhood.activities.vehiclesearch;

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
import tech.torvotec.neighborhood.api.response.VehicleSearchResponse;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

public class SearchVehicleTask extends AsyncTask<Object, Object, VehicleSearchResponse> {
    private ProgressDialog pDialog;
    private VehicleSearch mActivity;
    private OpenHelper mOpenHelper;
    /**
     * Sent as typed; VehicleSearch only ensures it is not empty.
     */
    private String mVehicleNo;
    public SearchVehicleTask(VehicleSearch mActivity,String vehicleNo) {
        this.mActivity = mActivity;
        this.mOpenHelper = new OpenHelper(this.mActivity);
        this.mVehicleNo=vehicleNo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VehicleSearchResponse doInBackground(Object[] objects) {
        // Stays null unless both the request and the parse succeed.
        VehicleSearchResponse mResponse = null;
        Networking mNetworking = new Networking();
        Gson gson = new Gson();
        try {
            final String jsonString;
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("vehicle_no",mVehicleNo);
            jsonString = mNetworking.doPostRequestWithHeader(mActivity, Web.SEARCH_VEHICLE, mJsonObject.toString());
            mResponse = gson.fromJson(jsonString, VehicleSearchResponse.class);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResponse;
    }

    @Override
    protected void onPostExecute(VehicleSearchResponse response) {
        super.onPostExecute(response);
        // Every branch below ends with the activity's progress dialog closed, because
        // updateDetails closes it itself on the success path.
        Utility.stopProgress();
        if (response != null) {
            if (response.isSuccess()) {
                mActivity.updateDetails(response.getDetails());
            } else {
                Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                mActivity.stopProgress();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            mActivity.stopProgress();
        }
    }
}
