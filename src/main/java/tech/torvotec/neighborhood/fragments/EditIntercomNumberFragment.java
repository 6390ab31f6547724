/*
 * Lets the member edit, save and remove their intercom numbers. onViewCreated fills the primary
 * field from PreferenceUtility and, when online, starts GetIntercomNumberTask with this fragment
 * as its OnIntercomStatusChange. Save checks both fields and, if online, passes them with a "1" or
 * "0" shareable flag to SaveIntercomTask. The values sent are kept in mNumber and mSecondaryNumber
 * for the saved callback. Remove asks for confirmation first; RemoveIntercomNumberTask then posts
 * to the server and, on success, clears the form and the stored values.
 */
package tech.torvotec.neighborhood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.mysociety.GetIntercomNumberTask;
import tech.torvotec.neighborhood.activities.mysociety.OnIntercomStatusChange;
import tech.torvotec.neighborhood.activities.mysociety.SaveIntercomTask;
import tech.torvotec.neighborhood.api.response.CommonResponse;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

/**
 * The member's intercom numbers: a primary number, an optional secondary one and whether other
 * members may see them. Shows the stored number at once and the saved ones once read from the
 * server; saving and removing also update the stored values the drawer and Settings show.
 */
public class EditIntercomNumberFragment extends Fragment implements OnIntercomStatusChange {

    private EditText mEdtNumber;
    private EditText mEdtSecondaryNumber;
    private CheckBox mChkShareable;
    private PreferenceUtility mPreference;
    /**
     * These are the values given to the last SaveIntercomTask. onIntercomNumberSaved stores these
     * rather than re-reading the fields, which may have been edited since.
     */
    private String mNumber;
    private String mSecondaryNumber;

    public EditIntercomNumberFragment() {
        // Required empty public constructor
    }

    public static EditIntercomNumberFragment newInstance() {
        return new EditIntercomNumberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_intercom_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored values come from PreferenceUtility, so the field has something to show while
        // the server call is still running.
        mPreference = PreferenceUtility.getInstance(getActivity());
        mEdtNumber = (EditText) view.findViewById(R.id.edtIntercomNumber);
        mEdtSecondaryNumber = (EditText) view.findViewById(R.id.edtSecondaryNumber);
        mChkShareable = (CheckBox) view.findViewById(R.id.chkShareable);
        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        Button btnRemove = (Button) view.findViewById(R.id.btnRemove);

        // Only the primary number is filled from storage. The secondary field and the checkbox
        // stay empty until onGetIntercomNumber.
        mEdtNumber.setText(mPreference.getIntercomNumber());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNumbers();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms. If the device is offline at that
                // moment, the user gets a toast instead.
                Utility.showConfirmationDialog(getActivity(), getString(R.string.confirmation),
                        getString(R.string.do_you_really_want_to_remove_intercom_number), new OnConfirmationListener() {
                            @Override
                            public void onOk() {
                                if (Utility.isOnline(getActivity())) {
                                    new RemoveIntercomNumberTask(getActivity()).execute();
                                } else {
                                    Toast.makeText(getActivity(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        // Offline, no fetch is made, and the form keeps only the stored number.
        if (Utility.isOnline(getActivity())) {
            new GetIntercomNumberTask(getActivity(), this).execute();
        }
    }

    /**
     * Both numbers need at least 10 characters after trimming; the secondary one may be left empty.
     */
    private void saveNumbers() {
        mNumber = mEdtNumber.getText().toString().trim();
        mSecondaryNumber = mEdtSecondaryNumber.getText().toString().trim();
        // Example: " 98765 43210 " trims to 11 characters and passes, while "12345" puts an error
        // on the first field. The checks stop at the first failure, so only one message shows at a
        // time.
        if (mNumber.length() < 10) {
            mEdtNumber.setError(getString(R.string.please_enter_valid_number));
        } else if (mSecondaryNumber.length() > 0 && mSecondaryNumber.length() < 10) {
            mEdtSecondaryNumber.setError(getString(R.string.please_enter_valid_number));
        } else if (!Utility.isOnline(getActivity())) {
            Toast.makeText(getActivity(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        } else {
            // The shareable choice is sent as the string "1" or "0", not as a boolean.
            new SaveIntercomTask(getActivity(), this, mNumber, mSecondaryNumber,
                    mChkShareable.isChecked() ? "1" : "0").execute();
        }
    }

    @Override
    public void onIntercomNumberSaved() {
        // The numbers captured in saveNumbers are stored together with the checkbox as it is now.
        mPreference.setIntercomNumber(mNumber);
        mPreference.setSecondaryIntercomNumber(mSecondaryNumber);
        mPreference.setIntercomNumberShareable(mChkShareable.isChecked());
        Toast.makeText(getActivity(), R.string.intercom_number_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onIntercomNumberRemoved() {
        // Both the form and the stored values are cleared, so Settings and the drawer no longer
        // show the removed numbers.
        mEdtNumber.setText("");
        mEdtSecondaryNumber.setText("");
        mChkShareable.setChecked(false);
        mPreference.setIntercomNumber("");
        mPreference.setSecondaryIntercomNumber("");
        mPreference.setIntercomNumberShareable(false);
    }

    @Override
    public void onGetIntercomNumber(String number, String secondaryNumber, boolean numberShareable) {
        // The fetch can finish after the view is gone. The result is then dropped instead of being
        // written into fields that are no longer shown.
        if (getView() == null) {
            return;
        }
        mEdtNumber.setText(number);
        mEdtSecondaryNumber.setText(secondaryNumber);
        mChkShareable.setChecked(numberShareable);
    }

    /**
     * Removes the flat's intercom numbers on the server; the server's message is shown either way.
     */
    private class RemoveIntercomNumberTask extends AsyncTask<Object, Object, CommonResponse> {

        /**
         * The context that builds the progress dialog and the toasts.
         */
        private Context mContext;
        private ProgressDialog pDialog;

        RemoveIntercomNumberTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // A dialog that can't be cancelled blocks the form until the server answers.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected CommonResponse doInBackground(Object... objects) {
            try {
                // The body is an empty JSON object; nothing but the call itself, and any headers
                // Networking adds, goes out.
                String response = new Networking().doPostRequestWithHeader(mContext, Web.REMOVE_INTERCOM_NUMBER, "{}");
                return new Gson().fromJson(response, CommonResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // A network or parse failure returns null, and onPostExecute turns that into a generic
            // error toast.
            return null;
        }

        @Override
        protected void onPostExecute(CommonResponse response) {
            super.onPostExecute(response);
            // The dialog is closed before the outcome is checked, so it goes away on every path.
            pDialog.cancel();
            if (response == null) {
                Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
            // Only a success clears the form and the stored numbers; a refusal leaves them as they
            // were.
            if (response.isSuccess()) {
                onIntercomNumberRemoved();
            }
        }
    }
}
