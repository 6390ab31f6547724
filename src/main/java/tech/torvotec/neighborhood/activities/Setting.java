/*
 * Settings screen that toggles a background emergency service and visitor notifications, manages
 * emergency contacts stored in a local database, and shows or edits an intercom number. onCreate
 * loads preferences first, then initUi sets each control from the current state, then initDB lists
 * the contacts, and setListeners attaches handlers last. Because the handlers come last, restoring
 * the switch positions neither starts or stops the service nor rewrites a preference. Adding and
 * editing contacts share one dialog that writes through OpenHelper and then rebuilds the whole
 * list. The intercom number is fetched from the server only when none is stored, and onResume
 * reloads it from preferences.
 */
package tech.torvotec.neighborhood.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.intercom.EditIntercomNumberActivity;
import tech.torvotec.neighborhood.activities.mysociety.GetIntercomNumberTask;
import tech.torvotec.neighborhood.activities.mysociety.OnIntercomStatusChange;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.model.EmergencyContact;
import tech.torvotec.neighborhood.services.EmergencyBgService;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;

/**
 * This class used for Managing Settings Activity.
 */

public class Setting extends AppCompatActivity implements OnIntercomStatusChange{
    private static final int REQUEST_SMS_PERMISSION = 101;
    private final static String TAG = "AppCompatActivity";
    private Switch mEmergencyService,mVisitorNotification;
    private TextView mTxtIntercomNumber;
    private Intent mSensorServiceIntent;
    private ImageView mIvAddEmergencyContact;
    private LinearLayout llEmergencyContacts;
    private RelativeLayout rlIntercomLayout;
    private OpenHelper openHelper;
    /**
     * The contact the open dialog is working on: the passed-in contact when editing, or a new one
     * when adding. addEmergencyContactDialog sets it, and the dialog's Save button fills and
     * stores it.
     */
    private EmergencyContact emergencyContact;
    private PreferenceUtility preferenceUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come before initUi, which reads several preferences.
        preferenceUtility = PreferenceUtility.getInstance(this);
        initUi();
        initDB();
        setListeners();
    }

    private void initDB() {
        openHelper = new OpenHelper(this);
        updateEmergencyContact();
    }

    /**
     * Removes every row and inflates one per stored contact, so after any insert, update or delete
     * the list matches the database.
     */
    private void updateEmergencyContact() {
        llEmergencyContacts.removeAllViews();
        List<EmergencyContact> emergencyContact = openHelper.getAllEmergencyContact();
        for (EmergencyContact item : emergencyContact) {
            addListItem(item);
        }
    }

    /**
     * The row's edit icon reopens the dialog for this contact. Its delete icon asks for
     * confirmation, deletes by id, and then rebuilds the list.
     */
    private void addListItem(final EmergencyContact item) {
        // Inflated with the container as parent but not attached, so layout parameters come from
        // llEmergencyContacts; addView at the end attaches the row.
        final View view = getLayoutInflater().inflate(R.layout.emergency_contact_layout, llEmergencyContacts, false);
        TextView txtShortName = (TextView) view.findViewById(R.id.txtShortName);
        TextView txtNumber = (TextView) view.findViewById(R.id.txtNumber);
        txtShortName.setText(item.getShortName());
        txtNumber.setText(item.getNumber());
        ImageView ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEmergencyContactDialog(item);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utility.showConfirmationDialog(Setting.this,"Confirmation","Do you really want to delete contact.", new OnConfirmationListener() {
                    @Override
                    public void onOk() {
                        openHelper.deleteEmergencyContact(item.getId());
                        updateEmergencyContact();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        llEmergencyContacts.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the number each time the screen comes back to the front, for example after
        // EditIntercomNumberActivity has changed it.
        if(preferenceUtility.isIntercomEnabled()) {
            mTxtIntercomNumber.setText(preferenceUtility.getIntercomNumber());
        }
    }

    private void initUi() {
        mEmergencyService = (Switch) findViewById(R.id.swhEmergency);
        mVisitorNotification = (Switch) findViewById(R.id.swh_visitor_notification);
        mIvAddEmergencyContact = (ImageView) findViewById(R.id.ivAddEmergency);
        llEmergencyContacts = (LinearLayout) findViewById(R.id.llEmergency);
        rlIntercomLayout = (RelativeLayout) findViewById(R.id.rlIntercom);
        mTxtIntercomNumber = (TextView) findViewById(R.id.txt_intercom_number);
        // The instance is created only to get its class for the service intent and for the running
        // check.
        EmergencyBgService emergencyService = new EmergencyBgService();
        mSensorServiceIntent = new Intent(this, emergencyService.getClass());
        // The switch is turned on only if the service is running now; otherwise it keeps the state
        // set by the layout.
        if (Utility.isServiceRunning(emergencyService.getClass(),this)) {
            mEmergencyService.setChecked(true);
        }
        if (preferenceUtility.isVisitorNotificationEnabled()){
            mVisitorNotification.setChecked(true);
        }else {
            mVisitorNotification.setChecked(false);
        }

        // The intercom row is shown only when the intercom is enabled and the user type is
        // "society_member"; otherwise it is hidden.
        if(preferenceUtility.isIntercomEnabled()&&preferenceUtility.getUserType().equals("society_member")) {
            // Fetches the number only when none is stored and the device is online. The result
            // arrives in onGetIntercomNumber.
            if(TextUtils.isEmpty(preferenceUtility.getIntercomNumber())&&Utility.isOnline(this)) {
                new GetIntercomNumberTask(this,this).execute();
            }

            rlIntercomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Setting.this, EditIntercomNumberActivity.class);
                    startActivity(i);
                }
            });
            // This may show an empty number until the fetch finishes.
            mTxtIntercomNumber.setText(preferenceUtility.getIntercomNumber());
        }else {
            rlIntercomLayout.setVisibility(View.GONE);
        }

    }

    private void setListeners() {
        mEmergencyService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Starts or stops the service directly without writing any preference. On the next
                // visit, initUi reads the switch state back from whether the service is running.
                if (isChecked) {
                    startService(mSensorServiceIntent);
                } else {
                    stopService(mSensorServiceIntent);
                }
            }
        });
        mVisitorNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the flag that initUi reads to set this switch on the next visit.
                if (isChecked) {
                    preferenceUtility.setVisitorNotificationEnabled(true);
                }else {
                    preferenceUtility.setVisitorNotificationEnabled(false);
                }
            }
        });
        mIvAddEmergencyContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null makes the dialog add a new contact.
                addEmergencyContactDialog(null);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_SMS_PERMISSION) {
            int result = grantResults[0];
        }
    }

    /**
     * Builds the add/edit dialog. A null contact means a new contact is added; otherwise the
     * fields are prefilled and the same object is updated. The email field is hidden.
     */
    private void addEmergencyContactDialog(EmergencyContact contact) {
        emergencyContact = contact;
        final Dialog dialog = new Dialog(Setting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_emergency_contact);
        final EditText edtNumber = (EditText) dialog.findViewById(R.id.edtNumber);
        // Tapping a field clears the error it is showing.
        edtNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNumber.setError(null);
            }
        });
        EditText edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
        edtEmail.setVisibility(View.GONE);
        final EditText edtShortName = (EditText) dialog.findViewById(R.id.edtShortName);
        edtShortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtShortName.setError(null);
            }
        });
        if(contact!=null) {
            edtNumber.setText(contact.getNumber());
            edtShortName.setText(contact.getShortName());
        }else {
            emergencyContact = new EmergencyContact();
        }
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be at least 10 characters after trimming, and the short name at
                // least one non-space character. For example, "98765 4321" passes (its inner space
                // counts toward the 10), while "12345" fails.
                if(edtNumber.getText().toString().trim().length()<10){
                    edtNumber.setError(getString(R.string.please_enter_valid_number));
                }else if(edtShortName.getText().toString().trim().length()<1){
                    edtShortName.setError(getString(R.string.please_enter_short_name));
                }else {
                    // The untrimmed text is stored, so any leading or trailing spaces that passed
                    // the length check are kept.
                    emergencyContact.setNumber(edtNumber.getText().toString());
                    emergencyContact.setShortName(edtShortName.getText().toString());
                    // A false result keeps the dialog open and shows the contact-already-exists
                    // message. A true result closes the dialog and rebuilds the list.
                    boolean isInsert = openHelper.insertAndUpdateIntoEmergencyContact(emergencyContact);
                    if (isInsert) {
                        dialog.dismiss();
                        updateEmergencyContact();
                    } else {
                        Toast.makeText(Setting.this, R.string.contact_already_exist, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onGetIntercomNumber(String number, String userName, boolean isIntercomEnabled) {
        preferenceUtility.setIntercomNumber(number);
        mTxtIntercomNumber.setText(number);
    }

    @Override
    public void onIntercomNumberSaved() {

    }

    @Override
    public void onIntercomNumberRemoved() {

    }
}
