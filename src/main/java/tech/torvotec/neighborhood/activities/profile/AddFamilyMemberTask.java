/*
 * Sends a new family member to the server on a background thread and reports the result.
 * onPreExecute shows a progress dialog. doInBackground posts the member as Gson JSON to
 * Web.ADD_FAMILY_MEMBER and parses the reply into a CommonResponse. onPostExecute closes the
 * progress dialog and shows a toast, and only a reply marked as success triggers the listener's
 * onFamilyMemberAdded.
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

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.model.FamilyMember;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class AddFamilyMemberTask extends AsyncTask<Object, Object, CommonResponse> {

    private Context mContext;
    private ProgressDialog pDialog;
    private FamilyMember member;
    private OnFamilyMemberChange mFamilyMemberAdded;

    public AddFamilyMemberTask(Context context, FamilyMember member, OnFamilyMemberChange addMember) {
        mContext = context;
        this.member = member;
        this.mFamilyMemberAdded = addMember;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mContext);
        pDialog.setTitle("Add Member");
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user waits until onPostExecute closes it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected CommonResponse doInBackground(Object... objects) {
        Networking networking = new Networking();

        Gson gson = new Gson();
        String body = gson.toJson(member);
        CommonResponse response = null;
        // A timeout, an I/O error, an illegal state or malformed JSON all leave response null,
        // which onPostExecute turns into the generic error toast.
        try {
            String stringResponse = networking.doPostRequestWithHeader(mContext,
                    Web.ADD_FAMILY_MEMBER, body);
            response = gson.fromJson(stringResponse, CommonResponse.class);
        } catch (SocketTimeoutException e) {

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        pDialog.cancel();
        // Any parsed reply shows the server's message, whether or not the request succeeded.
        if (commonResponse != null) {
            Toast.makeText(mContext, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (commonResponse.isSuccess()) {
                mFamilyMemberAdded.onFamilyMemberAdded();
            }
        } else {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
