/*
 * Shows one buy/sale/rent ad, passed in as a serialized AdsItem extra, with its text fields, an
 * image pager and actions that differ between the viewer's own ads and other users' ads. onCreate
 * reads the extras and then runs the init methods in a fixed order, because later ones use views
 * that earlier ones look up. Menu items and buttons start ShortListAdTask, DeleteAdTask and
 * InterestTask. Those tasks report back through the listener interfaces this activity implements,
 * and the callbacks update the views and the local AdsItem and set BuySaleRent.REFRESH_DATA.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.AdsItem;
import tech.torvotec.neighborhood.api.response.ImagesItem;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.Utility;

public class ViewBSR extends AppCompatActivity implements OnAdShortlist,OnAdDeleteListener,OnInterestChangeListener
{


    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Set once in onCreate; onAdShortlisted flips its shortlisted flag locally so the next toggle
     * sends the opposite request.
     */
    private AdsItem mAdsItem;
    private TextView mTxtTitle;
    private TextView mTxtAdType;
    private TextView mTxtCity;
    private TextView mTxtArea;
    private TextView mTxtDescription;
    /**
     * Kept from onCreateOptionsMenu so onAdShortlisted can swap its icon after a successful
     * toggle.
     */
    private MenuItem mShortListMenu;

    /**
     * Intent extra keys; EXTRAS_AD_ITEM is also reused when the ad is handed to PostBSR for
     * editing.
     */
    public static String EXTRAS_AD_ITEM = "ad_item";
    public static String EXTRAS_IS_MY_AD = "is_my_ad";
    private CircleIndicator indicator;
    /**
     * True means owner mode: edit and delete menu items, the interested-people button, no
     * shortlist item or interest buttons, and a phone row that cannot be tapped.
     */
    private boolean mIsMyAd = false;

    private Button btnShowInterest;
    private Button btnCancelInterest;
    private TextView mTxtAdCategory;
    private FrameLayout frmLayout;
    private LinearLayout llPhone;
    private TextView mTxtPhone;
    private ImageView mIvCall;
    private Button btnInterestedPeople;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bsr);

        Intent intent = getIntent();
        if (intent != null) {
            mAdsItem = (AdsItem) intent.getSerializableExtra(EXTRAS_AD_ITEM);
            // Without an ad every init method would dereference null, so the activity closes
            // before any of them run.
            if (mAdsItem == null) {
                finish();
                return;
            }
            mIsMyAd = intent.getBooleanExtra(EXTRAS_IS_MY_AD, false);

        }

        // Order matters: initUi looks up the pager, indicator, frame and mLLInterest, which
        // initAdapter and initInterestUi then use.
        initToolbar();
        initUi();
        initAdapter();
        initInterestUi();
        initListener();
    }

    private void initListener() {
        // Both buttons start InterestTask for the same ad and differ only in the final boolean;
        // this activity implements OnInterestChangeListener, whose two callbacks swap the buttons.
        btnShowInterest.setOnClickListener(v->new InterestTask(String.valueOf(mAdsItem.getId()), this,this,true).execute());
        btnCancelInterest.setOnClickListener(v->new InterestTask(String.valueOf(mAdsItem.getId()), this,this,false).execute());
        btnInterestedPeople.setOnClickListener(v->{
            Intent intent = new Intent(ViewBSR.this,InterestedPeopleActivity.class);
            intent.putExtra(InterestedPeopleActivity.EXTRAS_AD_ID,String.valueOf(mAdsItem.getId()));
            startActivity(intent);
        });
        mIvCall.setOnClickListener(v->callToNumber());
        // On other users' ads the whole phone row dials; on own ads only the call icon does.
        if (!mIsMyAd){
            llPhone.setOnClickListener(v->callToNumber());
        }
    }

    private void callToNumber() {
        // ACTION_CALL dials at once instead of opening the dialer, so the CALL_PHONE runtime
        // permission must be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mAdsItem.getContactNumber()));
        if (ActivityCompat.checkSelfPermission(ViewBSR.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission this only asks for it, with request code 123, and returns, so
            // this tap places no call.
            ActivityCompat.requestPermissions(ViewBSR.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
            return;
        }
        startActivity(intent);
    }

    private void initInterestUi() {

        // Owners get the interested-people button in place of the interest row; other viewers see
        // exactly one of show or cancel interest, chosen from the ad's current state.
        if (mIsMyAd) {//My ad
            mLLInterest.setVisibility(View.GONE);
            btnInterestedPeople.setVisibility(View.VISIBLE);
        } else {//Other's ad
            btnInterestedPeople.setVisibility(View.GONE);
            if (mAdsItem != null) {
                if (mAdsItem.isShownInterest()) {//If interest is shown
                    btnCancelInterest.setVisibility(View.VISIBLE);
                    btnShowInterest.setVisibility(View.GONE);
                } else {//If interest is not shown
                    btnCancelInterest.setVisibility(View.GONE);
                    btnShowInterest.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_bsr, menu);

        mShortListMenu = menu.findItem(R.id.action_shortlist);

        // The icon reflects the state that came with the ad; onAdShortlisted keeps it in step
        // after each successful toggle.
        if (mAdsItem.isAdShortListed()) {
            mShortListMenu.setIcon(R.drawable.ic_favorite_enabled);
        }
        else
        {
            mShortListMenu.setIcon(R.drawable.ic_favorite_disabled);
        }
        // Shortlisting is only offered on other users' ads, and editing and deleting only on the
        // viewer's own.
        if (mIsMyAd) { //Remove shortlist option on own ads, delete and edit options on other users' ads
            menu.removeItem(R.id.action_shortlist);
        } else {
            menu.removeItem(R.id.action_delete);
            menu.removeItem(R.id.action_edit);
        }
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_shortlist)
        {
            // Sends the inverse of the current state: a shortlisted ad goes to the unshortlist
            // endpoint and an unshortlisted one to the shortlist endpoint.
            ShortListAdTask shortListAdTask = new ShortListAdTask(String.valueOf(mAdsItem.getId()), ViewBSR.this, this,!mAdsItem.isAdShortListed());
            shortListAdTask.execute();
        }
        if (item.getItemId() == R.id.action_delete) {
            // Deletion starts only after the user confirms with OK; onAdDeleted then closes this
            // screen.
            Utility.showConfirmationDialog(this, getString(R.string.confirmation), getString(R.string.do_you_really_want_to_delete), new OnConfirmationListener() {
                @Override
                public void onOk() {
                    DeleteAdTask deleteAdTask = new DeleteAdTask(String.valueOf(mAdsItem.getId()), ViewBSR.this,ViewBSR.this);
                    deleteAdTask.execute();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (item.getItemId() == R.id.action_edit) {
            // Hands the same ad to PostBSR for editing and finishes this screen, so it does not
            // stay in the back stack with the pre-edit data.
            Intent intent = new Intent(ViewBSR.this, PostBSR.class);
            intent.putExtra(EXTRAS_AD_ITEM, mAdsItem);
            startActivity(intent);
            finish();
        }
        return true;
    }



    private void initAdapter() {
        List<ImagesItem> imagesItemList = mAdsItem.getImages();

        // The pager, dot indicator and frame are shown only when there is at least one image;
        // registering the indicator's observer keeps its dots in step with the adapter.
        if (imagesItemList.size() > 0 ) {
            mViewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            frmLayout.setVisibility(View.VISIBLE);
            ArrayList<String> stringList = new ArrayList<>();

            // Collects just the image URLs, in list order, as the pager's pages.
            for (ImagesItem imagesItem: imagesItemList) {
                stringList.add(imagesItem.getImageUrl());
            }

            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),stringList,null);
            mViewPager.setAdapter(mAdapter);
            indicator.setViewPager(mViewPager);
            mAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        }
        else
        {
            mViewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            frmLayout.setVisibility(View.GONE);
        }

    }

    private ImageButton ibLeft, ibRight;

    private void initUi() {
        mTxtTitle = findViewById(R.id.ad_title);
        mTxtAdType = findViewById(R.id.txtAdType);
        mTxtAdCategory = findViewById(R.id.txtAdCategory);
        mTxtCity = findViewById(R.id.txtCity);
        mTxtArea = findViewById(R.id.txtArea);
        mTxtDescription = findViewById(R.id.txtDescription);
        mTxtPhone = findViewById(R.id.txtPhone);
        frmLayout = findViewById(R.id.frmLayout);

        mViewPager = findViewById(R.id.view_pager);
        // A limit equal to the image count keeps every page retained while swiping, e.g. 4 images
        // keep up to 4 pages on each side of the current one.
        mViewPager.setOffscreenPageLimit(mAdsItem.getImages().size());

        btnShowInterest = findViewById(R.id.btnShowInterest);
        btnCancelInterest = findViewById(R.id.btnCancelInterest);
        btnInterestedPeople = findViewById(R.id.btnInterestedPeople);
        llPhone = findViewById(R.id.llPhone);
        mIvCall = findViewById(R.id.ic_call);


        ibLeft = findViewById(R.id.left_nav);
        ibRight = findViewById(R.id.right_nav);

        mTxtTitle.setText(mAdsItem.getAdTitle());
        mTxtAdType.setText(mAdsItem.getAdType());
        mTxtAdCategory.setText(mAdsItem.getAdCategory());
        mTxtCity.setText(mAdsItem.getCity());
        mTxtArea.setText(mAdsItem.getArea());
        mTxtDescription.setText(mAdsItem.getDescription());

        // A null or empty number hides the phone row instead of showing a blank one.
        if (!TextUtils.isEmpty(mAdsItem.getContactNumber())) {
            mTxtPhone.setText(mAdsItem.getContactNumber());
        } else {
            llPhone.setVisibility(View.GONE);
        }

        // Looked up here so initInterestUi, which runs later, can hide it for owners.
        mLLInterest = findViewById(R.id.ll_interest);

        indicator = findViewById(R.id.indicator);

        ibLeft.setOnClickListener(v -> {
            // From page 2 this moves to page 1; on page 0 it stays on page 0.
            int pos = mViewPager.getCurrentItem();
            if(pos > 0)
            {
                pos = pos - 1;
                mViewPager.setCurrentItem(pos);
            }
            else if(pos == 0)
            {
                mViewPager.setCurrentItem(pos);
            }
        });
        ibRight.setOnClickListener(v -> {
            // Steps one page forward, e.g. from page 1 to page 2.
            int pos = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(pos);
        });

        checkIsImageAvailable();
    }

    private LinearLayout mLLInterest;


    private void checkIsImageAvailable()
    {
        // No images hides the frame; exactly one image shows it without arrows; two or more images
        // show both arrows.
        if (mAdsItem.getImages().isEmpty())
        {
            frmLayout.setVisibility(View.GONE);
        }
        else
        {
            frmLayout.setVisibility(View.VISIBLE);
            if (mAdsItem.getImages().size() == 1)
            {
                ibLeft.setVisibility(View.GONE);
                ibRight.setVisibility(View.GONE);
            }
            else
            {
                ibLeft.setVisibility(View.VISIBLE);
                ibRight.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        // The toolbar's back arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAdShortlisted() {
        // The icon is picked from the state before the toggle and then the flag is flipped, e.g. a
        // shortlisted ad gets the disabled icon and its flag becomes false; this runs only after a
        // successful reply.
        if (mAdsItem.isAdShortListed())
        {
            mShortListMenu.setIcon(R.drawable.ic_favorite_disabled);
        }
        else
        {
            mShortListMenu.setIcon(R.drawable.ic_favorite_enabled);
        }
        mAdsItem.setAdShortListed(!mAdsItem.isAdShortListed());
        // Marks the data as changed through a static flag shared with BuySaleRent.
        BuySaleRent.REFRESH_DATA = true;
    }

    @Override
    public void onAdDeleted() {
        // The flag is set before finish() so it is in place by the time this screen is gone.
        BuySaleRent.REFRESH_DATA = true;
        finish();
    }

    @Override
    public void onShownInterest() {
        BuySaleRent.REFRESH_DATA = true;
        // Leaves only the cancel button visible, the same layout initInterestUi picks for an ad
        // that already has interest shown.
        btnCancelInterest.setVisibility(View.VISIBLE);
        btnShowInterest.setVisibility(View.GONE);
    }

    @Override
    public void onCancelInterest() {
        BuySaleRent.REFRESH_DATA = true;
        // Leaves only the show-interest button visible, the mirror of onShownInterest.
        btnCancelInterest.setVisibility(View.GONE);
        btnShowInterest.setVisibility(View.VISIBLE);
    }
}
