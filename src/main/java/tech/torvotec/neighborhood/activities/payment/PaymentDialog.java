/*
 * Collects a payment record for one transaction in a full-screen dialog opened from
 * MyProfileActivity: amount, payment mode, bank, reference number and date. onCreate binds the
 * views (which also seeds the date with today), then fills the amount and both spinners, whose
 * listeners keep mSelectedPaymentMode and mSelectedBank in step with the current selection. Save
 * runs validate, packs the fields into an AmountModel and starts AmountCollectionTask with this
 * dialog. onSubmit makes the activity refresh its payments and closes the dialog. A separate link
 * opens the payment gateway page in WebViewActivity when the device is online.
 */
package tech.torvotec.neighborhood.activities.payment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.WebViewActivity;
import tech.torvotec.neighborhood.activities.profile.MyProfileActivity;
import tech.torvotec.neighborhood.api.response.BankListResponse;
import tech.torvotec.neighborhood.api.response.IndianBanksItem;
import tech.torvotec.neighborhood.api.response.TransactionDetailsItem;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

public class PaymentDialog extends Dialog {
    /**
     * Spinner positions in R.array.payment_mode that the checks below depend on; position 0 is
     * treated as no mode chosen.
     */
    public static int I_NET_BANKING = 1, I_CHEQUE = 2, I_CASH_INDEX = 3, I_OTHERS = 4;
    private EditText mEdtDueAmount;
    private String[] mPaymentMode;
    /**
     * Set by the payment mode listener to the chosen entry's text, or to an empty string while
     * position 0 is selected.
     */
    private String mSelectedPaymentMode;
    private Spinner mSpnPaymentMode, mSpnBanks;

    private TransactionDetailsItem mTransactionDetailsItem;

    private EditText mEdtPaymentRef;
    private TextView mTxtDate;
    private TextView mTxtPaymentGate;
    private Button mBtnSave;
    /**
     * Bank name sent with the payment; empty while the placeholder row 0 is selected.
     */
    private String mSelectedBank = "";
    private String TAG =getClass().getSimpleName();
    /**
     * Payment date in yyyy-MM-dd form for the server, while mTxtDate shows dd-MM-yyyy;
     * initDateDialog and onDateSet always set both together.
     */
    private String date;

    /**
     * requestWindowFeature must come before setContentView, which runs later in onCreate, so the
     * title bar is removed here.
     */
    public PaymentDialog(MyProfileActivity myProfileActivity, TransactionDetailsItem item) {
        super(myProfileActivity);
        this.myProfileActivity = myProfileActivity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTransactionDetailsItem = item;
    }

    /**
     * Host activity, used to start the gateway page and notified by onSubmit.
     */
    private MyProfileActivity myProfileActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_refrence);
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews();
        initData();
        // Applied after the content view is set, so it works on the dialog's final window.
        Utility.setFullScreenDialog(this);
    }

    private void initViews() {
        mEdtDueAmount = (EditText) findViewById(R.id.edt_due_amount);
        mSpnPaymentMode = (Spinner) findViewById(R.id.spn_payment_mode);
        mSpnBanks = (Spinner) findViewById(R.id.spn_bank_list);
        mEdtPaymentRef = (EditText) findViewById(R.id.edt_payment_reference);
        mTxtDate = (TextView) findViewById(R.id.txt_date);
        mTxtPaymentGate = (TextView) findViewById(R.id.txtLaunchPaymentGate);
        mBtnSave = (Button) findViewById(R.id.btn_save);

        // Builds datePickerDialog before the click listener below can use it, and shows today's
        // date as the default.
        initDateDialog();

        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    AmountModel model = new AmountModel();
                    model.setCollectionId(mTransactionDetailsItem.getId());
                    // The amount is sent as a whole number; validate lets through only digits
                    // that fit an int.
                    model.setAmountPaid(Integer.parseInt(mEdtDueAmount.getText().toString().trim()));
                    model.setPaymentDate(date);
                    model.setReferenceNumber(mEdtPaymentRef.getText().toString());
                    model.setPaymentMode(mSelectedPaymentMode);
                    model.setBankName(mSelectedBank);
                    // The raw spinner position is sent as well, so the server gets the same index
                    // that the I_ constants use.
                    model.setPaymentModeIndex(mSpnPaymentMode.getSelectedItemPosition());

                    Log.d(TAG,model.toString());
                    // The dialog is passed along with the model so the task can reach it once the
                    // request has finished.
                    new AmountCollectionTask(getContext(), model, PaymentDialog.this).execute();
                }
            }
        });

        mTxtPaymentGate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only connectivity is checked here; when offline a toast is shown and no page
                // opens.
                if (Utility.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRAS_TITLE, getContext().getString(R.string.payment_gateway));
                    intent.putExtra(WebViewActivity.EXTRAS_URL, Web.PAYMENT_GATEWAY);
                    myProfileActivity.startActivity(intent);
                } else {
                    Toast.makeText(getContext(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The activity is notified before dismiss, so it can reload its payment data while the dialog
     * closes.
     */
    public void onSubmit() {
        myProfileActivity.onPaymentUpdate();
        dismiss();
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. The amount must be 1
     * to 9 digits after trimming: "1500" passes, while "15.00", "-5" and "" fail. Nine digits stay
     * at most 999,999,999, so the later Integer.parseInt cannot overflow.
     */
    private boolean validate() {
        if (!mEdtDueAmount.getText().toString().trim().matches("\\d{1,9}")) {
            Toast.makeText(getContext(), R.string.please_enter_due_amount, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mSelectedPaymentMode.toString())) {
            Toast.makeText(getContext(), R.string.please_select_payment_mode, Toast.LENGTH_SHORT).show();
            return false;
        } else if (( mSpnPaymentMode.getSelectedItemPosition() == I_CHEQUE ||mSpnPaymentMode.getSelectedItemPosition() == I_NET_BANKING )&&mSpnBanks.getSelectedItemPosition() ==0){
            Toast.makeText(getContext(),R.string.please_select_bank,Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (mSpnPaymentMode.getSelectedItemPosition() !=I_CASH_INDEX&&TextUtils.isEmpty(mEdtPaymentRef.getText().toString())) {
            Toast.makeText(getContext(), R.string.please_enter_payment_ref_number, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mTxtDate.getText().toString()) || mTxtDate.getText().toString().equals("Date")) {
            Toast.makeText(getContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();

            return false;
        } else {
            return true;
        }
    }

    //date dialog
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterForServer;

    private DatePickerDialog datePickerDialog;
    private Calendar selectedDate;
    private Calendar currentDate;

    /**
     * The picker opens on today's date. Calendar.MONTH is zero-based, which matches what
     * DatePickerDialog expects, so month is passed unchanged.
     */
    private void initDateDialog() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterForServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        mTxtDate.setText(dateFormatter.format(currentDate.getTime()));
        date = dateFormatterForServer.format(currentDate.getTime());
        datePickerDialog = new DatePickerDialog(getContext(), getPaymentDateListener(), year, month, day);
    }

    private DatePickerDialog.OnDateSetListener getPaymentDateListener() {
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                selectedDate = Calendar.getInstance();
                // set changes only the date fields and keeps the current time of day, which
                // neither formatter prints.
                selectedDate.set(year, monthOfYear, dayOfMonth);

                mTxtDate.setText(dateFormatter.format(selectedDate.getTime()));
                date = dateFormatterForServer.format(selectedDate.getTime());
            }
        };
        return callBack;
    }

    private void initData() {
        // Prefills the amount from the transaction; the user may edit it before saving, and
        // validate checks whatever text is left.
        mEdtDueAmount.setText(mTransactionDetailsItem.getAmount());
        setUpPaymentMode();
        setUpBanks();
    }

    private void setUpPaymentMode() {
        mPaymentMode = getContext().getResources().getStringArray(R.array.payment_mode);

        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item1, mPaymentMode);

        mSpnPaymentMode.setAdapter(adapter);

        mSpnPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clearing the mode leaves the visibility of the bank spinner and the reference
                // field as it was.
                if (position == 0) {
                    mSelectedPaymentMode = "";
                } else {
                    // Cash hides the bank and reference inputs and moves the bank spinner back to
                    // its placeholder, so its listener clears mSelectedBank and no earlier bank
                    // name is sent with a cash payment.
                    if (position == I_CASH_INDEX) {
                        mSpnBanks.setVisibility(View.GONE);
                        mEdtPaymentRef.setVisibility(View.GONE);
                        mSpnBanks.setSelection(0);
                    } else {
                        mEdtPaymentRef.setVisibility(View.VISIBLE);
                        mSpnBanks.setVisibility(View.VISIBLE);
                    }
                    mSelectedPaymentMode = mPaymentMode[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Parses the bank list JSON kept in preferences. The array is one longer than the list so that
     * slot 0 can hold the placeholder. With 20 banks there are 21 entries, and spinner position k
     * above 0 shows list item k-1.
     */
    private void setUpBanks() {
        Gson gson = new Gson();
        BankListResponse response = gson.fromJson(PreferenceUtility.getInstance(getContext()).getBankList(), BankListResponse.class);

        String[] bankList = new String[response.getIndianBanks().size() + 1];

        fillBankArray(response, bankList);

        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item1, bankList);
        mSpnBanks.setAdapter(adapter);

        setBankSelectionListener(bankList);
    }

    private void setBankSelectionListener(final String[] bankList) {
        mSpnBanks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Select Bank" placeholder, so no bank is recorded for it.
                if (position == 0) {
                    mSelectedBank = "";
                } else {
                    mSelectedBank = bankList[position];
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Writes the placeholder first, then shifts every bank name up by one slot to match the
     * spinner positions.
     */
    private void fillBankArray(BankListResponse response, String[] bankList) {
        bankList[0] = "Select Bank";

        List<IndianBanksItem> list = response.getIndianBanks();

        for (int i = 0; i < list.size(); i++) {
            bankList[i + 1] = list.get(i).getBankName();
        }
    }
}
