/*
 * Screen for adding a pre-approved visitor or, when a VisitorsItem arrives in the intent under
 * EXTRAS_VISITOR, editing one. onCreate sets up the toolbar, the date dialog, the views, the
 * reason spinner and the listeners, then prefills the form from the passed visitor. Leaving the
 * phone field with a new number clears the name and reason and runs GetVisitorDetail, which calls
 * back into setVisitorDetail to fill in known details. A photo from the camera or the gallery
 * reaches mCurrentPhotoPath through onActivityResult. Submit validates the fields and hands a new
 * VisitorsItem to AddUpdateVisitorTaskBase64, carrying the old id when editing.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ReasonOfVisitResponse;
import tech.torvotec.neighborhood.api.response.User;
import tech.torvotec.neighborhood.utils.DateUtility;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;

public class AddVisitorActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEdtVisitorPhn;
    private EditText mEdtVisitorName;
    private Spinner mSpnReason;
    private TextView mTxtVisitingDate;
    private ImageView mIvVisitor;
    private Button mBtnCancel;
    private Button mBtnSubmit;
    /**
     * Visitor being edited, or null when adding; it decides the button label, the prefill, the
     * date dialog's start date and whether the submitted item gets an id.
     */
    private VisitorsItem mVisitor;
    private ProgressDialog mProgress;
    private List<String> mReasonList;
    /**
     * Intent extra key under which a VisitorsItem is passed in to put the screen into edit mode.
     */
    public static String EXTRAS_VISITOR = "visitor";

    private DatePickerDialog mVisitingDateDialog;
    /**
     * Display format dd-MM-yyyy, used for mVisitingDate and the date label; onClick converts the
     * text to yyyy-MM-dd before submitting.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterForServer;
    /**
     * Chosen date as dd-MM-yyyy text; empty means no date has been picked, and validate rejects
     * that.
     */
    private String mVisitingDate = "";
    /**
     * Moment the date dialog was built during onCreate; a picked date must fall after it.
     */
    private Calendar currentDate;
    private Calendar mVisitingCal;
    /**
     * Local path of the image to submit; set only after a camera or gallery result succeeds,
     * otherwise null.
     */
    private String mCurrentPhotoPath;
    /**
     * File last handed to the camera; it becomes mCurrentPhotoPath only when the camera reports
     * RESULT_OK.
     */
    private String mCameraPhotoPath;
    private Uri imageUri;
    private String TAG = "AdVisitorActivity";
    /**
     * Selected reason text; it stays empty while the spinner's first entry is selected, which
     * validate rejects.
     */
    private String mReason = "";
    /**
     * Last number that was looked up or prefilled; the focus listener compares the field against
     * it so the same number is not fetched again.
     */
    private String mMobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen; its file path is kept to take the photo back.
        if (savedInstanceState != null) {
            mCameraPhotoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_add_visitor);
        Intent intent = getIntent();
        if (intent != null) {
            mVisitor = (VisitorsItem) intent.getSerializableExtra(EXTRAS_VISITOR);
        }
        // The order matters: initDateDialog reads mVisitor, so the extra must be read first;
        // fillReasons needs mSpnReason from initUi; and setListeners needs every view to exist.
        initToolbar();
        initDateDialog();
        initUi();
        fillReasons();
        setListeners();


        if (mVisitor != null) {

            mBtnSubmit.setText(R.string.update);
            mEdtVisitorName.setText(mVisitor.getVisitorName());
            mEdtVisitorPhn.setText(mVisitor.getMobileNo());
            // The prefilled number counts as looked up, so leaving the field unchanged keeps the
            // form.
            mMobileNo = mVisitor.getMobileNo();
            // The first entry is what the spinner listener treats as no reason, so only a match
            // further in is selected; -1 for an unknown reason leaves the default selection.
            int positionOfPreviousReason = mReasonList.indexOf(mVisitor.getReasonOfVisit());
            if (positionOfPreviousReason > 0) {
                mSpnReason.setSelection(positionOfPreviousReason);
            }
            if (!TextUtils.isEmpty(mVisitor.getPictureUrl())) {
                Neighborhood.getInstance().getPicasso();
                Picasso.with(this).load(mVisitor.getPictureUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(mIvVisitor);
            }
            // Stored visit dates are yyyy-MM-dd, but the form shows and keeps dd-MM-yyyy, so the
            // same text feeds both the label and mVisitingDate.
            String visitingDate = DateUtility.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy", mVisitor.getVisitDate());
            mTxtVisitingDate.setText(visitingDate);
            mVisitingDate = visitingDate;

        }
    }

    private void setListeners() {
        mBtnCancel.setOnClickListener(this);
        mIvVisitor.setOnClickListener(this);
        mTxtVisitingDate.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Spinner positions line up with mReasonList indexes because the adapter is built from
        // that list in the same order.
        mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mReason = "";
                } else {
                    mReason = mReasonList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEdtVisitorPhn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //if not in focus then go inside
                if (!hasFocus) {
                    String phoneNumber = mEdtVisitorPhn.getText().toString();
                    if (!phoneNumber.equals(mMobileNo)) {
                        if (Utility.isOnline(AddVisitorActivity.this)) {
                            // The name and reason are cleared before the lookup so the previous
                            // number's details don't stay. mMobileNo is updated before execute, so
                            // blurring again with the same text does not refire the lookup.
                            mEdtVisitorName.setText("");
                            mSpnReason.setSelection(0);
                            mMobileNo = phoneNumber;
                            new GetVisitorDetail(AddVisitorActivity.this, mMobileNo).execute();
                        } else {
                            Toast.makeText(AddVisitorActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Success callback from GetVisitorDetail. It sets the picture, the name and the reason only
     * when each one is present, so absent values leave the cleared fields as they are, and a
     * reason not in mReasonList is ignored. The selfie is only displayed: mCurrentPhotoPath is not
     * touched, so it is not submitted as the local image.
     */
    public void setVisitorDetail(User user) {

        if (!TextUtils.isEmpty(user.getSelfiePic())) {
            Neighborhood.getInstance().getPicasso();
            Picasso.with(this).load(user.getSelfiePic())
                    .placeholder(R.drawable.placeholder)
                    .into(mIvVisitor);
        }
        String name = Utility.getName(user.getFirstName(), user.getLastName());
        if (!TextUtils.isEmpty(name)) {
            mEdtVisitorName.setText(name);
        }
        if (!TextUtils.isEmpty(user.getmReasonOfVisit())) {
            if (mReasonList.contains(user.getmReasonOfVisit())) {
                mSpnReason.setSelection(mReasonList.indexOf(user.getmReasonOfVisit()));
            }
        }
    }

    private void initUi() {
        mTxtVisitingDate = findViewById(R.id.txtVisitingDate);
        mIvVisitor = findViewById(R.id.ivVisitor);
        mBtnCancel = findViewById(R.id.btnCancel);
        mBtnSubmit = findViewById(R.id.btnSubmit);
        mSpnReason = findViewById(R.id.input_reason);
        mEdtVisitorPhn = findViewById(R.id.edtVisitorPhn);
        mEdtVisitorName = findViewById(R.id.edtVisitorName);
    }

    /**
     * The reasons are JSON kept in preferences and parsed with Gson into ReasonOfVisitResponse;
     * their order becomes the spinner order.
     */
    private void fillReasons() {
        mReasonList = new Gson().fromJson(PreferenceUtility.getInstance(this).getReasonsOfVisit(), ReasonOfVisitResponse.class).getReasons();
        String[] items = mReasonList.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.reason_spinner_item, items);
        mSpnReason.setAdapter(adapter);
    }

    private void onVisitorImageClick() {
        // When permissions are missing, isStoragePermissionGranted has already requested them, and
        // the chooser opens only on a later tap that finds them granted.
        if (isStoragePermissionGranted()) {
            selectImage();
        } else {
            Toast.makeText(this, R.string.need_storage_and_camera_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        // The back arrow simply finishes the activity, like Cancel, without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the dialog once. It starts at today or, in edit mode, at the stored yyyy-MM-dd visit
     * date; if that date fails to parse, it falls back to today.
     */
    private void initDateDialog() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterForServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        if (mVisitor != null) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                cal.setTime(sdf.parse(mVisitor.getVisitDate()));
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mVisitingDateDialog = new DatePickerDialog(this, getVisitingListner(), year, month, day);
    }

    private DatePickerDialog.OnDateSetListener getVisitingListner() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day, so picking today gives a
                // moment after currentDate, which was taken when the screen opened, and is
                // accepted. Earlier days are rejected with a toast and leave mVisitingDate
                // unchanged.
                mVisitingCal = Calendar.getInstance();
                mVisitingCal.set(year, monthOfYear, dayOfMonth);
                if (mVisitingCal.getTimeInMillis() > (currentDate.getTimeInMillis())) {
                    mVisitingDate = dateFormatter.format(mVisitingCal.getTime());
                    mTxtVisitingDate.setText(mVisitingDate);
                } else {
                    Toast.makeText(AddVisitorActivity.this, R.string.please_select_todays_date_or_greater, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public void selectImage() {
        // Options are matched by their text below, so these labels and the equals checks must stay
        // identical.
        final CharSequence[] options = {"Take Photo", "Select from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddVisitorActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can take a picture; then nothing is
                    // started and the dialog just closes.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The camera writes straight to this content URI and returns no image
                            // data, so the file must exist before the intent starts. The authority
                            // string must match the FileProvider declared for the app.
                            Uri photoURI = FileProvider.getUriForFile(AddVisitorActivity.this,
                                    "tech.torvotec.neighborhood.provider",
                                    photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 0 selects the camera branch in onActivityResult.
                            startActivityForResult(takePictureIntent, 0);
                        }
                    }
                    dialog.dismiss();
                } else if (options[item].equals("Select from Gallery")) {
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 selects the gallery branch in onActivityResult.
                    startActivityForResult(pickPhotoIntent, 1);
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * createTempFile adds a unique part after the timestamped prefix, so two shots in the same
     * second still get distinct files in the app's external pictures folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        if (!image.exists()) {
            image.mkdir();
        }

        // The camera writes here; onActivityResult makes it the submitted local image only when
        // the camera returns RESULT_OK.
        mCameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putString("photo_path", mCameraPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result in either branch keeps the previous image and path.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Adopts the file prepared in createImageFile, which the camera has now
                    // filled.
                    mCurrentPhotoPath = mCameraPhotoPath;
                    imageUri = Uri.parse("file://" + mCurrentPhotoPath);
                    Neighborhood.getInstance().getPicasso();
                    Picasso.with(this).load(imageUri).into(mIvVisitor);
                    Log.d(TAG, "onActivityResult: camera : " + imageUri);
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    // A gallery pick is resolved through the MediaStore DATA column to a file
                    // path, because the submit sends a local path and not a content URI.
                    Uri selectedImage = data == null ? null : data.getData();
                    if (selectedImage != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        String picturePath = null;
                        // The provider may answer with no cursor, no row or no DATA column; then
                        // nothing is picked.
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        }
                        if (picturePath != null) {
                            mCurrentPhotoPath = picturePath;
                            imageUri = Uri.parse("file://" + picturePath);
                            Neighborhood.getInstance().getPicasso();
                            Picasso.with(this).load(imageUri).into(mIvVisitor);
                            Log.d(TAG, "onActivityResult: galary : " + imageUri);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 both storage write and camera must be granted. If either one is missing,
            // both are requested with request code 1 and false is returned, so the caller does not
            // go on.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCancel) {
            finish();
        } else if (v == mIvVisitor) {
            onVisitorImageClick();
        } else if (v == mTxtVisitingDate) {
            mVisitingDateDialog.show();
        } else if (v == mBtnSubmit) {
            if (validate()) {
                // A fresh VisitorsItem is built and only the id is copied from mVisitor, so an
                // edit without a new photo submits a null local path.
                VisitorsItem visitor = new VisitorsItem();
                visitor.setVisitorName(mEdtVisitorName.getText().toString());
                visitor.setMobileNo(mEdtVisitorPhn.getText().toString());
                // For example, dd-MM-yyyy text in mVisitingDate is reordered to yyyy-MM-dd for the
                // submitted item.
                String formatedDate = DateUtility.convertDateFormat("dd-MM-yyyy", "yyyy-MM-dd", mVisitingDate).trim();
                visitor.setVisitDate(formatedDate);
                visitor.setImgLocalPath(mCurrentPhotoPath);
                visitor.setReasonOfVisit(mReason);
                // Carrying the existing id is the only difference between an add and an edit
                // submission.
                if (mVisitor != null) {
                    visitor.setId(mVisitor.getId());
                }
                new AddUpdateVisitorTaskBase64(this, visitor).execute();
            }
        }
    }

    /**
     * Checks the phone, the name, the date and the reason in that order and stops at the first
     * empty one with its own toast; the photo is optional.
     */
    private boolean validate() {
        if (mEdtVisitorPhn.getText().length() == 0) {
            Toast.makeText(this, R.string.enter_visitor_mobile_number, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEdtVisitorName.getText().length() == 0) {
            Toast.makeText(this, R.string.enter_visitor_name, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mVisitingDate.isEmpty()) {
            Toast.makeText(this, R.string.select_visiting_date, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mReason.isEmpty()) {
            Toast.makeText(this, R.string.select_reason, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
