/*
 * Builds and submits the tenant form in a dialog owned by TenantManagmentActivity. onCreate wires
 * the views, and in edit mode fills them from the tenant and hides gender and password. Submit
 * runs validate, checks connectivity, dismisses the dialog, then starts SaveTenantTask, which
 * reads the same views, posts them as JSON and, on success, asks the activity to reload. The
 * gender field is shared state: the radio listener writes it, and both validate and the task read
 * it.
 */
package tech.torvotec.neighborhood.activities.tenant;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.api.response.TenantListItem;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

/**
 * Full-screen form for adding a tenant (tenant null) or editing one. Gender and a password are
 * asked for only when adding. Tenancy dates are kept as yyyy-MM-dd, the form the server sends.
 * On success the activity reloads its list.
 */
public class UpdateTenant extends Dialog {

    /**
     * Owner activity. The task uses it for its progress dialog, its toasts and the list reload,
     * because this dialog is already dismissed by then.
     */
    private TenantManagmentActivity mActivity;
    /**
     * Null means add mode; otherwise it is the tenant being edited, whose id is sent as tenant_id.
     */
    private TenantListItem mTenant;
    private EditText mEdtFirstName;
    private EditText mEdtLastName;
    private EditText mEdtEmail;
    private EditText mEdtMobile;
    private EditText mEdtCarNo;
    private EditText mEdtBikeNo;
    private EditText mEdtPassword;
    private EditText mEdtConfirmPassword;
    private TextView mTxtStartTenancy;
    private TextView mTxtEndTenancy;
    private RadioGroup mRadioSex;
    /**
     * Stays empty until a radio button is checked; validate treats empty as no gender chosen.
     */
    private String gender = "";

    public UpdateTenant(TenantManagmentActivity activity, TenantListItem tenant) {
        super(activity);
        // Must come before the content view is set, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
        mTenant = tenant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_tenant);
        Utility.setFullScreenDialog(this);

        mEdtFirstName = (EditText) findViewById(R.id.edtFirstName);
        mEdtLastName = (EditText) findViewById(R.id.edtLastName);
        mEdtEmail = (EditText) findViewById(R.id.edtEmail);
        mEdtMobile = (EditText) findViewById(R.id.edtMobile);
        mEdtCarNo = (EditText) findViewById(R.id.edtCarNo);
        mEdtBikeNo = (EditText) findViewById(R.id.edtBikeNo);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mEdtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        mTxtStartTenancy = (TextView) findViewById(R.id.txtStartTenancy);
        mTxtEndTenancy = (TextView) findViewById(R.id.txtEndTenancy);
        mRadioSex = (RadioGroup) findViewById(R.id.radioSex);
        Button btnSubmit = (Button) findViewById(R.id.button_submit);

        mRadioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioMale gives female, including -1 should the group
                // be cleared.
                gender = checkedId == R.id.radioMale ? "male" : "female";
            }
        });
        mTxtStartTenancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(mTxtStartTenancy);
            }
        });
        mTxtEndTenancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(mTxtEndTenancy);
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Connectivity is only checked after validation passes, so a form error is
                    // reported even when offline.
                    if (Utility.isOnline(getContext())) {
                        // The dialog is dismissed before the task starts. The views keep their
                        // text, and execute runs onPreExecute right away on this thread, so the
                        // form is still read correctly.
                        dismiss();
                        new SaveTenantTask().execute();
                    } else {
                        Toast.makeText(getContext(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Edit mode: gender and password cannot be changed here, so their inputs are hidden and
        // validate skips them. The dates are shown exactly as the tenant item holds them.
        if (mTenant != null) {
            ((TextView) findViewById(R.id.txtTitle)).setText(R.string.edit_tenant);
            btnSubmit.setText(R.string.update);
            mRadioSex.setVisibility(View.GONE);
            findViewById(R.id.llPassword).setVisibility(View.GONE);
            mEdtFirstName.setText(mTenant.getFirstName());
            mEdtLastName.setText(mTenant.getLastName());
            mEdtEmail.setText(mTenant.getEmail());
            mEdtMobile.setText(mTenant.getMobileNo());
            mEdtCarNo.setText(mTenant.getCarNo());
            mEdtBikeNo.setText(mTenant.getBikeNo());
            mTxtStartTenancy.setText(mTenant.getTenancyStartDate());
            mTxtEndTenancy.setText(mTenant.getTenancyEndDate());
        }
    }

    /**
     * Opens a date picker on the date already shown (today when none) and writes the chosen day.
     */
    private void pickDate(final TextView target) {
        // Starts at today; it is replaced only when the text is a full yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        String shown = target.getText().toString();
        if (shown.matches("\\d{4}-\\d{2}-\\d{2}")) {
            // Calendar months start at 0, so a shown month of 03 becomes 2; onDateSet adds the 1
            // back when writing.
            calendar.set(Integer.parseInt(shown.substring(0, 4)), Integer.parseInt(shown.substring(5, 7)) - 1,
                    Integer.parseInt(shown.substring(8)));
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Zero-padding keeps every date ten characters long, so validate can compare dates
                // as strings. Locale.US keeps the digits ASCII.
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns true only when every check passes. Checks run in a fixed order, and only the first
     * failing one is reported. Last name, car and bike numbers are optional.
     */
    private boolean validate() {
        String start = mTxtStartTenancy.getText().toString();
        String end = mTxtEndTenancy.getText().toString();
        // 0 means no error; the chain stores a string resource id on the first failure.
        int message = 0;
        if (mEdtFirstName.getText().toString().trim().isEmpty()) {
            message = R.string.please_enter_tenant_name;
        } else if (mEdtMobile.getText().toString().trim().isEmpty()) {
            message = R.string.please_enter_mobile_number;
        } else if (mEdtMobile.getText().toString().trim().length() < 10) {
            message = R.string.please_enter_valid_number;
        } else if (mEdtEmail.getText().toString().trim().isEmpty()) {
            message = R.string.please_enter_email;
        } else if (!Utility.validateEmail(mEdtEmail.getText().toString().trim())) {
            message = R.string.please_enter_valid_email;
        } else if (TextUtils.isEmpty(start)) {
            message = R.string.please_select_start_tenancy_date;
        } else if (TextUtils.isEmpty(end)) {
            message = R.string.please_select_end_tenancy_date;
        } else if (end.compareTo(start) <= 0) {
            message = R.string.end_tenancy_date_should_be_greater;
        } else if (mTenant == null) {
            if (TextUtils.isEmpty(gender)) {
                message = R.string.please_select_gender;
            } else if (mEdtPassword.getText().toString().isEmpty()) {
                message = R.string.please_enter_tenant_password;
            } else if (!mEdtPassword.getText().toString().equals(mEdtConfirmPassword.getText().toString())) {
                message = R.string.enter_same_password;
            }
        }
        if (message != 0) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the form to add_new_tenant, or with tenant_id to edit_tenant; shows the server's
     * message and reloads the list on success.
     */
    private class SaveTenantTask extends AsyncTask<Object, Object, CommonResponse> {

        private ProgressDialog pDialog;
        /**
         * Filled on the UI thread in onPreExecute because the views must be read there;
         * doInBackground only serializes it.
         */
        private JSONObject jInput = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            try {
                // Text fields are trimmed, while the dates are sent exactly as displayed. Empty
                // optional fields go out as empty strings.
                jInput.put("first_name", mEdtFirstName.getText().toString().trim());
                jInput.put("last_name", mEdtLastName.getText().toString().trim());
                jInput.put("email", mEdtEmail.getText().toString().trim());
                jInput.put("mobile_no", mEdtMobile.getText().toString().trim());
                jInput.put("car_no", mEdtCarNo.getText().toString().trim());
                jInput.put("bike_no", mEdtBikeNo.getText().toString().trim());
                jInput.put("tenancy_start_date", mTxtStartTenancy.getText().toString());
                jInput.put("tenancy_end_date", mTxtEndTenancy.getText().toString());
                if (mTenant == null) {
                    jInput.put("gender", gender);
                    jInput.put("password", mEdtPassword.getText().toString());
                } else {
                    jInput.put("tenant_id", mTenant.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected CommonResponse doInBackground(Object... objects) {
            try {
                // The add or edit endpoint is chosen by the same null check that shaped the
                // payload.
                String response = new Networking().doPostRequestWithHeader(mActivity,
                        mTenant == null ? Web.ADD_TENANT : Web.EDIT_TENANT, jInput.toString());
                return new Gson().fromJson(response, CommonResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Network and parse failures fall through to null, which onPostExecute reports as a
            // generic error.
            return null;
        }

        @Override
        protected void onPostExecute(CommonResponse response) {
            super.onPostExecute(response);
            // The progress dialog is closed on every path before any toast appears.
            pDialog.cancel();
            if (response == null) {
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The server's message is shown whether or not it reports success; only success
            // reloads the activity's list.
            Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
            if (response.isSuccess()) {
                mActivity.loadTenants();
            }
        }
    }
}
