/*
 * Shows the user's complaints in two tabs, the user's own and society-wide ones, and reloads them
 * through GetComplaintTask whenever the screen opens, gets a new intent or returns from adding a
 * complaint. updateList splits the complaints it receives by type into two field lists and passes
 * them to initialization. initialization builds the two ComplaintBoxFragment pages and the
 * ViewPager once, then on later loads only pushes the refilled lists into the existing pages. The
 * file and image pickers are started here for the add-complaint dialog, and their results are
 * handed back through its setFilePath.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintsItem;
import tech.torvotec.neighborhood.component.fileexplorer.NeighborhoodFileExplorer;
import tech.torvotec.neighborhood.utils.Utility;

public class ComplaintBoxActivity extends AppCompatActivity {
    
    /**
     * Request codes let onActivityResult tell the three started screens apart, so they must stay
     * distinct.
     */
    public static final int ADD_COMPLAINT = 100;
    public static final int PICKFILE_RESULT_CODE = 101;
    private static final int SELECT_PICTURE = 102;
    /**
     * Both complaint lists are cleared and refilled in place on every load and never replaced, so
     * the fragments built from them are fed the same objects each time.
     */
    private ArrayList<ComplaintsItem> mMyComplaints = new ArrayList<>();
    private ArrayList<ComplaintsItem> mSocietyComplaints = new ArrayList<>();
    /**
     * Sent to AddComplaintActivity as the "sub_category" extra; it stays empty until the first
     * load has finished.
     */
    private ArrayList<String> mComplaintSubCategory = new ArrayList<>();
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private ComplaintBoxFragment mFragment;
    // Set by AddComplaintDialog, whose pickers this activity starts and whose results it hands back.
    AddComplaintDialog mAddComplaintDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_complaint_box);
        
        initToolbar();
        
        // Loads at once, so the tabs stay empty until updateList runs.
        callApi();
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Bringing the activity back with a new intent reloads the complaints.
        callApi();
    }
    
    private void initToolbar() {
        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void callApi() {
        // The task starts only when Utility.isOnline is true; otherwise a toast is shown and the
        // lists keep their last contents.
        if (Utility.isOnline(ComplaintBoxActivity.this))
            new GetComplaintTask(ComplaintBoxActivity.this).execute();
        else
            Toast.makeText(ComplaintBoxActivity.this,
                    R.string.please_check_your_internet_connect,
                    Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The three lists are cleared first so that a reload does not add duplicates. Only a type
     * exactly equal to "Society Related" goes to the society tab; any other type string goes to
     * the user's tab, and each complaint must have a non-null type.
     */
    public void updateList(List<ComplaintsItem> complaints, List<String> subCategories) {
        mMyComplaints.clear();
        mSocietyComplaints.clear();
        mComplaintSubCategory.clear();
        mComplaintSubCategory.addAll(subCategories);
        for (ComplaintsItem complaint : complaints) {
            if (!complaint.getComplaintType().equals("Society Related")) {
                mMyComplaints.add(complaint);
            } else {
                mSocietyComplaints.add(complaint);
            }
        }
        // Runs after the lists are filled, so new pages are built from the current contents and
        // existing pages get them through updateAdapter.
        initialization();
    }
    
    /**
     * The explorer reports back under PICKFILE_RESULT_CODE with "FILE_PATH" and "FILE_NAME"
     * extras.
     */
    public void openFilePicker() {
        Intent i = new Intent(ComplaintBoxActivity.this,
                NeighborhoodFileExplorer.class);
        startActivityForResult(i, PICKFILE_RESULT_CODE);
    }
    
    /**
     * Opens a chooser over apps that answer ACTION_GET_CONTENT for image types; the picked item
     * comes back as a Uri in the result's data.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                SELECT_PICTURE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        switch (requestCode) {
            // On cancel the dialog is reset to an empty path with a label string, which is
            // attach_file for files and no_attachment for pictures.
            case PICKFILE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    path = data.getStringExtra("FILE_PATH");
                    String fileName = data.getStringExtra("FILE_NAME");
                    mAddComplaintDialog.setFilePath(path, fileName);
                } else
                    mAddComplaintDialog.setFilePath("", getString(R.string.attach_file));
                break;
            case SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    // The content Uri is turned into a file path, and File is used only to take
                    // the last path segment as the name, so "/a/b/img.jpg" gives "img.jpg".
                    path = ImageFilePath.getPath(ComplaintBoxActivity.this,
                            selectedImageUri);
                    File file = new File(path);
                    mAddComplaintDialog.setFilePath(path, file.getName());
                } else
                    mAddComplaintDialog.setFilePath("", getString(R.string.no_attachment));
                break;
            case ADD_COMPLAINT:
                // Reloads on any result code, including a cancelled add.
                callApi();
                break;
            default:
                break;
        }
    }
    
    /**
     * Reads the MediaStore DATA column from the first row of a managed query. Any exception, such
     * as one from an empty cursor where moveToFirst finds no row, is printed and null is returned.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null,
                    null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    
    public String getPath(Uri uri) {
        return ImageFilePath.getPath(this, uri);
    }
    
    /**
     * Adding a complaint reloads the list in the same way as an ADD_COMPLAINT result does.
     */
    public void complaintAdded() {
        callApi();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_complaint_box, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only add_complaint starts anything; every item is reported as handled by returning true.
        if (id == R.id.add_complaint) {
            Intent intent = new Intent(ComplaintBoxActivity.this, AddComplaintActivity
                    .class);
            intent.putExtra("sub_category", mComplaintSubCategory);
            startActivityForResult(intent, ADD_COMPLAINT);
        }
        return true;
    }
    
    /**
     * The first call creates both fragments and the pager adapter, then wires up the ViewPager and
     * TabLayout. Later calls find them all set and only push the refilled lists through
     * updateAdapter. An offscreen limit of 2 keeps both pages alive while the user switches tabs.
     */
    private void initialization() {
        
        if (mMyComplaintFragment == null) {
            mMyComplaintFragment = ComplaintBoxFragment.newInstance(mMyComplaints);
        } else {
            mMyComplaintFragment.updateAdapter(mMyComplaints);
        }
        if (mSocietyComplaintFragment == null) {
            mSocietyComplaintFragment = ComplaintBoxFragment.newInstance
                    (mSocietyComplaints);
        } else {
            mSocietyComplaintFragment.updateAdapter(mSocietyComplaints);
        }
        if (mSectionsPagerAdapter == null)
            mSectionsPagerAdapter = new SectionsPagerAdapter
                    (getSupportFragmentManager(),
                            getApplicationContext());
        if (mViewPager == null) {
            mViewPager = ((ViewPager) findViewById(R.id.container_customer));
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setOffscreenPageLimit(2);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabscustomer);
            tabLayout.setupWithViewPager(mViewPager);
        }
    }
    
    /**
     * The pager adapter returns these from getItem. FragmentPagerAdapter only asks for a page it
     * has not yet added, so these fields must be set before the pager is given its adapter.
     */
    private ComplaintBoxFragment mMyComplaintFragment;
    private ComplaintBoxFragment mSocietyComplaintFragment;
    
    /**
     * Has two fixed pages: position 0 is the user's complaints and position 1 is the society
     * complaints.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        
        private int mTabCount;
        private Context context;
        
        public SectionsPagerAdapter(FragmentManager fm, Context
                context) {
            super(fm);
            this.context = context;
        }
    
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return mMyComplaintFragment;
            } else if (position == 1) {
                return mSocietyComplaintFragment;
            }
            return null;
        }
        
        @Override
        public int getCount() {
            return 2;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the society title.
            if (position == 0) {
                return "MY COMPLAINTS";
            } else {
                return "SOCIETY COMPLAINTS";
            }
        }
    }
}
