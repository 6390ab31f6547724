/*
 * Fetches the complaint list from the server off the main thread and hands it to
 * ComplaintBoxActivity. onPreExecute shows a blocking progress dialog, doInBackground runs a GET
 * with headers and parses the JSON with Gson, and onPostExecute closes the dialog before either
 * refreshing the activity's list or showing an error toast. The dialog field links the first and
 * last steps, so onPostExecute relies on onPreExecute having created it.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class GetComplaintTask extends AsyncTask<Object, Object, ComplaintResponse> {
	private ProgressDialog pDialog;
	private ComplaintBoxActivity mActivity;
	public GetComplaintTask(ComplaintBoxActivity mActivity){
		this.mActivity = mActivity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(mActivity);
		pDialog.setTitle("Refreshing complaint list.");
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		// Because the dialog cannot be cancelled, the user cannot dismiss it while the request
		// runs; only onPostExecute closes it.
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected ComplaintResponse doInBackground(Object... params) {
		Networking httpConnection   =   new Networking();
		Gson gson   =   new Gson();
		// Stays null on any caught exception, including a timeout, which is caught before the
		// broader IOException handler; a null result is what leads to the error toast.
		ComplaintResponse response = null;
		try {
			String url = Web.GET_COMPLAINTS;
			String responseText    =   httpConnection.doGetRequestwithHeader(mActivity, url);
			response = gson.fromJson(responseText , ComplaintResponse.class);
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
	protected void onPostExecute(ComplaintResponse response) {
		super.onPostExecute(response);
		pDialog.cancel();
		// A parsed response whose success flag is false closes the dialog and shows nothing; only
		// a null response shows the toast.
		if(response != null) {
			if(response.isSuccess()){
				mActivity.updateList(response.getComplaints(), response.getComplaintCategory());
			}
		}else{
			Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
		}
	}

}
