/*
 * Collects a new member's registration details on one screen and sends them to the server as one
 * JSON request. The user first picks a city, and populateCities stores its id. That id gates the
 * society list, which GetSocietyList fetches by city. A society that carries a unique code hides
 * the rest of the form until that code is typed back and verified. Picking a flat runs
 * GetFlatList, which reloads the wings and flats from the server into the local database before
 * its dialog reads them. Vehicle numbers live in two in-memory lists shown by recycler adapters,
 * and a camera or gallery photo is kept as a file URI. On submit, validate gates RegisterProfile,
 * which scales, rotates and Base64-encodes the photo, joins the vehicle lists and posts
 * everything. On success it stores the returned user id and opens the approval screen.
 */
package tech.torvotec.neighborhood.activities.signup;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.ApprovalActivity;
import tech.torvotec.neighborhood.activities.LoginActivity;
import tech.torvotec.neighborhood.adaptors.OnvehicleListClickedListener;
import tech.torvotec.neighborhood.adaptors.VehiclesListAdaptor;
import tech.torvotec.neighborhood.api.response.CitiesItem;
import tech.torvotec.neighborhood.api.response.SocietyListItem;
import tech.torvotec.neighborhood.api.response.SocietyResponse;
import tech.torvotec.neighborhood.component.fileexplorer.NeighborhoodFileExplorer;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.ScalingUtilities;
import tech.torvotec.neighborhood.utils.Web;
/**
 * One onClick dispatches every tappable view on the form. onListClicked is the callback through
 * which the vehicle adapters report a number to remove.
 */
public class CreateMyProfileActivity extends AppCompatActivity implements View.OnClickListener, OnvehicleListClickedListener {

    private static final String TAG = "CreateMyProfile";

    private EditText et_ownerName, et_phone, et_email, et_pasword, et_confirmPass, et_dob;
    private EditText tv_flat;
    private EditText tv_twowheelerNo, tv_fourWheelerNo;
    private EditText tv_society;
    private EditText etCity;
    private EditText etDoc;
    ImageView profile_img;
    RadioGroup radioSexGroup;
    /**
     * These are the same list objects handed to adaptorBike and adaptorCar, so they are changed in
     * place and then the matching adapter is notified. Replacing them with new lists would detach
     * them from the adapters.
     */
    ArrayList<String> bikes, cars;
    Button btn_submit, btn_cancel;
    ImageView img_upload;
    /**
     * Absolute path of the file the camera app is told to write into. createImageFile sets it,
     * onSaveInstanceState and onCreate carry it across a recreation, and the camera branch of
     * onActivityResult reads it.
     */
    String mCurrentPhotoPath;
    /**
     * Request code that openFilePicker passes when it starts the file explorer screen.
     */
    private static final int PICKFILE_RESULT_CODE = 101;

    RecyclerView recyclerViewBike, recyclerViewCar;
    /**
     * An empty string means "nothing chosen yet". validate compares both fields with "" to block
     * submission. The society list click sets societyId, and the flat dialog's submit sets
     * wingsFlatId.
     */
    String wingsFlatId = "", societyId = "";
    HashMap<String, String> hashmapsociety;
    private TextView txtStartTenancy, txtEndTenancy;
    private LinearLayout mLlStartTenancy, mLlEndTenancy;
    private Spinner mSpnUserType;
    /**
     * Holds the chosen entry of mUserTypes. It is "" while the spinner's first entry is selected,
     * which validate treats as no choice.
     */
    private String mUserType;
    private String[] mUserTypes;
    /**
     * Both dialogs are built once in initDateDialog and reused on every tap, so each opens on the
     * day the user last picked.
     */
    private DatePickerDialog startTenancyDateDialog;
    private DatePickerDialog endTenancyDateDialog;
    /**
     * dateFormatter gives the text shown on screen (dd-MM-yyyy). dateFormatterForServer gives the
     * strings sent in the request (yyyy-MM-dd). Each picked tenancy date is formatted both ways
     * from the same Calendar.
     */
    private SimpleDateFormat dateFormatter, dateFormatterForServer;
    /**
     * startTenancyCal and endTenancyCal are created fresh on each pick. currentDate is captured
     * once in initDateDialog and is the lower bound for the end date.
     */
    private Calendar startTenancyCal, endTenancyCal, currentDate;
    /**
     * Server-format strings of the accepted tenancy dates. Each stays null until a pick passes the
     * listener's checks. validate requires both only for the user type at index 2.
     */
    private String startTenancyDate, endTenancyDate;
    private TextView mTxtRequestDemo;
    /**
     * Set by populateCities when a city is tapped. Tapping the society field and validate both
     * require it to be non-empty.
     */
    private String cityId = "";
    private EditText mEdtSocietyRegNo;
    private Button mBtnVerify;
    /**
     * Unique code of the chosen society, copied from the list item. An empty value means no
     * verification step. Otherwise the Verify button must receive exactly this text before the
     * rest of the form appears.
     */
    private String selectedRegCode = "";
    /**
     * mLlRestForm holds the main form fields and mLlSocRegNo holds the code entry row. Only one of
     * them is made visible at a time by the society click and the Verify handler.
     */
    private LinearLayout mLlRestForm, mLlSocRegNo;
    private RelativeLayout mRlImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen; its file path is kept to take the photo back.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_create_my_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loaded before initializeComponents because the spinner adapter and its selection
        // listener both index into this array.
        mUserTypes = getResources().getStringArray(R.array.user_types);
        initializeComponents();
    }

    private void initializeComponents() {
        hashmapsociety = new HashMap<>();
        bikes = new ArrayList<>();
        cars = new ArrayList<>();

        mLlRestForm = (LinearLayout) findViewById(R.id.llRestForm);
        mLlSocRegNo = (LinearLayout) findViewById(R.id.llSocRegNo);
        mEdtSocietyRegNo = (EditText) findViewById(R.id.edtSocietyRegNo);
        mBtnVerify = (Button) findViewById(R.id.btnVerify);
        mRlImg = (RelativeLayout) findViewById(R.id.rlImg);
        mBtnVerify.setOnClickListener(this);


        txtStartTenancy = (TextView) findViewById(R.id.txtStartTenancyDate);
        txtStartTenancy.setOnClickListener(this);
        txtEndTenancy = (TextView) findViewById(R.id.txtEndTenancyDate);
        txtEndTenancy.setOnClickListener(this);
        mLlStartTenancy = (LinearLayout) findViewById(R.id.llStartTenancy);
        mLlEndTenancy = (LinearLayout) findViewById(R.id.llEndTenancy);

        recyclerViewBike = (RecyclerView) findViewById(R.id.recyclerViewBike);
        recyclerViewCar = (RecyclerView) findViewById(R.id.recyclerViewCar);
        // The first argument is the type code. onListClicked treats 0 as the bike list and any
        // other value as the car list, matching the 0 and 1 given here.
        adaptorBike = new VehiclesListAdaptor(0, bikes, this, this);
        adaptorCar = new VehiclesListAdaptor(1, cars, this, this);
        recyclerViewBike.setAdapter(adaptorBike);
        recyclerViewCar.setAdapter(adaptorCar);

        et_ownerName = (EditText) findViewById(R.id.editText_ownerName);
        et_phone = (EditText) findViewById(R.id.editText_phone);
        et_pasword = (EditText) findViewById(R.id.editText_password);
        et_confirmPass = (EditText) findViewById(R.id.editText_confirm_pass);
        tv_twowheelerNo = (EditText) findViewById(R.id.editText_twoWheeler);
        tv_twowheelerNo.setOnClickListener(this);
        tv_fourWheelerNo = (EditText) findViewById(R.id.editText_fourWheeler);
        tv_fourWheelerNo.setOnClickListener(this);
        tv_society = (EditText) findViewById(R.id.button_select_society);
        tv_society.setOnClickListener(this);
        etCity = (EditText) findViewById(R.id.edt_city);
        etCity.setOnClickListener(this);
        etDoc = (EditText) findViewById(R.id.edt_doc);
        etDoc.setOnClickListener(this);
        tv_flat = (EditText) findViewById(R.id.button_flat);
        tv_flat.setOnClickListener(this);
        et_dob = (EditText) findViewById(R.id.dob);
        et_dob.setOnClickListener(this);
        et_email = (EditText) findViewById(R.id.email);
        mSpnUserType = (Spinner) findViewById(R.id.spnUserType);

        profile_img = (ImageView) findViewById(R.id.profile_image);
        img_upload = (ImageView) findViewById(R.id.iv_profile);
        img_upload.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.button_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(this);

        radioSexGroup = (RadioGroup) findViewById(R.id.radioGroup);

        mTxtRequestDemo = (TextView) findViewById(R.id.txt_request_demo);
        mTxtRequestDemo.setOnClickListener(this);

        // The spinner shows mUserTypes in order. Its first entry acts as the "none chosen"
        // placeholder in the listener below.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, mUserTypes);
        mSpnUserType.setAdapter(adapter);
        mSpnUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mUserType = "";
                } else {
                    mUserType = mUserTypes[position];
                    // Only the entry at index 2 shows the tenancy date rows. validate and
                    // RegisterProfile also compare mUserType with mUserTypes[2], so these three
                    // places must stay in step if the array is reordered.
                    if (position == 2) {
                        mLlEndTenancy.setVisibility(View.VISIBLE);
                        mLlStartTenancy.setVisibility(View.VISIBLE);
                    } else {
                        mLlEndTenancy.setVisibility(View.GONE);
                        mLlStartTenancy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initDateDialog();
    }

    private void initDateDialog() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterForServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Captured with the current time of day when the screen is built. The end-date check
        // compares against this moment, not against midnight.
        currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        // Both pickers open on today's year, month and day. DatePickerDialog months are
        // zero-based, as Calendar.MONTH returns them.
        startTenancyDateDialog = new DatePickerDialog(this, getStartTenancyDateListner(), year, month, day);

        endTenancyDateDialog = new DatePickerDialog(this, getEndTenancyDateListner(), year, month, day);
    }

    private DatePickerDialog.OnDateSetListener getStartTenancyDateListner() {

        return (view, year, month, dayOfMonth) -> {
            // Calendar.getInstance keeps the current time of day and set only replaces year, month
            // and day. Two picks of the same day can therefore differ by a few seconds.
            startTenancyCal = Calendar.getInstance();

            startTenancyCal.set(year, month, dayOfMonth);

            //check if the start and ending tenancy are selected then check if start date is not greater than end tenancy date
            if (!TextUtils.isEmpty(endTenancyDate) && endTenancyCal != null) {

                // A start on or before the chosen end is accepted. Otherwise a toast is shown and
                // the displayed start text and startTenancyDate keep their earlier values.
                if (startTenancyCal.getTimeInMillis() <= endTenancyCal.getTimeInMillis()) {
                    txtStartTenancy.setText(dateFormatter.format(startTenancyCal.getTime()));
                    startTenancyDate = dateFormatterForServer.format(startTenancyCal.getTime());
                } else {
                    Toast.makeText(this, R.string.please_select_smaller_date_from_end_tenancy_date, Toast.LENGTH_SHORT).show();
                }

            } else {
                // With no end date chosen yet, any start day is accepted, including one in the
                // past.
                txtStartTenancy.setText(dateFormatter.format(startTenancyCal.getTime()));
                startTenancyDate = dateFormatterForServer.format(startTenancyCal.getTime());
            }


        };
    }

    private DatePickerDialog.OnDateSetListener getEndTenancyDateListner() {

        return (view, year, month, dayOfMonth) -> {

            // The shown end date and endTenancyDate are cleared before any check. A rejected pick
            // therefore leaves no end date at all, and validate will ask for one again.
            endTenancyCal = Calendar.getInstance();
            txtEndTenancy.setText(R.string.select);
            endTenancyDate = null;

            endTenancyCal.set(year, month, dayOfMonth);
            // The start must be chosen first, because the end date is only ever judged against
            // startTenancyCal.
            if (startTenancyCal == null || txtStartTenancy.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.please_select_start_tenancy_date_first, Toast.LENGTH_SHORT).show();
            } else {
                // The end must be strictly later than the start. Since both calendars carry the
                // clock time of their pick, choosing the same day for both normally fails here.
                if (endTenancyCal.getTimeInMillis() <= startTenancyCal.getTimeInMillis()) {
                    Toast.makeText(this, R.string.end_tenancy_date_should_be_greater, Toast.LENGTH_SHORT).show();
                } else {
                    // The end cannot be earlier than currentDate. If today's day is picked,
                    // endTenancyCal holds the pick-time clock, which is later than the moment
                    // currentDate was captured, so today passes. Any earlier day fails.
                    if (endTenancyCal.getTimeInMillis() < currentDate.getTimeInMillis()) {
                        Toast.makeText(this, R.string.please_select_todays_date_or_greater, Toast.LENGTH_SHORT).show();
                    } else {
                        txtEndTenancy.setText(dateFormatter.format(endTenancyCal.getTime()));
                        endTenancyDate = dateFormatterForServer.format(endTenancyCal.getTime());
                    }

                }

            }

        };
    }


    /**
     * Each branch compares the clicked view by identity, and every view matches at most one
     * branch. The separate if statements therefore act like a switch.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            if (validate()) {
                // Registration starts only when every check in validate passes. Each failed check
                // has already shown its own toast.
                new RegisterProfile().execute();
            }

        }
        if (v == txtStartTenancy) {
            startTenancyDateDialog.show();
        }
        if (v == txtEndTenancy) {
            endTenancyDateDialog.show();
        }
        if (v == btn_cancel) {
            // Opens the login screen on top. This activity is not finished here.
            startActivity(new Intent(CreateMyProfileActivity.this, LoginActivity.class));
        }
        if (v == tv_twowheelerNo) {
            AddBikes();
        }

        if (v == mBtnVerify) {
            // The trimmed entry must equal selectedRegCode exactly, including letter case. On a
            // match the form and photo area appear, the code row is hidden and the entry box is
            // cleared.
            if (mEdtSocietyRegNo.getText().toString().trim().equals(selectedRegCode)) {
                mLlRestForm.setVisibility(View.VISIBLE);
                mRlImg.setVisibility(View.VISIBLE);
                mLlSocRegNo.setVisibility(View.GONE);
                mEdtSocietyRegNo.setText("");
            } else {
                Toast.makeText(this, R.string.registraion_code_not_match, Toast.LENGTH_SHORT).show();
            }
        }
        if (v == et_dob) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // monthOfYear is zero-based, hence the +1. The text is not zero-padded:
                        // day 5 of month index 2 becomes "5-3-" followed by the year. This string
                        // is sent unchanged as date_of_birth.
                        et_dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
        if (v == tv_fourWheelerNo) {
            AddCars();

        }

        if (v == etDoc) {
            // If read permission is missing, the request is made with code 123 and the picker is
            // not opened on this tap. Once permission is held, a later tap goes straight to
            // openFilePicker.
            if (ContextCompat.checkSelfPermission(CreateMyProfileActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CreateMyProfileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            } else {
                openFilePicker();
            }
        }
        if (v == tv_society) {
            // The society list is fetched by city, so a city must be chosen through populateCities
            // first.
            if (!TextUtils.isEmpty(cityId))
                new GetSocietyList().execute();
            else
                Toast.makeText(this, "Please select city first.", Toast.LENGTH_SHORT).show();
        }
        if (v == etCity) {
            new GetCityListTask(this).execute();
        }
        if (v == tv_flat) {
            // Only the society field's text is checked here. GetFlatList then posts the stored
            // societyId.
            if (tv_society.getText().toString().equals("")) {
                Toast.makeText(this, "Please Select Society", Toast.LENGTH_SHORT).show();
            } else {
                new GetFlatList().execute();

            }
        }
        if (v == img_upload) {
            // isStoragePermissionGranted may itself start a permission request. In that case this
            // tap only shows the toast, and the photo options appear on a later tap once
            // permission is granted.
            if (CreateMyProfileActivity.this.isStoragePermissionGranted()) {

                selectImage();

            } else {
                Toast.makeText(CreateMyProfileActivity.this, "Need Storage permission from app settings", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == mTxtRequestDemo) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.community-portal.example/")));

        }
    }

    /**
     * The chosen file comes back through onActivityResult under PICKFILE_RESULT_CODE.
     */
    public void openFilePicker() {
        Intent intent = new Intent(this, NeighborhoodFileExplorer.class);
        startActivityForResult(intent, PICKFILE_RESULT_CODE);
    }

    /**
     * Created in initializeComponents around the bikes and cars lists. The add dialogs and
     * onListClicked notify them after each change.
     */
    VehiclesListAdaptor adaptorBike, adaptorCar;

    /**
     * Shows a full-width dialog with one field. A non-empty number is appended to cars and the car
     * adapter refreshed. There is no duplicate check, so the same number can be added twice.
     */
    private void AddCars() {
        final Dialog dialog = new Dialog(CreateMyProfileActivity.this);
        dialog.setContentView(R.layout.dialog_add_car);
        final EditText number = (EditText) dialog.findViewById(R.id.dailog_add_car);
        Button btn_submit = (Button) dialog.findViewById(R.id.button_submit);
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateCarNumber()) {
                    dialog.dismiss();
                    cars.add(number.getText().toString());
                    Log.d(TAG, "onClick: " + cars);
                    adaptorCar.notifyDataSetChanged();
                }
            }

            private boolean validateCarNumber() {
                if (number.getText().toString().equals("")) {
                    Toast.makeText(CreateMyProfileActivity.this, "Please Enter Car Number", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });

        Button btn_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Works like AddCars but for bikes and without a dialog title. Each accepted number is
     * appended to bikes and shown through adaptorBike.
     */
    private void AddBikes() {
        final Dialog dialog = new Dialog(CreateMyProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_byke);
        final EditText number = (EditText) dialog.findViewById(R.id.dailog_add_bike);
        Button btn_submit = (Button) dialog.findViewById(R.id.button_submit);
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateBikeNumber()) {
                    dialog.dismiss();
                    bikes.add(number.getText().toString());
                    Log.d(TAG, "onClick: " + bikes);
                    adaptorBike.notifyDataSetChanged();
                }
            }

            private boolean validateBikeNumber() {
                if (number.getText().toString().equals("")) {
                    Toast.makeText(CreateMyProfileActivity.this, "Please Enter Bike Number", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        Button btn_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    // get society list

    class GetSocietyList extends AsyncTask<Void, Void, String> {
        /**
         * Non-cancelable progress shown in onPreExecute. onPostExecute dismisses it on each of its
         * paths, including the early return for an empty response.
         */
        ProgressDialog progressDailog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDailog = new ProgressDialog(CreateMyProfileActivity.this);
            progressDailog.setTitle("Please Wait...");
            progressDailog.setMessage("Getting Society List");
            progressDailog.setCancelable(false);
            progressDailog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A timeout is turned into the marker text "socket timeout", which onPostExecute tests
            // for. Any other IOException leaves the response null.
            String response = null;
            Networking networking = new Networking();
            try {

                // The city id is appended as a path segment, so a city id of 7 requests the base
                // URL followed by "/7".
                String url = Web.GET_SOCIETY_LIST_BY_CITY + "/" +cityId;
                response = networking.doGetRequest(url);

            } catch (SocketTimeoutException e) {
                response = "socket timeout";
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A null or empty response, from an IOException or an empty body, closes the progress
            // dialog with no message.
            if (TextUtils.isEmpty(response)) {
                progressDailog.dismiss();
                return;
            }

            if (response.equals("socket timeout")) {
                Toast.makeText(CreateMyProfileActivity.this, R.string.internet_slow, Toast.LENGTH_SHORT).show();
            } else {
                SocietyResponse societyResponse = null;
                try {
                    // A body that is not valid JSON for SocietyResponse leaves the value null and
                    // shows the generic error toast. A parsed response whose success flag is false
                    // shows nothing and just closes the progress dialog.
                    societyResponse = new Gson().fromJson(response, SocietyResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (societyResponse == null) {
                    Toast.makeText(CreateMyProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                } else if (societyResponse.isSuccess()) {
                    final Dialog dialog = new Dialog(CreateMyProfileActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialogesociety);
                    dialog.setTitle("Select Society");
                    ListView listView = dialog.findViewById(R.id.list);
                    EditText searchText = dialog.findViewById(R.id.editText);
                    // With a null list the dialog still opens, but it is empty and has no search
                    // or click handling.
                    if (societyResponse.getSocietyList() != null) {
                        SocietyListAdapter adaptor = new SocietyListAdapter(CreateMyProfileActivity.this, societyResponse.getSocietyList());
                        listView.setAdapter(adaptor);
                        searchText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Each keystroke narrows the adapter's rows to the typed text
                                // through its filter.
                                adaptor.getFilter().filter(charSequence);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                        listView.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The item is read through the adapter that the search box
                                // filters, so the position refers to the rows currently shown.
                                SocietyListItem listItem = adaptor.getItem(position);
                                tv_society.setText(listItem.getSocietyName());
                                societyId = String.valueOf(listItem.getId());
                                selectedRegCode = listItem.getSocietyUniqueCode();
                                // A society with no unique code shows the form and photo area at
                                // once. One with a code hides them and shows the code row until
                                // the Verify button matches the code in onClick.
                                if(TextUtils.isEmpty(selectedRegCode)) {
                                    mLlRestForm.setVisibility(View.VISIBLE);
                                    mLlSocRegNo.setVisibility(View.GONE);
                                    mRlImg.setVisibility(View.VISIBLE);
                                }else {
                                    mLlSocRegNo.setVisibility(View.VISIBLE);
                                    mLlRestForm.setVisibility(View.GONE);
                                    mRlImg.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            }
            progressDailog.dismiss();
        }
    }

    // get flat list

    class GetFlatList extends AsyncTask<Object, Object, JSONObject> {
        /**
         * Non-cancelable progress. It is dismissed first in onPostExecute, before any result
         * handling.
         */
        ProgressDialog progressDailog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDailog = new ProgressDialog(CreateMyProfileActivity.this);
            progressDailog.setTitle("Please Wait...");
            progressDailog.setMessage("Getting Flat List");
            progressDailog.setCancelable(false);
            progressDailog.show();
        }

        @Override
        protected JSONObject doInBackground(Object... params) {
            // Posts {"society_id": societyId}. After the reply parses as JSON, the local wing and
            // flat table is cleared and refilled from wing_list. The parsed reply is returned so
            // onPostExecute can read success and message.
            JSONObject finalResult = null;
            Networking networking = new Networking();
            OpenHelper db = new OpenHelper(CreateMyProfileActivity.this);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("society_id", societyId);
                String wingsFlatResult = networking.doPostRequest(Web.GET_FLAT_LIST_URL, jsonObject.toString());
                JSONObject jsonRes = new JSONObject(wingsFlatResult);
                // The clear happens only after the reply has parsed, so a failed request or a
                // non-JSON body leaves the previous rows in place.
                db.deleteFlats();
                Log.d(TAG, "doInBackground: "+jsonRes);
                // A reply without wing_list is treated as an empty list, so the table ends up
                // empty and the wing spinner has nothing to show.
                JSONArray jsonArray = jsonRes.has("wing_list") ? jsonRes.getJSONArray("wing_list") : new JSONArray();
                for (int i = 0; i < jsonArray.length();i++){
                    JSONObject innerObject=jsonArray.getJSONObject(i);
                    // Every entry must have id, wing_name and flat_no. A missing key throws
                    // JSONException, which stops the loop with only some rows inserted and returns
                    // null.
                    db.insertWingsFlat(innerObject.getString("id"), innerObject.getString("wing_name"), innerObject.getString("flat_no"));
                }
                finalResult = jsonRes;
            } catch (SocketTimeoutException e) {
                // A timeout returns null, which onPostExecute reports with the generic error
                // toast.
                finalResult = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return finalResult;
        }

        @Override
        protected void onPostExecute(final JSONObject jsonRes) {
            super.onPostExecute(jsonRes);
            try {
                progressDailog.dismiss();
                if(jsonRes == null){
                    Toast.makeText(CreateMyProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }else {
                    // A reply without a success key throws here. The exception is caught below,
                    // and the user sees only the progress dialog closing.
                    if (jsonRes.getBoolean("success")) {
                        final Dialog dialog = new Dialog(CreateMyProfileActivity.this);
                        dialog.setContentView(R.layout.customdialoge);
                        dialog.setTitle("Select Flat");
                        Button btn_Submit = dialog.findViewById(R.id.button_Submit);
                        Button btn_cancel = dialog.findViewById(R.id.button_cancel);
                        final Spinner wings= (Spinner) dialog.findViewById(R.id.wings) ;
                        OpenHelper dbwings = new OpenHelper(CreateMyProfileActivity.this);
                        // Reads the wings that doInBackground has just written to the database, so
                        // this list reflects the latest reply.
                        final ArrayList wingsaAddress = dbwings.getWings();

                        wings.setAdapter(new ArrayAdapter(CreateMyProfileActivity.this, R.layout.spinner_item, wingsaAddress));

                        final Spinner flat= (Spinner) dialog.findViewById(R.id.flat) ;
                        btn_cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btn_Submit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The field shows the wing and flat joined by one space. The id
                                // sent as wing_flat_id is looked up from the database by that same
                                // wing and flat pair.
                                tv_flat.setText(wings.getSelectedItem().toString() + " " + flat.getSelectedItem().toString());
                                wingsFlatId = dbwings.getWingFlatId(wings.getSelectedItem().toString(), flat.getSelectedItem().toString());
                            }
                        });
                        //set on item selected listener to fill the flats of the selected wing
                        wings.setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The flat spinner is rebuilt for each wing selection. Spinner
                                // reports its first selection once laid out, so the flats of the
                                // first wing appear without a tap.
                                ArrayList flats = dbwings.getAllFlats((String) wingsaAddress.get(position));
                                ArrayAdapter flatAdapter = new ArrayAdapter(CreateMyProfileActivity.this, R.layout.spinner_item, flats);
                                flat.setAdapter(flatAdapter);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                        dialog.show();
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = dialog.getWindow();
                        lp.copyFrom(window.getAttributes());
                        //This makes the dialog take up the full width
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    } else {
                        Toast.makeText(CreateMyProfileActivity.this, jsonRes.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onListClicked(String vehicleNo, int type) {
        if (type == 0) {
            bikes.remove(vehicleNo);
            adaptorBike.notifyDataSetChanged();
        } else {
            cars.remove(vehicleNo);
            adaptorCar.notifyDataSetChanged();
        }
    }


    // register profile
    class RegisterProfile extends AsyncTask<Object, Object, JSONObject> {
        /**
         * Non-cancelable progress. onPostExecute dismisses it before it reads the result.
         */
        ProgressDialog progressDailog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDailog = new ProgressDialog(CreateMyProfileActivity.this);
            progressDailog.setTitle("Please Wait...");
            progressDailog.setMessage("Registering Profile");
            progressDailog.setCancelable(false);
            progressDailog.show();
        }

        @Override
        protected JSONObject doInBackground(Object... params) {
            // Any timeout, I/O or JSON failure while building or sending the request leaves this
            // null. onPostExecute reports that with the generic error toast.
            JSONObject jsonobj = null;
            Networking networking = new Networking();
            try {
                JSONObject jsonObject = new JSONObject();
                // With no photo chosen, profile_pic is sent as an empty string.
                if (selected != null) {
                    Bitmap bitmapOrg = MediaStore.Images.Media.getBitmap(getContentResolver(), selected);
                    // ScalingUtilities is asked for a FIT scale into 512 by 512. The rotation
                    // below is then applied to this scaled copy, not to the full-size bitmap.
                    Bitmap bitmap = ScalingUtilities.createScaledBitmap(bitmapOrg, 512, 512, ScalingUtilities.ScalingLogic.FIT);
                    if (bitmapOrg != null) {
                        ExifInterface ei = null;
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                InputStream in = getContentResolver().openInputStream(selected);
                                ei = new ExifInterface(in);
                                in.close();
                            } else {
                                ei = new ExifInterface(selected.getPath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (ei != null) {
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                            // Only the three pure rotation tags change the bitmap. Any other
                            // orientation value, including mirrored ones and undefined, leaves it
                            // unchanged.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    bitmap = rotateImage(bitmap, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    bitmap = rotateImage(bitmap, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    bitmap = rotateImage(bitmap, 270);
                                    break;
                            }
                        }
                    }
                    jsonObject.put("profile_pic", convertBitmapToByteStrem(bitmap));
                } else {
                    jsonObject.put("profile_pic", "");
                }
                // Prefixing "" turns each value into a string, so a null field would be sent as
                // the text "null".
                jsonObject.put("society_id", "" + societyId);
                jsonObject.put("date_of_birth", "" + et_dob.getText().toString());
                // Gender is the label of whichever radio button in radioSexGroup is checked,
                // looked up in the activity's own layout.
                int selectedId = radioSexGroup.getCheckedRadioButtonId();
                RadioButton radioSexButton = (RadioButton) findViewById(selectedId);
                jsonObject.put("gender", "" + radioSexButton.getText().toString());
                jsonObject.put("member_name", "" + et_ownerName.getText().toString());
                jsonObject.put("mobile_no", "" + et_phone.getText().toString());
                jsonObject.put("email", "" + et_email.getText().toString());
                jsonObject.put("wing_flat_id", "" + wingsFlatId);
                jsonObject.put("member_type", "" + mUserType);
                jsonObject.put("password", et_pasword.getText().toString());
                // Tenancy dates are sent only for the user type at index 2. validate has already
                // made sure both are set for that type.
                if (mUserType.equals(mUserTypes[2])) {
                    jsonObject.put("tenancy_start_date", "" + startTenancyDate);
                    jsonObject.put("tenancy_end_date", "" + endTenancyDate);
                }
                // Joins the car numbers with ", ". For example ["A1", "B2", "C3"] becomes "A1, B2,
                // C3", and an empty list gives "".
                StringBuilder carBuilder = new StringBuilder();
                if (cars.size() > 0) {
                    for (int i = 0; i < cars.size(); i++) {
                        if (i == 0) {
                            carBuilder.append(cars.get(i));
                        } else {
                            carBuilder.append(", " + cars.get(i));
                        }
                    }
                } else {

                    carBuilder.append("");
                }
                jsonObject.put("car_no", carBuilder.toString());
                // Same joining rule for bikes, sent as bike_no.
                StringBuilder builder = new StringBuilder();
                if (bikes.size() > 0) {
                    for (int i = 0; i < bikes.size(); i++) {
                        if (i == 0) {
                            builder.append(bikes.get(i));
                        } else {
                            builder.append(", " + bikes.get(i));
                        }
                    }
                } else {

                    builder.append("");
                }
                jsonObject.put("bike_no", "" + builder.toString());

                // log the request without the password
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.remove("password");
                Log.d(TAG, "doInBackground: request" + logObject.toString());
                String result = networking.doPostRequestWithHeader(CreateMyProfileActivity.this, Web.COMMON_REGISTRATION, jsonObject.toString());
                // A reply that is not JSON throws JSONException, which leaves jsonobj null.
                jsonobj = new JSONObject(result);
                Log.d(TAG, "doInBackground: response" + jsonobj);
            } catch (SocketTimeoutException e) {
                jsonobj = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonobj;
        }

        @Override
        protected void onPostExecute(final JSONObject jsonobj) {
            super.onPostExecute(jsonobj);
            progressDailog.dismiss();
            try {
                if (jsonobj == null) {
                    Toast.makeText(CreateMyProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (jsonobj.has("success")) {
                        // On success the returned user_id and a RegisterDone flag of "yes" are
                        // saved through PreferenceUtility. The approval screen then opens and this
                        // activity finishes, so Back does not return to the form.
                        if (jsonobj.getBoolean("success")) {
                            PreferenceUtility.getInstance(CreateMyProfileActivity.this).putData("user_id", jsonobj.getString("user_id"));

                            PreferenceUtility.getInstance(CreateMyProfileActivity.this).putData("RegisterDone", "yes");
                            Toast.makeText(CreateMyProfileActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(CreateMyProfileActivity.this, ApprovalActivity.class);
                            startActivity(i);
                            finish();

                        } else {
                            // On failure a mobile_no field in the reply is shown in preference to
                            // message. The same rule applies whether success is false or missing.
                            if (jsonobj.has("mobile_no")) {
                                Toast.makeText(CreateMyProfileActivity.this, jsonobj.getString("mobile_no"), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(CreateMyProfileActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {
                        if (jsonobj.has("mobile_no")) {
                            Toast.makeText(CreateMyProfileActivity.this, jsonobj.getString("mobile_no"), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(CreateMyProfileActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses to PNG, where the quality value 100 has no effect, and encodes with
     * Base64.DEFAULT, which breaks the text into lines. Any exception is swallowed and "" is
     * returned, the same value as "no photo".
     */
    private String convertBitmapToByteStrem(Bitmap bitmap) {
        String encodedImage = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {

        }
        Log.d(TAG, "convertBitmapToByteStrem: " + encodedImage);
        return encodedImage;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast. The
     * order is user type, tenancy dates for index 2, name, phone, email presence and format,
     * password, confirmation, city, society, flat. Date of birth, photo and vehicles are not
     * required here.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mUserType)) {
            Toast.makeText(CreateMyProfileActivity.this, "Please select user type.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mUserType.equals(mUserTypes[2])) {
            if (TextUtils.isEmpty(startTenancyDate)) {
                Toast.makeText(this, R.string.please_select_start_tenancy_date, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(endTenancyDate)) {
                Toast.makeText(this, R.string.please_select_end_tenancy_date, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (et_ownerName.getText().toString().equals("")) {
            Toast.makeText(CreateMyProfileActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_phone.getText().toString().equals("")) {
            Toast.makeText(CreateMyProfileActivity.this, "Please Enter Phone No.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_email.getText().toString().equals("")) {
            Toast.makeText(CreateMyProfileActivity.this, "Please Enter Email.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!validateEmail(et_email.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Email Address!!!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_pasword.getText().toString().equals("")) {
            Toast.makeText(CreateMyProfileActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!et_confirmPass.getText().toString().equals(et_pasword.getText().toString())) {
            Toast.makeText(CreateMyProfileActivity.this, "Password Not matched", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(cityId)) {
            Toast.makeText(CreateMyProfileActivity.this, "Please select city.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (societyId.equals("")) {
            Toast.makeText(CreateMyProfileActivity.this, "Please Select Society", Toast.LENGTH_SHORT).show();
            return false;
        } else if (wingsFlatId.equals("")) {
            Toast.makeText(this, "Please Select Flat", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Uses Android's EMAIL_ADDRESS pattern, which must match the whole text.
     */
    private boolean validateEmail(CharSequence email) {
        if (email == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Creates a uniquely named .jpg in the app's own external Pictures folder. The name is "JPEG_"
     * plus a timestamp and "_", and createTempFile adds random digits to it. The path is saved in
     * mCurrentPhotoPath for the camera result.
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
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }

    /**
     * The options are matched by their text, so these labels and the comparisons below must stay
     * identical. The camera uses request code 0 and the gallery code 1, and onActivityResult
     * switches on these codes.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Select from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateMyProfileActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File

                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The authority must equal the one declared for the FileProvider in
                            // the app manifest. The resulting content URI lets the camera app
                            // write into photoFile.
                            Uri photoURI = FileProvider.getUriForFile(CreateMyProfileActivity.this,
                                    "tech.torvotec.neighborhood.provider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, 0);
                        }
                    }
                } else if (options[item].equals("Select from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    Uri selected;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is in front. Without this,
        // mCurrentPhotoPath would be null when the result arrives.
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT the camera returns no data in the intent, so the photo is
                    // located through the saved path instead.
                    selected = Uri.parse("file://" + mCurrentPhotoPath);
                    Log.d(TAG, "onActivityResult: camera : " + selected);
                    Neighborhood.getInstance().getPicasso();
                    Picasso.with(this).load(selected).into(profile_img);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = intent == null ? null : intent.getData();
                    if (selectedImage != null) {
                        // Asks the media provider for the DATA column to get a filesystem path. If
                        // the cursor is null, the column is missing or there is no row,
                        // picturePath stays null and no photo is selected.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                        String picturePath = null;
                        if (c != null) {
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            if (c.moveToFirst() && columnIndex >= 0) {
                                picturePath = c.getString(columnIndex);
                            }
                            c.close();
                        }
                        if (picturePath != null) {
                            selected = Uri.parse("file://" + picturePath);
                            Log.d(TAG, "onActivityResult: galary : " + selected);
                            Neighborhood.getInstance().getPicasso();
                            Picasso.with(this).load(selected).into(profile_img);
                        }
                    }
                }
        }
    }

    /**
     * Returns a new, filtered bitmap turned by angle degrees. For 90 or 270 the width and height
     * swap, so a 512 by 384 image becomes 384 by 512.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * On API 23 and above this returns false at once when write permission is missing, after
     * asking for write and camera permission with code 1. The answer comes back asynchronously, so
     * the caller only sees the effect on a later call.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    /**
     * Shows a full-width, searchable list of the given cities. Tapping one writes its name into
     * etCity and its id into cityId, which the society lookup and validate then rely on.
     */
    public void populateCities(List<CitiesItem> body) {
        final Dialog dialog = new Dialog(CreateMyProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_city);
        dialog.setTitle("Select Society");
        ListView listView = dialog.findViewById(R.id.list);
        EditText etSrchCity = dialog.findViewById(R.id.edtSrchCity);

        final CityListAdapter adaptor = new CityListAdapter(this, body);
        listView.setAdapter(adaptor);
        etSrchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke filters the adapter's rows by the typed text.
                adaptor.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the filtered adapter, so the position matches the rows
                // currently shown.
                CitiesItem listItem = adaptor.getItem(position);
                etCity.setText(listItem.getCityName());
                cityId = String.valueOf(listItem.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
