/*
 * Tells the server to subscribe or unsubscribe the user from visit notifications for one vendor,
 * based on the notify value the adapter's switch has just set on that vendor.
 * VendorActivity.setNotifyApi shows a progress indicator and starts the task. Afterwards
 * onPostExecute triggers a full reload through callApi, which closes that indicator and fetches
 * the list again when online. Caught failures yield null and a toast.
 */
package tech.torvotec.neighborhood.activities.vendor;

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
import tech.torvotec.neighborhood.api.response.VendorsItem;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class UpdateNotifyFlag extends AsyncTask<Object, Object, CommonResponse> {

    private VendorActivity mActivity;
    private VendorsItem mVendor;

    public UpdateNotifyFlag(VendorActivity activity, VendorsItem vendor) {
        mActivity = activity;
        mVendor = vendor;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {
        CommonResponse response = null;
        Networking networking = new Networking();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_no", mVendor.getMobileNo());
            jsonObject.put("visitor_master_id", mVendor.getVisitorMasterId());

            // Only a value of exactly 1 subscribes. The switch writes 1 when checked and 0 when
            // unchecked, so an unchecked switch sends unsubscribe.
            if (mVendor.getNotify() == 1) {
                jsonObject.put("operation", "subscribe");
            } else {
                jsonObject.put("operation", "unsubscribe");
            }

            String result = networking.doPostRequestWithHeader(mActivity, Web.VENDOR_NOTIFICATION, jsonObject.toString());
            response = gson.fromJson(result, CommonResponse.class);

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
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);

        if (response != null) {
            // The reload runs for any parsed reply, success or not, so the list and its switches
            // are redrawn from fresh data; only a successful reply also shows the server's
            // message.
            mActivity.callApi();
            if (response.isSuccess()) {
                Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
