/*
 * Collects an ad's type, category, text fields, contact number and up to four images, then either
 * posts a new ad through PostBSRAdTask or, when an AdsItem arrives in the launching intent, fills
 * the form from it and sends the edited item through UpdateAdTask. onCreate runs initUi first
 * because initAdapter, initBtnClickListener and setData all use the views and string arrays it
 * loads, and setData comes last so the spinner selections it makes reach the listeners initAdapter
 * installed. Images come from the gallery or camera through onActivityResult into mImgArrayList,
 * which the pager adapter displays and deleteImage can shrink. checkIsImageAvailable then shows or
 * hides the pager frame and arrows. Either task reports back through onBSRAdded or onAdUpdated,
 * which set BuySaleRent.REFRESH_DATA and close the screen.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.complaintbox.ImageFilePath;
import tech.torvotec.neighborhood.api.response.AdsItem;
import tech.torvotec.neighborhood.api.response.ImagesItem;

public class PostBSR extends AppCompatActivity implements ImageFragment.OnImageDelete, OnAdUpdateListener {

    private ImageView mBtnCamera;
    private ImageView mBtnGallery;
    private String[] mAdTypes;
    private Spinner mSpnAdType;
    private Spinner mSpnAdCategoryType;
    private EditText mEdtTitle;
    private EditText mEdtDescription;
    private EditText mEdtCity;
    private EditText mEdtArea;
    private Button mSubmit;
    private Button mCancel;
    private EditText mEdtPhoneNumber;
    /**
     * Local file paths of picked or captured images, in the order added. onActivityResult rejects
     * duplicates and the click handlers stop adding at four. The same list object is handed to the
     * pager adapter in new-ad mode and to the Ad on submit.
     */
    private ArrayList<String> mImgArrayList = new ArrayList<>();
    private ViewPager mViewPager;
    private String mAdType;
    private String[] mAdCategoryTypes;
    private String mAdCategoryType;
    private FrameLayout frmLayout;
    private static final String TAG = "PostBSR";
    private FragmentPagerAdapter mPagerAdapter;
    private ImageButton ibLeft;
    private ImageButton ibRight;
    private static final int SELECT_PICTURE = 101;
    private static final int OPEN_CAMERA = 102;
    /**
     * Absolute path of the file handed to the camera app, set in createImageFile and read back in
     * the OPEN_CAMERA branch of onActivityResult.
     */
    private String mCurrentPhotoPath;
    /**
     * Non-null only in edit mode. Its presence switches setData, initAdapter, the submit handler
     * and validate into edit behaviour.
     */
    private AdsItem mAdItem;
    private CircleIndicator indicator;
    private RelativeLayout mLLAdImage;
    /**
     * Shares the value 101 with SELECT_PICTURE, but permission results and activity results arrive
     * through separate callbacks, so the codes do not collide.
     */
    private int REQUEST_STORAGE_PERMISSION = 101;
    private int REQUEST_CAMERA_PERMISSION = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen; its file path is kept to take the photo back.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_post_bsr);
        // A fresh list on every creation, so images picked before a recreation are not restored;
        // only the photo path is.
        mImgArrayList = new ArrayList<>();
        final Intent intent = getIntent();
        if (intent != null) {
            mAdItem = (AdsItem) intent.getSerializableExtra(ViewBSR.EXTRAS_AD_ITEM);
        }
        initToolbar();
        initUi();
        initAdapter();
        initBtnClickListener();
        if (mAdItem != null) {
            setData();
        }
    }

    /**
     * Selects the spinner entry whose text equals the ad's stored type and category. If none
     * matches, the spinner stays at index 0, which the listeners turn into an empty value that
     * validate rejects. The image picker area is hidden in edit mode.
     */
    private void setData() {
        if (mAdItem != null) {
            mLLAdImage.setVisibility(View.GONE);
            for (int i = 0; i < mAdTypes.length; i++) {
                if (mAdTypes[i].equals(mAdItem.getAdType())) {
                    mSpnAdType.setSelection(i);
                }
            }
            for (int i = 0; i < mAdCategoryTypes.length; i++) {
                if (mAdCategoryTypes[i].equals(mAdItem.getAdCategory())) {
                    mSpnAdCategoryType.setSelection(i);
                }
            }
            mEdtTitle
                    .setText(mAdItem.getAdTitle());
            mEdtCity
                    .setText(mAdItem.getCity());
            mEdtArea
                    .setText(mAdItem.getArea());
            mEdtPhoneNumber
                    .setText(mAdItem.getContactNumber());
            mEdtDescription
                    .setText(mAdItem.getDescription());
        }
    }

    /**
     * The Up arrow simply finishes the activity, the same as Cancel.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // ACTION_GET_CONTENT returns a content Uri, which onActivityResult turns into a file path
        // with ImageFilePath.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    /**
     * Example: with no images the whole frame is hidden; with one the arrows are hidden because
     * there is nothing to page to; with two or more both arrows show.
     */
    private void checkIsImageAvailable() {
        if (mImgArrayList.isEmpty()) {
            frmLayout.setVisibility(View.GONE);
        } else {
            frmLayout.setVisibility(View.VISIBLE);
            if (mImgArrayList.size() == 1) {
                ibLeft.setVisibility(View.GONE);
                ibRight.setVisibility(View.GONE);
            } else {
                ibLeft.setVisibility(View.VISIBLE);
                ibRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    /**
     * Cancelled results change nothing. On success both branches add the path only if it is new,
     * push the list to the adapter and jump to the last page so the newest image is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            case SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The path, not the Uri, is kept because the upload task later decodes each
                    // image from disk.
                    String selectedImagePath = ImageFilePath.getPath(this, data.getData());
                    if (!mImgArrayList.contains(selectedImagePath)) {
                        mImgArrayList.add(selectedImagePath);
                    } else {
                        Toast.makeText(this, R.string.image_already_added, Toast.LENGTH_SHORT).show();
                    }
                    mPagerAdapter.setItemData(mImgArrayList);
                    mViewPager.setCurrentItem(mImgArrayList.size() - 1);
                    checkIsImageAvailable();
                }
                break;
            case OPEN_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the FileProvider Uri given in openCamera, so the photo
                    // is taken from mCurrentPhotoPath rather than from the result intent; this Uri
                    // is only logged.
                    uri = Uri.parse("file://" + mCurrentPhotoPath);
                    Log.d(TAG, "onActivityResult: camera : " + uri);
                    if (!mImgArrayList.contains(mCurrentPhotoPath)) {
                        mImgArrayList.add(mCurrentPhotoPath);
                    } else {
                        Toast.makeText(this, R.string.image_already_added, Toast.LENGTH_SHORT).show();
                    }
                    mPagerAdapter.setItemData(mImgArrayList);
                    mViewPager.setCurrentItem(mImgArrayList.size() - 1);
                    checkIsImageAvailable();
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0) {
            int result = grantResults[0];
        }
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    /**
     * Adds the two check results: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum
     * is 0 only when both are granted. When either is missing it requests both and returns false,
     * so the caller does not open the picker on that tap.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("PostBSR", "Permission is granted");
                return true;
            } else {
                Log.v("PostBSR", "Permission is revoked");
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("PostBSR", "Permission is granted");
            return true;
        }
    }

    /**
     * Same pattern as isStoragePermissionGranted, for CAMERA alone.
     */
    private boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("PostBSR", "Permission is granted");
                return true;
            } else {
                Log.v("PostBSR", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("PostBSR", "Permission is granted");
            return true;
        }
    }

    private void initBtnClickListener() {
        mBtnGallery.setOnClickListener(v -> {
            // With four images already in the list the tap only shows a toast; with three, one
            // more may be added.
            if (mImgArrayList.size() < 4) {
                if (isStoragePermissionGranted()) {
                    openGallery();
                }
            } else {
                Toast.makeText(PostBSR.this, R.string.you_can_not_add_more_than_4_images, Toast.LENGTH_SHORT).show();
            }
        });

        mBtnCamera.setOnClickListener(v -> {
            if (mImgArrayList.size() < 4) {
                // Storage is checked first; if that triggers a request, && skips the camera check,
                // so camera permission is asked for on a later tap.
                if (isStoragePermissionGranted() && isCameraPermissionGranted()) {
                    openCamera();
                }
            } else {
                Toast.makeText(PostBSR.this, R.string.you_can_not_add_more_than_4_images, Toast.LENGTH_SHORT).show();
            }
        });

        // Nothing is sent unless validate passes. A new ad is built as an Ad carrying the image
        // paths for multipart upload; an edit copies the form into the existing AdsItem and sends
        // it with UpdateAdTask, passing this activity along.
        mSubmit.setOnClickListener(v -> {

            if (validate()) {
                if (mAdItem == null) {
                    Ad ad = new Ad();
                    ad.setAdType(mAdType);
                    ad.setAdCategoryType(mAdCategoryType);
                    ad.setAdTitle(mEdtTitle.getText().toString());
                    ad.setAdDescription(mEdtDescription.getText().toString());
                    ad.setAdCity(mEdtCity.getText().toString());
                    ad.setAdArea(mEdtArea.getText().toString());
                    ad.setAdPhoneNumber(mEdtPhoneNumber.getText().toString());
                    ad.setImgList(mImgArrayList);
                    new PostBSRAdTask(PostBSR.this, ad).execute();
                } else {
                    mAdItem.setAdTitle(mEdtTitle.getText().toString());
                    mAdItem.setAdType(mAdType);
                    mAdItem.setAdCategory(mAdCategoryType);
                    mAdItem.setDescription(mEdtDescription.getText().toString());
                    mAdItem.setCity(mEdtCity.getText().toString());
                    mAdItem.setArea(mEdtArea.getText().toString());
                    mAdItem.setContactNumber(mEdtPhoneNumber.getText().toString());
                    new UpdateAdTask(mAdItem, PostBSR.this, this).execute();
                }
            }

        });

        mCancel.setOnClickListener(v -> PostBSR.this.finish());
    }

    /**
     * In edit mode the pager shows the ad's stored image URLs with a null callback instead of this
     * activity; if the ad has no images the pager and indicator are hidden and mPagerAdapter stays
     * null. In new-ad mode the adapter wraps mImgArrayList with this activity as the OnImageDelete
     * callback.
     */
    private void initAdapter() {
        if (mAdItem != null) {
            final List<ImagesItem> imgList = mAdItem.getImages();
            if (imgList.size() > 0) {
                mViewPager.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                ArrayList<String> stringArrayList = new ArrayList<>();
                for (ImagesItem imagesItem : imgList) {
                    stringArrayList.add(imagesItem.getImageUrl());
                }
                mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), stringArrayList, null);
            } else {
                mViewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
        } else {
            mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mImgArrayList, this);
        }
        mViewPager.setAdapter(mPagerAdapter);
        indicator.setViewPager(mViewPager);
        // This keeps the indicator dots in step when setItemData changes the page count. An ad
        // edited without images has no pager adapter.
        if (mPagerAdapter != null)
            mPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mAdTypes);
        mSpnAdType.setAdapter(adapter);
        mSpnAdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 of each array acts as a placeholder: choosing it stores an empty string,
                // which validate reports as no selection.
                if (position == 0) {
                    mAdType = "";
                } else {
                    mAdType = mAdTypes[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, mAdCategoryTypes);

        mSpnAdCategoryType.setAdapter(adapter2);
        mSpnAdCategoryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same placeholder rule as the type spinner: index 0 leaves the category empty.
                if (position == 0) {
                    mAdCategoryType = "";
                } else {
                    mAdCategoryType = mAdCategoryTypes[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the spinner arrays from resources here, which is why initAdapter and setData must run
     * after this method.
     */
    private void initUi() {
        mSpnAdType = findViewById(R.id.spn_ad_type);
        mSpnAdCategoryType = findViewById(R.id.spn_ad_category);
        frmLayout = findViewById(R.id.frmLayout);
        mAdTypes = getResources().getStringArray(R.array.bsr_types);
        mAdCategoryTypes = getResources().getStringArray(R.array.bsr_category);
        mEdtTitle = findViewById(R.id.edt_title);
        mEdtCity = findViewById(R.id.edt_city);
        mEdtArea = findViewById(R.id.edt_area);
        mEdtPhoneNumber = findViewById(R.id.edt_phone);
        mEdtDescription = findViewById(R.id.edt_description);
        mViewPager = findViewById(R.id.view_pager);
        mBtnCamera = findViewById(R.id.btnTakePic);
        mBtnGallery = findViewById(R.id.btnGallery);
        mSubmit = findViewById(R.id.btnSubmit);
        mCancel = findViewById(R.id.btnCancel);
        mLLAdImage = findViewById(R.id.ll_ad_image);
        indicator = findViewById(R.id.indicator);
        ibLeft = findViewById(R.id.left_nav);
        ibRight = findViewById(R.id.right_nav);
        // Steps back one page and stays on page 0 when already there.
        ibLeft.setOnClickListener(v -> {
            int cpos = mViewPager.getCurrentItem();
            if (cpos > 0) {
                mViewPager.setCurrentItem(--cpos);
            } else if (cpos == 0) {
                mViewPager.setCurrentItem(cpos);
            }
        });

        // Steps forward with no upper check; ViewPager clamps setCurrentItem to its last page.
        ibRight.setOnClickListener(v -> {
            int cpos = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(++cpos);
        });
    }

    /**
     * Checks fields top to bottom and toasts only the first problem found. The phone number is
     * optional: empty passes, but any entry shorter than 10 characters fails, so 9 digits fail and
     * 10 pass. At least one image is required only for a new ad.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mAdType)) {
            Toast.makeText(this, R.string.please_select_ad_type, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mAdCategoryType)) {
            Toast.makeText(this, R.string.please_select_ad_category_type, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEdtTitle.getText())) {
            Toast.makeText(this, R.string.please_enter_ad_title, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEdtDescription.getText())) {
            Toast.makeText(this, R.string.please_enter_ad_description, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEdtCity.getText())) {
            Toast.makeText(this, R.string.please_enter_city, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEdtArea.getText())) {
            Toast.makeText(this, R.string.please_enter_area, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isEmpty(mEdtPhoneNumber.getText()) && (mEdtPhoneNumber.getText().length() < 10)) {
            Toast.makeText(this, R.string.please_enter_valid_number, Toast.LENGTH_SHORT).show();
            return false;

        } else if (mAdItem == null && mImgArrayList.size() == 0) {
            Toast.makeText(this, R.string.please_add_atlease_one_image, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Called by PostBSRAdTask after a response that reports success.
     */
    public void onBSRAdded() {
        finish();
        BuySaleRent.REFRESH_DATA = true;
    }

    @Override
    public void deleteImage(String url) {
        if (mImgArrayList.contains(url)) {
            mImgArrayList.remove(url);
            mPagerAdapter.setItemData(mImgArrayList);
        }
        checkIsImageAvailable();
    }

    /**
     * createTempFile makes an empty file with a unique name built from the timestamp prefix and
     * .jpg, in the app's external pictures directory, so the camera has a target to write into.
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
        if (!image.exists())
            image.mkdir();
        // Recorded here so the OPEN_CAMERA result can find the photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE or the file cannot be created. The
     * file is shared as a FileProvider content Uri, whose authority string must match the provider
     * declared for the app.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.w(TAG, "Cannot create the photo file", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        "tech.torvotec.neighborhood.provider",
                        photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, OPEN_CAMERA);
            }
        }
    }

    @Override
    public void onAdUpdated() {
        BuySaleRent.REFRESH_DATA = true;
        finish();
    }
}
