/*
 * Submits one payment record for a collection and reports the outcome on the PaymentDialog that
 * started it. doInBackground builds a JSON body from AmountModel through prepareJson and POSTs it
 * with the request header. It returns the raw body, null on a caught error, or the marker string
 * "socket timeout". onPostExecute closes the progress dialog, then either shows an error and
 * dismisses paymentDialog, or shows the server's message and calls paymentDialog.onSubmit on
 * success.
 */
package tech.torvotec.neighborhood.activities.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.AmountCollectionResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Web;

public class AmountCollectionTask extends AsyncTask<Object, Object, String> {

    private ProgressDialog pDialog;
    private Context mContext;
    private AmountModel amountModel;
    private PaymentDialog paymentDialog;

    public AmountCollectionTask(Context context, AmountModel amountModel, PaymentDialog paymentDialog) {
        mContext = context;
        this.amountModel = amountModel;
        this.paymentDialog = paymentDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(Object... objects) {
        String res = null;
        Networking networking = new Networking();
        JSONObject jsonObject = new JSONObject();
        try {
            prepareJson(jsonObject);
            // A JSONException from prepareJson skips the request and leaves res null, which
            // onPostExecute reports as a generic error. A timeout becomes the marker so that it
            // can get the slow-internet message instead.
            res = networking.doPostRequestWithHeader(mContext, Web.AMOUNT_COLLECTION_NEW, jsonObject.toString());
        } catch (JSONException e) {

        } catch (SocketTimeoutException e) {
            res = "socket timeout";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Picks fields by payment mode index. Every branch sends collection_id, amount_paid,
     * payment_mode and payment_date, and the reference number goes under a different key for each
     * mode.
     */
    private void prepareJson(JSONObject jsonObject) throws JSONException {
        if (amountModel.getPaymentModeIndex() == PaymentDialog.I_NET_BANKING) {
            jsonObject.put("collection_id", amountModel.getCollectionId());
            jsonObject.put("amount_paid", amountModel.getAmountPaid());
            jsonObject.put("payment_mode", amountModel.getPaymentMode());
            // Net banking sends bank_name only when one was entered, while the cheque branch sends
            // it even when empty.
            if (!TextUtils.isEmpty(amountModel.getBankName()))
                jsonObject.put("bank_name", amountModel.getBankName());
            jsonObject.put("reference_number", amountModel.getReferenceNumber());
            jsonObject.put("payment_date", amountModel.getPaymentDate());
        } else if (amountModel.getPaymentModeIndex() == PaymentDialog.I_CHEQUE) {
            jsonObject.put("collection_id", amountModel.getCollectionId());
            jsonObject.put("amount_paid", amountModel.getAmountPaid());
            jsonObject.put("payment_mode", amountModel.getPaymentMode());
            jsonObject.put("bank_name", amountModel.getBankName());
            // For cheques the reference number field carries the cheque number.
            jsonObject.put("cheque_number", amountModel.getReferenceNumber());
            jsonObject.put("payment_date", amountModel.getPaymentDate());
        } else if (amountModel.getPaymentModeIndex() == PaymentDialog.I_CASH_INDEX) {
            // Cash sends no bank or reference fields.
            jsonObject.put("collection_id", amountModel.getCollectionId());
            jsonObject.put("amount_paid", amountModel.getAmountPaid());
            jsonObject.put("payment_mode", amountModel.getPaymentMode());
            jsonObject.put("payment_date", amountModel.getPaymentDate());
        } else {
            // Any index matching none of the three constants lands here and is sent as another
            // payment mode, with its reference under other_payment_mode_reference.
            jsonObject.put("collection_id", amountModel.getCollectionId());
            jsonObject.put("amount_paid", amountModel.getAmountPaid());
            jsonObject.put("payment_mode", amountModel.getPaymentMode());
            if (!TextUtils.isEmpty(amountModel.getBankName()))
                jsonObject.put("bank_name", amountModel.getBankName());
            jsonObject.put("other_payment_mode_reference", amountModel.getReferenceNumber());
            jsonObject.put("payment_date", amountModel.getPaymentDate());
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        pDialog.cancel();

        // null covers both a body that could not be built and an I/O error; each ends with the
        // payment dialog dismissed.
        if (s == null) {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            paymentDialog.dismiss();
            return;
        }

        if (s.equals("socket timeout")) {
            Toast.makeText(mContext, R.string.internet_slow, Toast.LENGTH_SHORT).show();
            paymentDialog.dismiss();

            return;
        }
        try {
            Gson gson = new Gson();
            AmountCollectionResponse amountCollectionResponse = gson.fromJson(s, AmountCollectionResponse.class);
            // The server's message is shown whether or not it reports success. On failure
            // paymentDialog is neither submitted nor dismissed, so it stays open.
            Toast.makeText(mContext, amountCollectionResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (amountCollectionResponse.isSuccess()) {
                paymentDialog.onSubmit();
            }
        } catch (JsonSyntaxException e) {

            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            paymentDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            paymentDialog.dismiss();
        }
    }
}
