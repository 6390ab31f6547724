/*
 * Runs the home screen of a housing-society app: a grid of feature icons, a navigation drawer of
 * account, emergency-contact and device settings, and a rotating strip of promotion images.
 * Creation sets up preferences, Firebase, the local database and the views in a fixed order, then
 * starts AsyncTasks for promotions, the profile and the version check, copies the database file,
 * and registers a periodic WorkManager job. Most shared state lives in PreferenceUtility, which
 * the drawer, the grid and the task callbacks all read and write. The static TEMP_PROFILE_OBJ
 * hands the last fetched profile to the edit dialog. Each resume rebuilds the grid and the contact
 * list, and destruction stops the carousel and schedules a handshake broadcast six hours ahead.
 */
package tech.torvotec.neighborhood.activities.home;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.GetQRCode;
import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.ImageZoomActivity;
import tech.torvotec.neighborhood.activities.LoginActivity;
import tech.torvotec.neighborhood.activities.Setting;
import tech.torvotec.neighborhood.activities.VersionCheckDialog;
import tech.torvotec.neighborhood.activities.WebViewActivity;
import tech.torvotec.neighborhood.activities.broadcast.BroadcastActivity;
import tech.torvotec.neighborhood.activities.intercom.EditIntercomNumberActivity;
import tech.torvotec.neighborhood.activities.mysociety.GetIntercomNumberTask;
import tech.torvotec.neighborhood.activities.mysociety.OnIntercomStatusChange;
import tech.torvotec.neighborhood.activities.preapprovevisitor.PreApprovedVisitorList;
import tech.torvotec.neighborhood.activities.profile.ChangePasswordActivity;
import tech.torvotec.neighborhood.activities.profile.EditProfile;
import tech.torvotec.neighborhood.activities.profile.OnProfileUpdated;
import tech.torvotec.neighborhood.activities.tenant.TenantManagmentActivity;
import tech.torvotec.neighborhood.activities.vehiclesearch.VehicleSearch;
import tech.torvotec.neighborhood.adaptors.DashboardFolderAdapter;
import tech.torvotec.neighborhood.api.response.MyProfile;
import tech.torvotec.neighborhood.api.response.VersionInfo;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.model.EmergencyContact;
import tech.torvotec.neighborhood.receiver.HandShakeReceiver;
import tech.torvotec.neighborhood.receiver.RaiseAlert;
import tech.torvotec.neighborhood.services.EmergencyBgService;
import tech.torvotec.neighborhood.utils.DateUtility;
import tech.torvotec.neighborhood.utils.IconModel;
import tech.torvotec.neighborhood.utils.Menu;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.SyncData;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.workers.BackgroundWorker;
import tech.torvotec.neighborhood.utils.Web;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnUpdateVersionInfo,
        OnIntercomStatusChange, OnProfileUpdated {
    private static final String TAG = "MainActivity";
    GridView gridview;
    List<Menu> rowItems;
    DashboardFolderAdapter adapter;
    private IconUtil mIconUtil;
    private IconClickHandler mIconClickHandler;
    /**
     * Last profile parsed by GetViewMyProfile. It is static, so it lives for the whole process
     * rather than one activity instance, and the drawer's edit-profile row opens the editor only
     * while it is non-null.
     */
    public static MyProfile TEMP_PROFILE_OBJ;
    private TextView txtUserName, txtDesc;
    private ImageView userAvtar;
    private ProgressBar progressBar;
    /**
     * Promotions keyed by their server id. A LinkedHashMap keeps insertion order, so
     * ImagePagerAdapter can map a page position to an entry by indexing the key set.
     */
    LinkedHashMap<String, HashMap<String, String>> listItemsAllSSP;
    /**
     * Set only once promotions arrive. Until then both fields stay null, which is why onDestroy
     * checks for null before removing callbacks.
     */
    Handler handler;
    Runnable runnable;
    private DrawerLayout mDrawerLayout;
    RelativeLayout mDrawerPane;
    private RelativeLayout rlTenantLayout, rlChangePassword, rlLogoutLayout,rlVehicleSearch, rlEditLayout, rlPreAuthLayout, rlSendMessage,
            rlIntercomLayout, rlFaqLayout, rlAutoStart, rlBatteryOpt,rlAppPermission;

    private Switch mEmergencyService, mVisitorNotification;
    private ActionBarDrawerToggle mDrawerToggle;
    private Intent mSensorServiceIntent, mServiceIntent;
    private PreferenceUtility preferenceUtility;
    private TextView mTxtIntercomNumber,mTxtAppPermission;
    private LinearLayout llEmergencyContacts;
    private OpenHelper openHelper;
    private ImageView mIvAddEmergencyContact;
    /**
     * The contact being edited in the add/edit dialog. It is reset on each dialog open, to the
     * passed item or to a new object, and the save button writes into it.
     */
    private EmergencyContact emergencyContact;
    private TextView mTxtSocietyName;
    private ScrollView scrlView;

    /**
     * Request code for the handshake PendingIntent. Reusing the same code with the same intent
     * lets each onDestroy replace the earlier alarm instead of adding another.
     */
    private int ALARM_REQUEST_CODE = 101;
    private PendingIntent pendingIntent;

    /**
     * Used both as the job's tag and as its unique work name in initWorkManager.
     */
    private static final String WORK_REQUEST_TAG = "tech.torvotec.neighborhood";

    /**
     * init must run before initDrawerLayout. init installs the toolbar as the support action bar,
     * and initDrawerLayout calls getSupportActionBar() on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();

        initDrawerLayout();

        initWorkManager();

        checkPermission();
    }

    /**
     * Shows a single-choice list of five fixed text entries with a cancel button. Tapping an entry
     * opens a second dialog that just echoes the chosen text with an OK button.
     */
    private void showConfirmationDialog()
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select One Name:-");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Alice");
        arrayAdapter.add("Bob");
        arrayAdapter.add("Carol");
        arrayAdapter.add("Dave");
        arrayAdapter.add("Erin");
        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        AlertDialog.Builder builderInner = new AlertDialog.Builder(
                                MainActivity.this);
                        builderInner.setMessage(strName);
                        builderInner.setTitle("Your Selected Item is");
                        builderInner.setPositiveButton(
                                "Ok",
                                new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builderInner.show();
                    }
                });
        builderSingle.show();
    }

    /**
     * With ExistingPeriodicWorkPolicy.KEEP, an already-enqueued job of the same unique name is
     * left as it is. Calling this on every onCreate therefore neither duplicates the job nor
     * restarts its 15-minute period, which is the shortest interval WorkManager allows.
     */
    private void initWorkManager()
    {

        // get Instance of Work Manager
        WorkManager workManager = WorkManager.getInstance(this);

        // create Periodic work request
        // repeat at time interval of 15 minutes
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(BackgroundWorker.class,15, TimeUnit.MINUTES)
        .addTag(WORK_REQUEST_TAG).build();

        // enqueue Work Request
        workManager.enqueueUniquePeriodicWork(WORK_REQUEST_TAG, ExistingPeriodicWorkPolicy.KEEP,periodicWorkRequest);
    }

    /**
     * Opens the system prompt to exempt this package from battery optimisation, or toasts that the
     * exemption already holds. Below API 23 the call does nothing, since the setting and the
     * isIgnoringBatteryOptimizations check only exist from Marshmallow on.
     */
    private void batteryOptimizationWindow() {

        String packageName = getPackageName();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The settings action requires a package URI of the form package:<name>, built
                // here from this app's own package name.
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
            else {
                Toast.makeText(this, "Battery optimization setting in place.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the user to confirm autostart, and on Yes opens the vendor autostart screen through
     * addAutoStartup. There is no negative button, so dismissing the dialog does nothing.
     */
    private void autoStartDialog()
    {

        new AlertDialog.Builder(this)
                .setTitle("Enable Autostart")
                .setMessage("Please confirm that autostart is enabled for Neighborhood.")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    addAutoStartup();
                })
                .show();
    }

    /**
     * Compares Build.MANUFACTURER, ignoring case, against five fixed vendor names. It must stay in
     * step with the branches in addAutoStartup, because this result decides whether the autostart,
     * battery and permission rows and the home-screen hint are shown at all.
     */
    private boolean isAutoStartDevice() {

        String mManufacturer = android.os.Build.MANUFACTURER;

        if ("xiaomi".equalsIgnoreCase(mManufacturer)) {
            return true;

        } else if ("oppo".equalsIgnoreCase(mManufacturer)) {

            return true;
        } else if ("vivo".equalsIgnoreCase(mManufacturer)) {
            return true;
        } else if ("Letv".equalsIgnoreCase(mManufacturer)) {
            return true;
        } else if ("Honor".equalsIgnoreCase(mManufacturer)) {
            return true;
        }
        else {

            return false;
        }
    }
    /**
     * Targets the vendor's own autostart-settings activity by explicit component. The resolve
     * check below opens it only when some activity matches, and the catch logs anything thrown,
     * such as a component that refuses to start. If the manufacturer matches no branch, the intent
     * carries no component, and whether it starts anything is left to that same resolve check.
     */
    private void addAutoStartup() {

        try {
            Intent intent = new Intent();
            String mManufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(mManufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(mManufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(mManufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(mManufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(mManufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
    }

    /**
     * Links the action-bar home button to the drawer. Both drawer callbacks invalidate the options
     * menu so that onCreateOptionsMenu runs again after each open or close.
     */
    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Log.d(TAG, "onDrawerClosed: " + getTitle());
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // getSupportActionBar() is non-null only because init() has already called
        // setSupportActionBar with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Order matters here. Preferences come first because later steps read them,
     * initializeComponents must bind the views before any task callback touches them, and
     * initEmergencyService fills mServiceIntent, which doLogout needs.
     */
    private void init() {
        preferenceUtility = PreferenceUtility.getInstance(this);
        FirebaseApp.initializeApp(this);
        // Stores whichever FCM token the instance currently has under device_id. No listener waits
        // for a token to be generated later.
        String device_id = FirebaseInstanceId.getInstance().getToken();
        preferenceUtility.putData("device_id", device_id);

        listItemsAllSSP = new LinkedHashMap<>();
        mIconUtil = new IconUtil();
        mIconClickHandler = new IconClickHandler(MainActivity.this);

        Utility.handShakeWithServer(this);

        initToolbar();

        initDb();

        initializeComponents();

        initEmergencyService();

        fetchAdvertisements();

        fetchMyProfileData();

        showBroadcastDialog(getIntent());

        checkVersionFromServer();

        backupDB();
    }

    /**
     * Copies the OwnerDB database file into the app's files directory.
     * getDatabasePath(...).getParent() yields the database folder, which backupDb joins back with
     * the name. An IOException is only printed, so startup continues.
     */
    private void backupDB() {
        try {
            backupDb(getDatabasePath("OwnerDB").getParent(),"OwnerDB", getFilesDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds both paths as directory + "/" + name. Any old backup is deleted and an empty file is
     * created before the copy. When the source database does not exist yet, the backup ends up as
     * an empty file, and when backupDir is not writable nothing at all happens.
     */
    public static void backupDb(String backupDbPath, String backupDbName, File backupDir) throws IOException{
        // The copy stays in the app's private storage: the database holds residents' data.
        if (backupDir.canWrite()) {
            String currentDBPath = backupDbPath+"/"+backupDbName;
            String backupDBPath = backupDir+"/"+backupDbName;

            File currentDB = new File(currentDBPath);
            File backupDB = new File(backupDBPath);

            if (backupDB.exists()) {
                // Delete an existing backup
                backupDB.delete();
            }
            // Re-create the file
            backupDB.createNewFile();

            // Only copies if the live database exists, so a first launch before the database is
            // created leaves just the empty placeholder.
            if (currentDB.exists()) {
                copy(currentDB, backupDB);
            }
        }
    }

    /**
     * Streams the whole source into the destination through FileChannel.transferFrom, starting at
     * position 0 for inChannel.size() bytes. The destination stream is opened in overwrite mode,
     * so no old bytes survive. Channels are closed in finally even if the transfer throws.
     */
    private static void copy(File src, File dst) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        // Initialize the streams
        try {
            inStream = new FileInputStream(src);
            inChannel = inStream.getChannel();

            // Initialize the channels
            outStream = new FileOutputStream(dst);
            outChannel = outStream.getChannel();

            // Copy the file
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }

        finally {
            // The null checks cover a FileInputStream or FileOutputStream constructor that throws
            // before its channel has been assigned.
            if (inChannel != null) {
                inChannel.close();
            }

            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Redraws the contact list from the database. All rows are removed first, so calling it again
     * after an insert, edit or delete never leaves duplicate rows.
     */
    private void updateEmergencyContact() {
        llEmergencyContacts.removeAllViews();
        List<EmergencyContact> list = openHelper.getAllEmergencyContact();
        for (EmergencyContact emergencyContact : list) {
            addListItem(emergencyContact);
        }
    }

    /**
     * Inflates one contact row with attachToRoot false and adds it manually at the end. The edit
     * button reopens the dialog on this same item, and the delete button asks for confirmation
     * before removing the contact by id and redrawing the list.
     */
    private void addListItem(EmergencyContact item) {
        View child = getLayoutInflater().inflate(R.layout.emergency_contact_layout, llEmergencyContacts, false);
        TextView txtShortName = (TextView) child.findViewById(R.id.txtShortName);
        txtShortName.setText(item.getShortName());
        TextView txtNumber = (TextView) child.findViewById(R.id.txtNumber);
        txtNumber.setText(item.getNumber());
        ImageView edit = (ImageView) child.findViewById(R.id.iv_edit);
        ImageView delete = (ImageView) child.findViewById(R.id.iv_delete);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEmergencyContactDialog(item);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.showConfirmationDialog(MainActivity.this, "Confirmation",
                        "Do you really want to delete contact.", new OnConfirmationListener() {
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
        llEmergencyContacts.addView(child);
    }

    /**
     * A null argument means a new contact, non-null means editing. Either way the target is kept
     * in the emergencyContact field, because the save listener writes the entered values into that
     * field.
     */
    private void addEmergencyContactDialog(EmergencyContact emergencyContact) {
        this.emergencyContact = emergencyContact;
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_emergency_contact);

        final EditText edtNumber, edtEmail, edtShortName;

        edtNumber = (EditText) dialog.findViewById(R.id.edtNumber);
        edtNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNumber.setError(null);
            }
        });
        edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
        // The layout has an email field, but it is hidden and its value is never saved.
        edtEmail.setVisibility(View.GONE);
        edtShortName = (EditText) dialog.findViewById(R.id.edtShortName);
        edtShortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtShortName.setError(null);
            }
        });

        // When editing, both fields are pre-filled from the contact. Otherwise a fresh
        // EmergencyContact replaces the null held in the field.
        if(emergencyContact!=null){
            edtNumber.setText(emergencyContact.getNumber());
            edtShortName.setText(emergencyContact.getShortName());
        } else{
            this.emergencyContact = new EmergencyContact();
        }



        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only length is checked. The trimmed number needs at least 10 characters, so
                // 9876543210 passes and 98765 fails, and the short name needs one non-blank
                // character. The untrimmed text is what gets saved.
                if (edtNumber.getText().toString().trim().length() < 10) {
                    edtNumber.setError(getString(R.string.please_enter_valid_number));
                } else if (edtShortName.getText().toString().trim().length() < 1) {
                    edtShortName.setError(getString(R.string.please_enter_short_name));
                } else {
                    MainActivity.this.emergencyContact.setNumber(edtNumber.getText().toString());
                    MainActivity.this.emergencyContact.setShortName(edtShortName.getText().toString());
                    // A false result keeps the dialog open and shows the already-exists toast. A
                    // true result closes it and redraws the list.
                    if (openHelper.insertAndUpdateIntoEmergencyContact(MainActivity.this.emergencyContact)) {
                        dialog.dismiss();
                        updateEmergencyContact();
                    } else {
                        Toast.makeText(MainActivity.this, R.string.contact_already_exist, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        dialog.show();
    }

    private void checkVersionFromServer() {
        VersionCheckTask versionCheckTask = new VersionCheckTask(this, this);
        versionCheckTask.execute();
    }

    /**
     * Fetches the profile only when no first name is cached. On later launches TEMP_PROFILE_OBJ is
     * refreshed only by onProfileUpdated, or it keeps whatever the static field already held in
     * this process.
     */
    private void fetchMyProfileData() {
        if (TextUtils.isEmpty(PreferenceUtility.getInstance(this).getData("first_name"))) {
            new GetViewMyProfile().execute();
        }
    }

    private void initDb() {
        openHelper = new OpenHelper(this);
    }

    private void fetchAdvertisements() {
        new GetSSP().execute();
    }

    /**
     * Only prepares the intent later used in doLogout to stop the service. Creating the
     * EmergencyBgService object serves just to obtain its class.
     */
    private void initEmergencyService() {
        EmergencyBgService mSensorService = new EmergencyBgService();
        mServiceIntent = new Intent(this, mSensorService.getClass());
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Delivers broadcast-message extras when an intent reaches the already-running activity
     * instead of creating a new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showBroadcastDialog(intent);
    }

    /**
     * Shows the dialog only when both the title and msg extras are present and non-empty. A normal
     * launch without them shows nothing.
     */
    private void showBroadcastDialog(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) {
                Utility.showDialog(MainActivity.this, title, msg, true);
            }
        }
    }

    /**
     * Reacts only when the server's version serial number is above 48, and then shows the update
     * dialog at most once in any two days. With no stored date the dialog shows right away and
     * today is stored. Otherwise it shows only if the stored date is at least 2 days back: one day
     * back gives a difference of 1 and nothing happens, two days back gives 2, so it shows and
     * today's date replaces the stored one.
     */
    @Override
    public void onVersionInfoResponse(VersionInfo versionInfo) {

        if (Integer.parseInt(versionInfo.getVersionSerialNumber()) > 48) {
            String lastDate = preferenceUtility.getVersionDate();
            // Dates are stored and compared as yyyy/MM/dd strings, so the stored value and today's
            // must both use this pattern for getDayDifference to parse them.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();
            if (!TextUtils.isEmpty(lastDate)) {
                long diffDays = DateUtility.getDayDifference(lastDate, dateFormat.format(date), dateFormat);
                if (diffDays >= 2) {
                    preferenceUtility.setVersionDate(dateFormat.format(date));
                    VersionCheckDialog versionCheckDialog = new VersionCheckDialog(this, versionInfo);
                    versionCheckDialog.show();
                }
            } else {
                preferenceUtility.setVersionDate(dateFormat.format(date));
                VersionCheckDialog versionCheckDialog = new VersionCheckDialog(this, versionInfo);
                versionCheckDialog.show();
            }
        }
    }

    /**
     * Caches both intercom numbers and the share flag so later screens and onResume can read them
     * without a network call. Only the primary number is displayed.
     */
    @Override
    public void onGetIntercomNumber(String intercomNumber, String secondaryIntercomNumber, boolean isIntercomShareable) {
        preferenceUtility.setIntercomNumber(intercomNumber);
        preferenceUtility.setSecondaryIntercomNumber(secondaryIntercomNumber);
        preferenceUtility.setIntercomNumberShareable(isIntercomShareable);
        mTxtIntercomNumber.setText(intercomNumber);
    }

    @Override
    public void onIntercomNumberRemoved() {

    }

    @Override
    public void onIntercomNumberSaved() {

    }

    /**
     * Called after EditProfile saves. The profile is then fetched again so that TEMP_PROFILE_OBJ
     * and the cached name fields reflect the server copy.
     */
    @Override
    public void onProfileUpdated() {
        Toast.makeText(this, "Your profile updated successfully.", Toast.LENGTH_SHORT).show();
        // The next edit starts from the saved profile.
        new GetViewMyProfile().execute();
    }

    /**
     * The grid is rebuilt on every resume, not only once, so changes to the intercom flag or the
     * member type made on other screens show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        createListData();
        adapter = new DashboardFolderAdapter(this, rowItems);
        gridview.setAdapter(adapter);

        if (preferenceUtility.isIntercomEnabled())
            mTxtIntercomNumber.setText(preferenceUtility.getIntercomNumber());
        // Drawn here, not only at start, as contacts may have been changed in Settings meanwhile.
        updateEmergencyContact();
    }

    /**
     * Stops the carousel runnable so it no longer reposts itself after the views are gone, then
     * arms a one-shot handshake broadcast.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if(handler!=null)
            handler.removeCallbacks(runnable);

        Intent intent = new Intent(this, HandShakeReceiver.class);
        // Flag 0 returns an existing matching PendingIntent if one exists. Since AlarmManager
        // replaces alarms that use an equal PendingIntent, only one handshake alarm is ever
        // pending.
        pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, 0);

        Calendar calendar = Calendar.getInstance();
        // 6 * 60 * 60 = 21600 seconds, so the alarm is set six hours after the activity is
        // destroyed.
        calendar.add(Calendar.SECOND, 6 * 60 * 60);


        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // From API 23, setAndAllowWhileIdle lets the alarm fire during Doze. RTC does not wake the
        // device, so the broadcast may arrive later than six hours if the device is asleep.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

        }
    }

    /**
     * Takes the base icon list and swaps one slot depending on the intercom flag: with intercom
     * on, the intercom icon occupies POSITION_INTERCOM, otherwise the society icon occupies
     * POSITION_SOCIETY. remove followed by add at the same index keeps the list length and every
     * other position unchanged.
     */
    private void createListData() {
        rowItems = new ArrayList<Menu>();
        ArrayList<IconModel> mainScreenIconList = mIconUtil.getMainScreenIconList();

        if (preferenceUtility.isIntercomEnabled()) {
            mainScreenIconList.remove(IconUtil.POSITION_INTERCOM);
            mainScreenIconList.add(IconUtil.POSITION_INTERCOM, new IconModel(getString(R.string.intercom), R.drawable.intercom, IconUtil.POSITION_INTERCOM));
        } else {
            mainScreenIconList.remove(IconUtil.POSITION_SOCIETY);
            mainScreenIconList.add(IconUtil.POSITION_SOCIETY, new IconModel(getString(R.string.my_society), R.drawable.society, IconUtil.POSITION_SOCIETY));
        }

        Menu item;
        for (IconModel iconModel : mainScreenIconList) {
            item = new Menu(iconModel.getIconResource(), iconModel.getIconName());
            // Tenants skip the Tenant Management entry, so for them every icon after it moves up
            // one place. onItemClick sends tenant taps to a separate handler to match that shorter
            // list.
            if (PreferenceUtility.getInstance(this).getData("member_type").equals("Tenant")) {
                if (iconModel.getIconName().equals("Tenant Management")) {
                    continue;
                }
            }
            rowItems.add(item);
        }
    }

    private void initializeComponents() {
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);

        scrlView = (ScrollView)findViewById(R.id.scrView);

        mTxtAppPermission = (TextView) findViewById(R.id.txtAppPermission);

        // The home-screen hint appears only on the vendors isAutoStartDevice recognises. Tapping
        // it jumps to the drawer, where the matching rows are also shown only for them.
        if (isAutoStartDevice()) {
            mTxtAppPermission.setVisibility(View.VISIBLE);
        } else {
            mTxtAppPermission.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtUserName.setText(Utility.getUserName(this));

        userAvtar = (ImageView) findViewById(R.id.avatar);
        txtDesc = (TextView) findViewById(R.id.desc);
        // Shows wing and flat from the cached profile, joined by one space.
        txtDesc.setText(preferenceUtility.getData("wing_name") + " "
                + preferenceUtility.getData("flat_no"));
        mTxtSocietyName = (TextView) findViewById(R.id.txtSocietyName);
        mTxtSocietyName.setText("Society: " + preferenceUtility.getData("society_name"));

        Utility.setImage(userAvtar, preferenceUtility.getData("profile_pic"));

        // drawerInit sets the switches' starting states before setListeners attaches their change
        // listeners. This keeps the initial setChecked calls from starting or stopping the service
        // or rewriting preferences.
        drawerInit();

        setListeners();
    }

    /**
     * Binds the drawer views and sets their starting state. Device-setting rows depend on the
     * vendor check, the tenant row is hidden for tenants, and the emergency switch reflects
     * whether EmergencyBgService is currently running.
     */
    private void drawerInit() {
        mEmergencyService = (Switch) findViewById(R.id.swhEmergency);
        mVisitorNotification = (Switch) findViewById(R.id.swh_visitor_notification);
        mIvAddEmergencyContact = (ImageView) findViewById(R.id.ivAddEmergency);
        llEmergencyContacts = (LinearLayout) findViewById(R.id.llEmergency);
        rlChangePassword = (RelativeLayout) findViewById(R.id.rlChangePassword);
        rlIntercomLayout = (RelativeLayout) findViewById(R.id.rlIntercom);
        rlEditLayout = (RelativeLayout) findViewById(R.id.rl_edit_profile);
        rlPreAuthLayout = (RelativeLayout) findViewById(R.id.rl_pre_authorize_visitor);
        rlTenantLayout = (RelativeLayout) findViewById(R.id.rl_tenant);
        rlLogoutLayout = (RelativeLayout) findViewById(R.id.rlLogout);
        rlAutoStart = (RelativeLayout) findViewById(R.id.rlAutoStart);
        rlAppPermission = (RelativeLayout) findViewById(R.id.rlAppPermission);
        rlBatteryOpt = (RelativeLayout) findViewById(R.id.rlBatteryOpt);
        rlSendMessage = (RelativeLayout) findViewById(R.id.rlSendMessage);
        rlVehicleSearch = (RelativeLayout) findViewById(R.id.rlSearchVehicle);
        rlFaqLayout = (RelativeLayout) findViewById(R.id.rlFaq);
        mTxtIntercomNumber = (TextView) findViewById(R.id.txt_intercom_number);

        if (isAutoStartDevice()) {
            rlAutoStart.setVisibility(View.VISIBLE);
            rlBatteryOpt.setVisibility(View.VISIBLE);
            rlAppPermission.setVisibility(View.VISIBLE);
        } else {
            rlAutoStart.setVisibility(View.GONE);
            rlBatteryOpt.setVisibility(View.GONE);
            rlAppPermission.setVisibility(View.GONE);
        }

        EmergencyBgService mSensorService = new EmergencyBgService();
        if (!PreferenceUtility.getInstance(this).getData("member_type").equals("Tenant")) {
            rlTenantLayout.setVisibility(View.VISIBLE);
        } else {
            rlTenantLayout.setVisibility(View.GONE);
        }

        mSensorServiceIntent = new Intent(this, mSensorService.getClass());

        if (Utility.isServiceRunning(mSensorService.getClass(), this)) {
            mEmergencyService.setChecked(true);
        }
        if (preferenceUtility.isVisitorNotificationEnabled()) {
            mVisitorNotification.setChecked(true);
        } else {
            mVisitorNotification.setChecked(false);
        }

        // When intercom is enabled but no number is cached, the number is fetched only if online,
        // and onGetIntercomNumber fills it in later. When intercom is disabled the whole row is
        // hidden and gets no click listener.
        if (preferenceUtility.isIntercomEnabled()) {
            if (TextUtils.isEmpty(preferenceUtility.getIntercomNumber())) {
                if (Utility.isOnline(this))
                    new GetIntercomNumberTask(this, this).execute();
            }
            rlIntercomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intercomIntent = new Intent(MainActivity.this, EditIntercomNumberActivity.class);
                    startActivity(intercomIntent);
                }
            });
            mTxtIntercomNumber.setText(preferenceUtility.getIntercomNumber());
        } else {
            rlIntercomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches every drawer click and switch handler, then starts a SyncData task. Several rows
     * check connectivity first and toast instead of opening a screen that needs the network.
     */
    private void setListeners() {

        // Opens the left drawer and scrolls its scroll view to the end.
        mTxtAppPermission.setOnClickListener(view -> {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            scrlView.fullScroll(ScrollView.FOCUS_DOWN);
        });

        // The switch directly starts or stops the emergency background service. Its state is not
        // saved here; drawerInit reads it back from whether the service is running.
        mEmergencyService.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                startService(mSensorServiceIntent);
            } else {
                stopService(mSensorServiceIntent);
            }
        });

        rlAutoStart.setOnClickListener(view -> {
            addAutoStartup();
        });

        rlBatteryOpt.setOnClickListener(view -> {
            batteryOptimizationWindow();
        });

        rlTenantLayout.setOnClickListener(v -> {
            if (Utility.isOnline(MainActivity.this)) {
                Intent tenantIntent = new Intent(MainActivity.this, TenantManagmentActivity.class);
                startActivity(tenantIntent);
                mDrawerLayout.closeDrawers();
            } else {
                Toast.makeText(MainActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
            }
        });

        // The edit dialog needs a loaded profile. When TEMP_PROFILE_OBJ is still null, the user
        // sees the connectivity toast instead.
        rlEditLayout.setOnClickListener(v -> {
            if (TEMP_PROFILE_OBJ != null)
                openEditProfileDialog();
            else
                Toast.makeText(MainActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        });

        rlPreAuthLayout.setOnClickListener(v -> {
            if (Utility.isOnline(MainActivity.this)) {
                Intent preAuthVisitors = new Intent(MainActivity.this, PreApprovedVisitorList.class);
                startActivity(preAuthVisitors);
                mDrawerLayout.closeDrawers();
            } else {
                Toast.makeText(MainActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
            }
        });

        rlFaqLayout.setOnClickListener(v -> {
            if (Utility.isOnline(MainActivity.this)) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRAS_TITLE, getString(R.string.faq));
                intent.putExtra(WebViewActivity.EXTRAS_URL, Web.FAQ);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
            }
        });

        rlLogoutLayout.setOnClickListener(v -> {
            MainActivity.this.doLogout();
        });

        // Stores the switch state in preferences. LogoutTask later resets it to true.
        mVisitorNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                preferenceUtility.setVisitorNotificationEnabled(true);
            } else {
                preferenceUtility.setVisitorNotificationEnabled(false);
            }
        });
        mIvAddEmergencyContact.setOnClickListener(v -> {
            addEmergencyContactDialog(null);
        });

        rlChangePassword.setOnClickListener(v -> {
            MainActivity.this.startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
        });

        rlVehicleSearch.setOnClickListener(v -> {
            MainActivity.this.startActivity(new Intent(MainActivity.this, VehicleSearch.class));
        });

        rlSendMessage.setOnClickListener(view -> {
            MainActivity.this.startActivity(new Intent(MainActivity.this, BroadcastActivity.class));
        });


        new SyncData(this).execute();
    }

    private void openEditProfileDialog() {
        EditProfile editProfile = new EditProfile(this, TEMP_PROFILE_OBJ, this);
        editProfile.show();
    }

    /**
     * Passes the raw grid position on. Owners and tenants get separate handlers because the tenant
     * grid omits one entry, so the same position can mean different icons.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {

        if (!PreferenceUtility.getInstance(this).getData("member_type").equals("Tenant")) {
            mIconClickHandler.handleOwnerClicks(position);
        } else {
            mIconClickHandler.handleTenantClicks(position);
        }
    }

    /**
     * Online, a fresh QR code is requested through GetQRCode. Offline, the cached base64 code is
     * shown if one exists; otherwise the user gets a toast.
     */
    public void getQRCode() {
        if (Utility.isOnline(this)) {
            new GetQRCode(this).execute();
        } else if (!TextUtils.isEmpty(preferenceUtility.getQRCode())) {
            qrCodeAvailable(preferenceUtility.getQRCode());
        } else {
            Toast.makeText(this, R.string.qr_code_not_available_please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the zoom screen on a base64 image string. FLAG_ACTIVITY_SINGLE_TOP reuses a zoom
     * screen already on top instead of stacking another.
     */
    public void qrCodeAvailable(String base64QrCode) {
        Log.d("qrCodeAvailable", base64QrCode);
        Intent intent = new Intent(this, ImageZoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ImageZoomActivity.BASE64STRING, base64QrCode);
        intent.putExtra(ImageZoomActivity.TITLE, getString(R.string.qr_code));
        startActivity(intent);
    }

    /**
     * Requires connectivity, then an explicit confirmation, before RaiseAlert runs. Offline, the
     * user only gets a toast and no alert is sent.
     */
    public void raiseAlert() {
        if (Utility.isOnline(this))
            new AlertDialog.Builder(this).setTitle(R.string.emergency_title).setMessage(R.string.emergency_alert_confirmation).setIcon(R.drawable.ic_warning)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            new RaiseAlert(MainActivity.this).execute();
                        }
                    }).setNegativeButton(android.R.string.no, null).show();
        else
            Toast.makeText(this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
    }

    /**
     * After confirmation, stops the emergency service if it is running, shows the progress bar and
     * starts LogoutTask. LogoutTask hides the bar again whatever the outcome.
     */
    private void doLogout() {

        new AlertDialog.Builder(this).setTitle("Logout!").setMessage("Are you sure you want to Logout!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Uses mServiceIntent from initEmergencyService, so init must already have
                        // run.
                        if (Utility.isServiceRunning(EmergencyBgService.class, MainActivity.this)) {
                            stopService(mServiceIntent);
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        new LogoutTask().execute();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
    }

    /**
     * Only the settings item gets a handler, and only when it has a custom action view, since a
     * plain menu item would return null here. The share item is handled in onOptionsItemSelected
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        final int size = menu.size();

        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = menu.getItem(i);
            final int id = menuItem.getItemId();
            switch (id) {
                case R.id.action_settings:
                    View view = menuItem.getActionView();

                    if (view == null) {
                        break;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent setting = new Intent(MainActivity.this, Setting.class);
                            startActivity(setting);
                        }
                    });
            }
        }

        return true;
    }

    /**
     * The drawer toggle gets the first chance so the home button opens and closes the drawer. Only
     * the share action is handled here otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle other action bar items...
        switch (item.getItemId()) {
            case R.id.action_share:
                shareTextUrl();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a plain-text share of the app's store page through a chooser.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the shared screen from the task when the task is
     * reset.
     */
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Neighborhood");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=tech.torvotec.neighborhood");

        startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * syncState runs after restoration so the drawer indicator matches whether the drawer was left
     * open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Calls the logout endpoint in the background, then clears the cached session and profile on
     * the UI thread and moves to LoginActivity.
     */
    public class LogoutTask extends AsyncTask<Void, Void, String> {

        private static final String TAG = "Logout";

        @Override
        protected void onPreExecute() {
        }

        /**
         * A timeout returns the sentinel string socket timeout so onPostExecute can tell a slow
         * connection apart from other failures. Any other IOException leaves the response null.
         */
        @Override
        protected String doInBackground(Void... params) {
            Log.i(TAG, "Logout.....");
            String response = null;
            Networking networking = new Networking();
            try {
                response = networking.doGetRequestwithHeader(MainActivity.this, Web.LOGOUT);
                Log.i(TAG, "Response -- " + response);
            } catch (SocketTimeoutException e) {
                return "socket timeout";
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, "Logout.....");

            // A null result shows the generic error and the sentinel shows the slow-internet
            // message. In both cases the user stays logged in.
            if (result == null) {
                Toast.makeText(MainActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            } else if (result.equals("socket timeout")) {
                Toast.makeText(MainActivity.this, R.string.internet_slow, Toast.LENGTH_SHORT).show();
                return;
            }
            // Any other non-null response, whatever its content, clears the stored identity, the
            // profile, the API key, the intercom data and the QR code before opening the login
            // screen.
            if (result != null) {
                preferenceUtility.putData("id", "");
                preferenceUtility.putData("first_name", "");
                preferenceUtility.putData("last_name", "");
                preferenceUtility.putData("member_type", "");
                preferenceUtility.putData("car_no", "");
                preferenceUtility.putData("bike_no", "");
                preferenceUtility.putData("profile_pic", "");
                preferenceUtility.putData("wing_name", "");
                preferenceUtility.putData("flat_no", "");
                preferenceUtility.putData("apikey", "");
                preferenceUtility.putData("user_id", "");
                preferenceUtility.putData("RegisterDone", "");
                //Intercom Number
                preferenceUtility.setIntercomEnabled(false);
                preferenceUtility.setIntercomNumber("");
                preferenceUtility.putData(PreferenceUtility.KEY_BASE_64_QR_CODE, "");
                preferenceUtility.putData(PreferenceUtility.KEY_INTERCOM_NUMBER, "");
                preferenceUtility.setUserType("");
                preferenceUtility.setSMSServiceActivated(false);
                // Visitor notifications are set back on, so the next user starts with them
                // enabled.
                preferenceUtility.setVisitorNotificationEnabled(true);

                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(i);
                // finish() takes the home screen off the back stack so Back from login cannot
                // return to it.
                finish();
            }

        }
    }

    /**
     * Loads promotions into listItemsAllSSP in the background. Once at least one entry exists, the
     * UI thread shows the pager and starts the auto-advance loop.
     */
    class GetSSP extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // The map is emptied before the request, so a failed or unsuccessful response leaves
            // it empty and the pager hidden.
            listItemsAllSSP.clear();
            String response = null;
            try {
                response = new Networking()
                        .doGetRequestwithHeader(MainActivity.this, Web.GET_SSP);
                JSONObject object = new JSONObject(response);
                Log.d("TAG", "doInBackground : response:" + response);
                // Entries are read only when success is true. Each promotion needs id,
                // promotion_title, promotion_description and image_path, and a missing field
                // throws JSONException, which stops the loop.
                if (object.getBoolean("success")) {
                    JSONArray jsonArray = object.getJSONArray("promotion_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject promotion = jsonArray.getJSONObject(i);

                        String str_id = promotion.getString("id");
                        String str_title = promotion.getString("promotion_title");
                        String str_description = promotion.getString("promotion_description");
                        String str_image_path = promotion.getString("image_path");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", str_id);
                        map.put("promotion_title", str_title);
                        map.put("promotion_description", str_description);
                        map.put("image_path", str_image_path);

                        // Keyed by id, so a repeated id overwrites the earlier map but keeps the
                        // earlier position in iteration order.
                        listItemsAllSSP.put(str_id, map);
                    }
                    Log.d(TAG, "doInBackground: " + listItemsAllSSP);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread, so findViewById and the Handler below are bound to the main
         * looper.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            int count = listItemsAllSSP.size();
            if (count > 0) {
                final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setAdapter(new ImagePagerAdapter());

                handler = new Handler();
                // Each run first reposts itself for two seconds later, then advances one page. The
                // loop continues until onDestroy removes the callbacks.
                runnable = new Runnable() {
                    public void run() {
                        handler.postDelayed(runnable, 2000);
                        // Wraps around with modulo: with three promotions the pages go 0, 1, 2, 0
                        // and so on, since (2 + 1) % 3 = 0.
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % listItemsAllSSP.size());
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        }
    }

    /**
     * Builds one full-size ImageView per promotion, loading the image with Picasso. Tapping an
     * image opens it in the zoom screen.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {

        }

        @Override
        public int getCount() {
            return listItemsAllSSP.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, so identity comparison is enough.
            return view == ((ImageView) object);
        }

        /**
         * The view is added to the container and also returned as the page key, matching
         * isViewFromObject and destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = new ImageView(MainActivity.this);
            v.setScaleType(ImageView.ScaleType.FIT_XY);

            // Converts the key set to an array on each call and takes the entry at position.
            // Because the map keeps insertion order, position 0 is the first promotion in the
            // server list.
            Object key = listItemsAllSSP.keySet().toArray()[position];
            final HashMap<String, String> itemMap = listItemsAllSSP.get(key);

            Neighborhood.getInstance().getPicasso();
            Picasso.with(MainActivity.this).load(itemMap.get("image_path")).into(v);
            final Context context = MainActivity.this;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageZoomActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(ImageZoomActivity.URL_KEY, itemMap.get("image_path"));
                    intent.putExtra(ImageZoomActivity.TITLE, getString(R.string.advertisement));
                    context.startActivity(intent);
                }
            });

            ((ViewPager) container).addView(v, 0);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    /**
     * Fetches the user's profile, parses it into TEMP_PROFILE_OBJ and caches the main fields in
     * preferences. A non-cancelable progress dialog blocks the screen while the request is in
     * flight.
     */
    class GetViewMyProfile extends AsyncTask<Object, Object, String> {

        HashMap<String, String> hashmap;

        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Returns the socket timeout sentinel on a timeout. Other IOExceptions return the initial
         * empty string, which onPostExecute then fails to parse and only logs.
         */
        @Override
        protected String doInBackground(Object... args) {
            String response = "";

            Networking networking = new Networking();
            try {
                response = networking.doGetRequestwithHeader(MainActivity.this, Web.VIEW_MY_PROFILE);
            } catch (SocketTimeoutException e) {
                return "socket timeout";
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * The dialog is dismissed first so that every path below, including errors and parse
         * failures, leaves the screen usable.
         */
        @Override
        protected void onPostExecute(String response) {
            pDialog.dismiss();
            try {
                if (response == null) {
                    Toast.makeText(MainActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                } else if (response.equals("socket timeout")) {
                    Toast.makeText(MainActivity.this, R.string.internet_slow, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject json = new JSONObject(response);
                Log.d("TAG", "doInBackground : response:" + response);
                // Fields are copied only when success is true. A missing field throws
                // JSONException after TEMP_PROFILE_OBJ is already set, so the preferences may then
                // be only partly updated.
                if (json.getBoolean("success")) {
                    JSONObject my_profile = json.getJSONObject("my_profile");
                    // Gson maps the my_profile object onto MyProfile. This is the object the
                    // edit-profile dialog receives.
                    TEMP_PROFILE_OBJ = new Gson().fromJson(my_profile.toString(), MyProfile.class);
                    PreferenceUtility.getInstance(MainActivity.this).putData("id", my_profile.getString("id"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("first_name", my_profile.getString("first_name"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("last_name", my_profile.getString("last_name"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("member_type", my_profile.getString("member_type"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("car_no", my_profile.getString("car_no"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("bike_no", my_profile.getString("bike_no"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("profile_pic", my_profile.getString("profile_pic"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("wing_name", my_profile.getString("wing_name"));
                    PreferenceUtility.getInstance(MainActivity.this).putData("flat_no", my_profile.getString("flat_no"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void checkPermission() {
    }
}
