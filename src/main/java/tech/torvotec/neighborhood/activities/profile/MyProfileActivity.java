package tech.torvotec.neighborhood.activities.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.payment.GetBankListTask;
import tech.torvotec.neighborhood.api.response.FamilyDetailsItem;
import tech.torvotec.neighborhood.api.response.MyProfile;
import tech.torvotec.neighborhood.api.response.ProfileResponse;
import tech.torvotec.neighborhood.api.response.TransactionDetailsItem;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;

/**
 * The member's own profile, family members and dues, from view_my_profile. Family rows are edited
 * through AddFamilyMemberDialog and deleted here; a "Due" row opens PaymentDialog. After any
 * change the whole profile is fetched again.
 */
public class MyProfileActivity extends AppCompatActivity implements OnProfileChangeListner {

    private ImageView mIvProfilePic;
    private TextView mTxtName;
    private TextView mTxtFlat;
    private TextView mTxtMobile;
    private TextView mTxtEmail;
    private TextView mTxtBikes;
    private TextView mTxtCars;
    private TextView mTxtNoFamily;
    private TextView mTxtNoDues;
    private ImageView mIvAddFamilyMember;
    private RecyclerView mRvFamily;
    private RecyclerView mRvDues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initToolbar();
        initViews();

        // PaymentDialog builds its bank spinner from the list GetBankListTask caches. AsyncTasks run
        // one after another, so the list is cached before the dues, the only way to that dialog,
        // are shown.
        if (TextUtils.isEmpty(PreferenceUtility.getInstance(this).getBankList())) {
            new GetBankListTask(this).execute();
        }
        loadProfile();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        getSupportActionBar().setTitle(R.string.profile_my_profile);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mIvProfilePic = (ImageView) findViewById(R.id.ivProfilePic);
        mTxtName = (TextView) findViewById(R.id.txtName);
        mTxtFlat = (TextView) findViewById(R.id.txtFlat);
        mTxtMobile = (TextView) findViewById(R.id.txtMobile);
        mTxtEmail = (TextView) findViewById(R.id.txtEmail);
        mTxtBikes = (TextView) findViewById(R.id.txtBikes);
        mTxtCars = (TextView) findViewById(R.id.txtCars);
        mTxtNoFamily = (TextView) findViewById(R.id.txtNoFamily);
        mTxtNoDues = (TextView) findViewById(R.id.txtNoDues);
        mIvAddFamilyMember = (ImageView) findViewById(R.id.ivAddFamilyMember);

        mRvFamily = (RecyclerView) findViewById(R.id.rvFamily);
        mRvFamily.setLayoutManager(new LinearLayoutManager(this));
        mRvFamily.setItemAnimator(new DefaultItemAnimator());
        mRvFamily.setNestedScrollingEnabled(false);

        mRvDues = (RecyclerView) findViewById(R.id.rvDues);
        mRvDues.setLayoutManager(new LinearLayoutManager(this));
        mRvDues.setItemAnimator(new DefaultItemAnimator());
        mRvDues.setNestedScrollingEnabled(false);

        mIvAddFamilyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddFamilyMemberDialog(MyProfileActivity.this, false, null).show();
            }
        });
    }

    private void loadProfile() {
        if (Utility.isOnline(this)) {
            new ViewMyProfileTask(this).execute();
        } else {
            Toast.makeText(this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from ViewMyProfileTask.onPostExecute with a successful reply.
     */
    public void setProfile(ProfileResponse response) {
        MyProfile profile = response.getMyProfile();
        if (profile != null) {
            mTxtName.setText(Utility.getName(profile.getFirstName(), profile.getLastName()));
            mTxtFlat.setText(profile.getWingName() + "-" + profile.getFlatNo());
            mTxtMobile.setText(profile.getMobileNo());
            mTxtEmail.setText(profile.getEmail());
            mTxtBikes.setText(vehicles(profile.getBikeNo()));
            mTxtCars.setText(vehicles(profile.getCarNo()));
            Utility.setImage(mIvProfilePic, profile.getProfilePic());
        }

        List<FamilyDetailsItem> family = response.getFamilyDetails() != null
                ? response.getFamilyDetails() : new ArrayList<FamilyDetailsItem>();
        mRvFamily.setAdapter(new FamilyListAdaptor(family, this));
        mTxtNoFamily.setVisibility(family.isEmpty() ? View.VISIBLE : View.GONE);

        // DuesListAdaptor draws its first entry as the column heading and shows none of its data,
        // so an empty entry stands in for the heading ahead of the real dues.
        List<TransactionDetailsItem> dues = new ArrayList<>();
        if (response.getTransactionDetails() != null && !response.getTransactionDetails().isEmpty()) {
            dues.add(new TransactionDetailsItem());
            dues.addAll(response.getTransactionDetails());
        }
        mRvDues.setAdapter(new DuesListAdaptor(dues, this));
        mTxtNoDues.setVisibility(dues.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * "A1,B2" is shown as "A1, B2"; no vehicles as "-".
     */
    private String vehicles(String numbers) {
        if (TextUtils.isEmpty(numbers)) {
            return "-";
        }
        return numbers.replace(",", ", ");
    }

    /**
     * AddFamilyMemberDialog calls this after a member is added or updated.
     */
    public void onFamilyMemberChange() {
        loadProfile();
    }

    /**
     * PaymentDialog calls this after a payment is recorded.
     */
    public void onPaymentUpdate() {
        loadProfile();
    }

    /**
     * A row given as a map of the family_details keys to text.
     */
    @Override
    public void onListClickedEdit(HashMap<String, String> familyData) {
        Gson gson = new Gson();
        onListItemEdit(gson.fromJson(gson.toJson(familyData), FamilyDetailsItem.class));
    }

    @Override
    public void onListItemEdit(FamilyDetailsItem fmi) {
        new AddFamilyMemberDialog(this, true, fmi).show();
    }

    /**
     * Asks first; the list is fetched again once the server has deleted the member.
     */
    @Override
    public void onListItemDelete(final FamilyDetailsItem fmi, int position) {
        Utility.showConfirmationDialog(this, getString(R.string.confirmation),
                getString(R.string.do_you_really_want_to_delete_family_member), new OnConfirmationListener() {
                    @Override
                    public void onOk() {
                        if (Utility.isOnline(MyProfileActivity.this)) {
                            new DeleteFamilyMemberTask(MyProfileActivity.this, fmi).execute();
                        } else {
                            Toast.makeText(MyProfileActivity.this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
