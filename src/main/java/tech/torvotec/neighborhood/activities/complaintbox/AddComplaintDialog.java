/*
 * The same complaint form as AddComplaintActivity, shown as a full-screen Dialog on top of
 * ComplaintBoxActivity and without the sub-type spinner. The constructor stores the dialog in the
 * host's mAddComplaintDialog field. The pickers are started through the host's openFilePicker and
 * openGallery, because a Dialog has no onActivityResult of its own. setFilePath is public so the
 * attachment can be set from outside. Submit runs AddComplaintTask with this dialog as the
 * listener; on success the dialog tells the host through complaintAdded and then dismisses itself.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintListItem;
import tech.torvotec.neighborhood.utils.Utility;

public class AddComplaintDialog extends Dialog implements OnComplaintAddListener {

    private String mComplaintType;

    private Spinner mSpnComplaintType;

    private EditText mEdtSummary;
    private EditText mEdtDescription;

    private Button mBtnAttachFile;
    private Button mSubmit;
    private Button mCancel;

    private TextView mTxtAttachmentName;

    private String[] mComplaintTypes;
    private String mFilePath;

    /**
     * The host activity is used for permission requests, for launching the pickers and for
     * reporting a successful submission.
     */
    private ComplaintBoxActivity mActivity;

    private ImageView ivGallery;

    private ImageView ivAttachment;

    public AddComplaintDialog(@NonNull ComplaintBoxActivity activity) {
        super(activity);
        mActivity = activity;
        // The host keeps this reference to the currently open form in its mAddComplaintDialog
        // field.
        activity.mAddComplaintDialog = this;
        // requestWindowFeature must run before setContentView, which happens in onCreate, so it is
        // called in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_complaint);
        // Applied after setContentView, once the dialog has its content.
        Utility.setFullScreenDialog(this);
        mSpnComplaintType = (Spinner) findViewById(R.id.spn_complaint_type);
        mComplaintTypes = getContext().getResources().getStringArray(R.array.complaint_types);
        mEdtSummary = (EditText) findViewById(R.id.edt_complaint_summary);
        mEdtDescription = (EditText) findViewById(R.id.edt_complaint_description);
        mSubmit = (Button) findViewById(R.id.btnSubmit);
        mCancel = (Button) findViewById(R.id.btnCancel);
        mBtnAttachFile = (Button) findViewById(R.id.btn_upload);
        ivGallery = (ImageView) findViewById(R.id.iv_gallery);
        ivAttachment = (ImageView) findViewById(R.id.iv_file);
        mTxtAttachmentName = (TextView) findViewById(R.id.txt_attachment_name);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, mComplaintTypes);
        mSpnComplaintType.setAdapter(arrayAdapter);
        mSpnComplaintType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt entry and maps to "", which validate rejects; any other
                // position stores the displayed string.
                if (i == 0) {
                    mComplaintType = "";
                } else {
                    mComplaintType = mComplaintTypes[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    ComplaintListItem complaintListItem = new ComplaintListItem();
                    complaintListItem.setSummary(mEdtSummary.getText().toString());
                    complaintListItem.setDescription(mEdtDescription.getText().toString());
                    complaintListItem.setComplaintType(mComplaintType);
                    complaintListItem.setFilePath(mFilePath);
                    // The dialog passes itself as the listener, so a successful upload comes back
                    // to onComplaintAdded below.
                    new AddComplaintTask(AddComplaintDialog.this.getContext(), complaintListItem, AddComplaintDialog.this).execute();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddComplaintDialog.this.dismiss();
            }
        });

        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(AddComplaintDialog.this.getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // requestPermissions needs an Activity, so the host is passed rather than
                    // getContext(); the grant result goes to the host's onRequestPermissionsResult
                    // and nothing opens on this tap.
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    attachFile();
                }
            }
        });

        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(AddComplaintDialog.this.getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    // The host starts the gallery picker, so the selected image is delivered to
                    // the host's onActivityResult.
                    mActivity.openGallery();
                }
            }
        });


    }

    private void attachFile() {
        mActivity.openFilePicker();
    }

    /**
     * Checks the type, then the summary, then the description, and toasts the first one that is
     * missing; the attachment is optional.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mComplaintType)) {
            Toast.makeText(getContext(), R.string.please_select_complaint_type, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mEdtSummary.getText())) {
            Toast.makeText(getContext(), R.string.please_add_complaint_summary, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mEdtDescription.getText())) {
            Toast.makeText(getContext(), R.string.please_add_complaint_description, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Updates the label and the path that Submit sends together.
     */
    public void setFilePath(String path, String displayName) {
        mTxtAttachmentName.setText(displayName);
        this.mFilePath = path;
    }

    @Override
    public void onComplaintAdded(ComplaintListItem complaintListItem) {
        // The host is notified before the dialog is dismissed.
        mActivity.complaintAdded();
        dismiss();
    }
}
