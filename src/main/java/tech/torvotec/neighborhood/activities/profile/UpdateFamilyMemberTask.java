/*
 * Sends an edit of one family member to the server as a JSON POST and reports the outcome on the
 * UI thread. onPreExecute shows a progress dialog that the user cannot cancel. doInBackground
 * builds the request from the FamilyMember given to the constructor, posts it with
 * Networking.doPostRequestWithHeader and parses the reply into a CommonResponse with Gson.
 * onPostExecute closes the dialog, shows a toast and calls the OnFamilyMemberChange listener only
 * when the reply reports success. The pDialog field is shared by all three steps, so it must exist
 * before the request finishes.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.model.FamilyMember;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class UpdateFamilyMemberTask extends AsyncTask<Object, Object, CommonResponse> {
    private static final String TAG = "UpdateFamilyMemberTask";
    private Context mContext;
    private FamilyMember member;
    private OnFamilyMemberChange onFamilyMemberChange;
    ProgressDialog pDialog;

    public UpdateFamilyMemberTask(Context context, FamilyMember member, OnFamilyMemberChange onFamilyMemberChange) {
        mContext = context;
        this.member = member;
        this.onFamilyMemberChange = onFamilyMemberChange;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mContext);
        pDialog.setTitle("Update Member");
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        // The back key cannot dismiss this dialog, so it stays up until onPostExecute closes it,
        // whatever the outcome.
        pDialog.setCancelable(false);
        pDialog.show();
    }


    @Override
    protected CommonResponse doInBackground(Object... objects) {
        Networking networking = new Networking();
        String results;
        CommonResponse response = null;
        JSONObject jsonObject = new JSONObject();

        try {
            // Key names here are the ones the update endpoint reads, so renaming one changes the
            // request the server sees.
            jsonObject.put("family_member_id",member.getId());
            jsonObject.put("family_member_name", member.getName());
            jsonObject.put("relation", member.getRelation());
            jsonObject.put("mobile_no", member.getMobileNo());

            // The bike and car lists go out as JSON arrays of their elements, not as one string;
            // for example, a list of two plates becomes a two-element array under bike_no.
            jsonObject.put("bike_no", new JSONArray(member.getBikeList()));
            jsonObject.put("car_no", new JSONArray(member.getCarList()));

            jsonObject.put("password", member.getPassword());
            jsonObject.put("email", member.getEmail());


            // This is a blocking network call on the worker thread, and it returns the raw reply
            // text that Gson parses next.
            results = networking.doPostRequestWithHeader(mContext,
                    Web.UPDATE_FAMILY_MEMBER,
                    jsonObject.toString());

            Gson gson = new Gson();
            // Gson maps the reply onto CommonResponse, whose message and success flag drive
            // onPostExecute.
            response = gson.fromJson(results, CommonResponse.class);

        } catch (SocketTimeoutException e) {

        } catch (IOException e) {
            e.printStackTrace();
            pDialog.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.cancel();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Stays null when a caught exception ends the request early. onPostExecute then shows the
        // generic error and skips the listener.
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        // The dialog is closed before either branch, so it goes away on both success and failure.
        pDialog.cancel();
        if (commonResponse != null) {
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (commonResponse.isSuccess()) {
                // A failed reply still shows the server's message, but the listener is not told.
                onFamilyMemberChange.onFamilyMemberUpdated();
            }
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
