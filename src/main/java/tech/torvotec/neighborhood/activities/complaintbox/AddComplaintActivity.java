/*
 * A full-screen form for filing a complaint. The user picks a complaint type from a spinner,
 * enters a summary and a description, and may attach a file from the in-app file explorer or an
 * image from the system picker. onCreate first reads the sub-category list from the intent, then
 * sets up the toolbar, views, adapters and click listeners in that order, because each later step
 * uses fields the earlier ones set. Picker results come back through onActivityResult, which
 * records the path and its label via setFilePath. Submit validates the form, packs it into a
 * ComplaintListItem and hands it to AddComplaintTask; on success onComplaintAdded finishes the
 * activity with result code 100.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintListItem;
import tech.torvotec.neighborhood.component.fileexplorer.NeighborhoodFileExplorer;

public class AddComplaintActivity extends AppCompatActivity implements OnComplaintAddListener {

    /**
     * Intent extra key under which the caller passes an ArrayList<String> of sub-categories;
     * onCreate reads it.
     */
    public static final String EXTRAS_SUB_CATEGORY = "sub_category";
    /**
     * Request code that tags the file explorer result in onActivityResult.
     */
    public static final int PICKFILE_RESULT_CODE = 101;
    private static final int SELECT_PICTURE = 102;

    /**
     * Null until the type spinner first reports a selection, and "" while the prompt at position 0
     * is selected; validate rejects both through TextUtils.isEmpty.
     */
    private String mComplaintType;

    private Spinner mSpnComplaintType;

    private EditText mEdtSummary;
    private EditText mEdtDescription;

    private Button mBtnAttachFile;
    private Button mSubmit;
    private Button mCancel;

    private TextView mTxtAttachmentName;

    private String[] mComplaintTypes;
    /**
     * Path of the chosen attachment. Null or "" means no file, and AddComplaintTask then sends no
     * file part.
     */
    private String mFilePath;

    private ImageView ivGallery;

    private ImageView ivAttachment;

    private Spinner mSpnComplaintSubType;
    private String mComplaintSubType;

    /**
     * Replaced in onCreate by the intent extra, so this initial empty list only lasts until then.
     */
    private ArrayList<String> mComplaintSubCategory = new ArrayList<>();

    public AddComplaintActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_complaint);
        // Unchecked cast: the caller must put an ArrayList<String> under EXTRAS_SUB_CATEGORY.
        mComplaintSubCategory = (ArrayList<String>) getIntent().getSerializableExtra(EXTRAS_SUB_CATEGORY);
        initToolbar();
        initUi();
        initAdapter();
        initBtnClickListener();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddComplaintActivity.this.finish();
            }
        });
    }

    private void initUi() {
        mSpnComplaintType = (Spinner) findViewById(R.id.spn_complaint_type);

        mSpnComplaintSubType = (Spinner) findViewById(R.id.spn_complaint_subtype);
        // The sub-type spinner starts hidden.
        mSpnComplaintSubType.setVisibility(View.GONE);
        // The first entry of this array acts as a prompt; the type listener treats position 0 as
        // "no type chosen".
        mComplaintTypes = getResources().getStringArray(R.array.complaint_types);
        mEdtSummary = (EditText) findViewById(R.id.edt_complaint_summary);
        mEdtDescription = (EditText) findViewById(R.id.edt_complaint_description);
        mSubmit = (Button) findViewById(R.id.btnSubmit);
        mCancel = (Button) findViewById(R.id.btnCancel);
        mBtnAttachFile = (Button) findViewById(R.id.btn_upload);
        ivGallery = (ImageView) findViewById(R.id.iv_gallery);
        ivAttachment = (ImageView) findViewById(R.id.iv_file);
        mTxtAttachmentName = (TextView) findViewById(R.id.txt_attachment_name);
    }

    private void initAdapter() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, mComplaintTypes);
        mSpnComplaintType.setAdapter(arrayAdapter);
        mSpnComplaintType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, choosing position 2 sets mComplaintType to mComplaintTypes[2], the
                // displayed string itself, which is later sent as complaint_type. Returning to
                // position 0 resets it to "".
                if (i == 0) {
                    mComplaintType = "";
                } else {
                    mComplaintType = mComplaintTypes[i];
                    if (i == 3) {
                        mSpnComplaintSubType.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The second adapter shows the sub-category list from the intent. Its position 0 is also
        // treated as a prompt and maps to "".
        arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, mComplaintSubCategory);
        mSpnComplaintSubType.setAdapter(arrayAdapter);
        mSpnComplaintSubType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mComplaintSubType = "";
                } else {
                    mComplaintSubType = mComplaintSubCategory.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initBtnClickListener() {
        // Inside this lambda, `this` is the activity, which serves both as the Context and as the
        // OnComplaintAddListener passed to the task.
        mSubmit.setOnClickListener(view -> {
            if (validate()) {
                ComplaintListItem complaintListItem = new ComplaintListItem();
                complaintListItem.setSummary(mEdtSummary.getText().toString());
                complaintListItem.setDescription(mEdtDescription.getText().toString());
                complaintListItem.setComplaintType(mComplaintType);
                complaintListItem.setFilePath(mFilePath);
                // The task runs asynchronously. On failure it only shows a toast, so the form
                // stays open with its input intact for another try.
                new AddComplaintTask(this, complaintListItem, this).execute();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddComplaintActivity.this.finish();
            }
        });

        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage read permission is checked before opening either picker. If it is
                // missing, only the request is made and nothing opens, so the user taps again
                // after granting.
                if (ContextCompat.checkSelfPermission(AddComplaintActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(AddComplaintActivity.this,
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
                if (ContextCompat.checkSelfPermission(AddComplaintActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(AddComplaintActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    openGallery();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; any other code is ignored.
        switch (requestCode) {
            case PICKFILE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    // The file explorer returns its choice in the FILE_PATH and FILE_NAME extras.
                    setFilePath(data.getStringExtra("FILE_PATH"),
                            data.getStringExtra("FILE_NAME"));
                } else {
                    // A cancelled pick clears the path to "" and restores the attach_file label,
                    // so no file is uploaded.
                    setFilePath("", getString(R.string.attach_file));
                }

                break;

            case SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The returned content URI is turned into a path string; its last segment
                    // becomes the label, e.g. "/storage/emulated/0/DCIM/IMG_1.jpg" is shown as
                    // "IMG_1.jpg".
                    String selectedImagePath = ImageFilePath.getPath(this, data.getData());
                    setFilePath(selectedImagePath, new File(selectedImagePath).getName());
                } else {
                    // A cancelled gallery pick also clears the path, but shows the no_attachment
                    // label instead of attach_file.
                    setFilePath("", getString(R.string.no_attachment));
                }

                break;
        }
    }

    private void attachFile() {
        openFilePicker();
    }

    /**
     * Checks the type, then the summary, then the description, and stops at the first missing one
     * with its own toast. The attachment is optional and is not checked.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mComplaintType)) {
            Toast.makeText(AddComplaintActivity.this, R.string.please_select_complaint_type, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mEdtSummary.getText())) {
            Toast.makeText(AddComplaintActivity.this, R.string.please_add_complaint_summary, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mEdtDescription.getText())) {
            Toast.makeText(AddComplaintActivity.this, R.string.please_add_complaint_description, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Keeps the visible attachment label and the path that gets submitted in step; every picker
     * outcome goes through here.
     */
    public void setFilePath(String path, String displayName) {
        mTxtAttachmentName.setText(displayName);
        this.mFilePath = path;
    }

    @Override
    public void onComplaintAdded(ComplaintListItem complaintListItem) {
        // The caller receives result code 100 before this activity closes.
        setResult(100);
        finish();
    }

    public void openFilePicker() {
        // Explicit intent to the in-app explorer; its reply arrives in onActivityResult under
        // PICKFILE_RESULT_CODE.
        Intent intent = new Intent(AddComplaintActivity.this, NeighborhoodFileExplorer.class);
        startActivityForResult(intent, PICKFILE_RESULT_CODE);
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

}
