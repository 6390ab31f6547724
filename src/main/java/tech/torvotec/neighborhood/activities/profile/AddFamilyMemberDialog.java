/*
 * Shows a full-screen form for adding a family member, or for editing one when the edit flag is
 * set and an existing FamilyDetailsItem is given. onCreate sets it up in a fixed order: views and
 * the edit-mode prefill, then click listeners, then the two vehicle lists, then their adapters,
 * which need those lists to exist. On submit the form is copied into a FamilyMember and validated.
 * It is then handed to AddFamilyMemberTask or UpdateFamilyMemberTask with this dialog as callback,
 * and the dialog closes. The task's callback comes back here and is passed on to
 * MyProfileActivity's onFamilyMemberChange.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.FamilyDetailsItem;
import tech.torvotec.neighborhood.model.FamilyMember;
import tech.torvotec.neighborhood.utils.Utility;

public class AddFamilyMemberDialog extends Dialog implements OnFamilyMemberChange {

    private EditText mEdtMemberName;
    private EditText mEdtEmail;

    private EditText mEdtMemberRelation ;
    private EditText mEdtMemberMobile;
    private EditText mEdtMemberPassword;
    private EditText mEdtConfirmPassword;

    private Button mBtnSubmit;
    private Button mBtnCancel;
    private RecyclerView mRecyclerVBike;
    private RecyclerView mRecyclerVCar;
    /**
     * Vehicle numbers, one per entry. The same list objects are given to the adapters and to the
     * FamilyMember on submit, so adds and deletes change what gets sent.
     */
    private ArrayList<String> mTwoWheelerList;
    private ArrayList<String> mFourWheelerList;
    private VehiclesNumberListAdaptor mTwoWheelerAdapter;
    private VehiclesNumberListAdaptor mFourWheelerAdapter;

    /**
     * Empty until a radio button is picked. validate rejects an empty value only when adding,
     * since the gender group is hidden in edit mode.
     */
    private String gender = "";

    private ImageView mIvAddTwoWheeler;
    private ImageView mIvAddFourWheeler;
    private RadioGroup mRadioSex;
    private TextInputLayout mLayoutPassword;
    private TextInputLayout mLayoutConfirmPasssword;
    private MyProfileActivity mActivity;
    /**
     * True for edit mode. In that case member must be non-null, because initViews and
     * updateFamilyMember read it without a check.
     */
    private boolean mEditFlag;
    private FamilyDetailsItem member;
    private TextView txtTitle;
    /**
     * The title feature has to be requested before any content is set, which is why it is done
     * here rather than in onCreate.
     */
    public AddFamilyMemberDialog(MyProfileActivity activity, boolean editFlag,FamilyDetailsItem member) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
        mEditFlag = editFlag;
        this.member = member;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_family_member);
        initViews();
        initOnClickListeners();
        // Must run before initVehicleAdapters, which passes these lists to the adapters; in the
        // other order the adapters would receive null.
        initVehicleData();
        initVehicleAdapters();
        Utility.setFullScreenDialog(this);
    }

    private void addTwoWheelerVehicle() {
        // The callback appends the new number and hands the same list back to the adapter so that
        // it redraws.
        AddVehicleDialog dialog = new AddVehicleDialog(getContext(), new OnVehicleAdd() {
            @Override
            public void onVehicleAdd(String vehicle) {
                mTwoWheelerList.add(vehicle);
                mTwoWheelerAdapter.setData(mTwoWheelerList);
            }
        });
        dialog.show();
    }

    private void addFourWheelerVehicle() {
        AddVehicleDialog dialog = new AddVehicleDialog(getContext(), new OnVehicleAdd() {
            @Override
            public void onVehicleAdd(String vehicle) {
                mFourWheelerList.add(vehicle);
                mFourWheelerAdapter.setData(mFourWheelerList);
            }
        });
        dialog.show();
    }

    /**
     * Builds the member before the form is checked. If validate fails, nothing is sent and the
     * dialog stays open with its input.
     */
    private void addFamilyMember() {
        FamilyMember member = new FamilyMember();
        member.setName(mEdtMemberName.getText().toString());
        member.setMobileNo(mEdtMemberMobile.getText().toString());
        member.setGender(gender);
        member.setRelation(mEdtMemberRelation.getText().toString());
        member.setPassword(mEdtMemberPassword.getText().toString());
        member.setBikeList(mTwoWheelerList);
        member.setCarList(mFourWheelerList);
        member.setEmail(mEdtEmail.getText().toString());
        if (validate()) {
            if (Utility.isOnline(getContext())) {
                // The dialog closes before the request starts, and the result comes back through
                // this object's callbacks.
                dismiss();
                new AddFamilyMemberTask(getContext(), member, this).execute();
            } else {
                Toast.makeText(getContext(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works like addFamilyMember but also carries the existing member's id. The password is sent
     * as typed, possibly empty, because validate skips it in edit mode.
     */
    private void updateFamilyMember() {
        FamilyMember member = new FamilyMember();
        member.setName(mEdtMemberName.getText().toString());
        member.setMobileNo(mEdtMemberMobile.getText().toString());
        member.setGender(gender);
        member.setRelation(mEdtMemberRelation.getText().toString());
        member.setPassword(mEdtMemberPassword.getText().toString());
        member.setBikeList(mTwoWheelerList);
        member.setCarList(mFourWheelerList);
        member.setId(this.member.getFamilyMemberId());
        member.setEmail(mEdtEmail.getText().toString());
        if (validate()) {
            if (Utility.isOnline(getContext())) {
                dismiss();
                new UpdateFamilyMemberTask(getContext(), member, this).execute();
            } else {
                Toast.makeText(getContext(), R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        mEdtMemberName = (EditText) findViewById(R.id.dailog_edt_family_member);
        mEdtEmail = (EditText) findViewById(R.id.edt_family_member_email);
        mEdtMemberRelation = (EditText) findViewById(R.id.dailog_edt_relation);
        mEdtMemberMobile = (EditText) findViewById(R.id.dailog_edt_phone);
        mEdtMemberPassword = (EditText) findViewById(R.id.dailog_edt_pass);
        mEdtConfirmPassword = (EditText) findViewById(R.id.dailog_edt_pass_conf);
        mBtnSubmit = (Button) findViewById(R.id.button_submit);
        mBtnCancel = (Button) findViewById(R.id.button_cancel);

        mRecyclerVBike = (RecyclerView) findViewById(R.id.recyclerViewBike);
        mRecyclerVBike.setItemAnimator(new DefaultItemAnimator());

        mRecyclerVCar = (RecyclerView) findViewById(R.id.recyclerViewCar);
        mRecyclerVCar.setItemAnimator(new DefaultItemAnimator());

        mIvAddTwoWheeler = (ImageView) findViewById(R.id.ivAddTwo);
        mIvAddFourWheeler = (ImageView) findViewById(R.id.ivAddFour);

        mRadioSex = (RadioGroup) findViewById(R.id.radioSex);

        txtTitle = findViewById(R.id.txtTitle);

        // Any other id, such as -1 when the check is cleared, leaves gender unchanged.
        mRadioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radioMale) {
                    gender =  "male";
                } else if (checkedId == R.id.radioFemale) {
                    gender =  "female";
                }
            }
        });

        mLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        mLayoutConfirmPasssword = (TextInputLayout) findViewById(R.id.input_layout_confirm_password);
        // Edit mode prefills name, relation, mobile and email, and hides the gender choice. The
        // stored first and last names are combined by Utility.getName into one field.
        if (mEditFlag) {
            mRadioSex.setVisibility(View.GONE);
            mEdtMemberName.setText(Utility.getName(member.getFirstName(), member.getLastName()));
            mEdtMemberRelation.setText(member.getRelationName());
            mEdtMemberMobile.setText(member.getMobileNo());
            txtTitle.setText(R.string.edit_family_member);
            mEdtEmail.setText(member.getEmail());
            mBtnSubmit.setText(R.string.update);
        }
    }

    private void initOnClickListeners() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditFlag) {
                    updateFamilyMember();
                } else {
                    addFamilyMember();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mIvAddTwoWheeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTwoWheelerVehicle();
            }
        });

        mIvAddFourWheeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFourWheelerVehicle();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a toast and
     * returning false. Empty means exactly "", so text made only of spaces passes the name,
     * relation and phone checks. The phone check only counts characters: 9 fails, while 10 or more
     * passes.
     */
    private boolean validate() {
        if (mEdtMemberName.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter Family member name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mEdtEmail.getText().toString().equals("")) {
            Toast.makeText(getContext(), R.string.please_enter_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Utility.validateEmail(mEdtEmail.getText().toString())) {
            Toast.makeText(getContext(), R.string.please_enter_valid_email, Toast.LENGTH_SHORT).show();
            return false;
        }


        if (mEdtMemberRelation.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter Relation", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEdtMemberMobile.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter Phone", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mEdtMemberMobile.getText().toString().length() < 10) {
            Toast.makeText(getContext(), R.string.please_enter_valid_number, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Gender and password are checked only when adding, matching the gender group being hidden
        // in edit mode.
        if (!mEditFlag) {
            if (TextUtils.isEmpty(gender)) {
                Toast.makeText(getContext(), R.string.please_select_gender, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (mEdtMemberPassword.getText().toString().equals("")) {
                Toast.makeText(getContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                return false;
            }

            // An empty confirmation can't match here, because an empty password was already
            // rejected above.
            if (!mEdtMemberPassword.getText().toString().equals(mEdtConfirmPassword.getText().toString())) {
                Toast.makeText(getContext(), "Password Not Matched", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void initVehicleAdapters() {
        // Deleting removes by the adapter position, which relies on the adapter showing the list
        // in the same order as the list itself.
        mTwoWheelerAdapter = new VehiclesNumberListAdaptor(mTwoWheelerList, new OnVehicleDelete() {
            @Override
            public void onVehicleDelete(int position) {
                mTwoWheelerList.remove(position);
                mTwoWheelerAdapter.setData(mTwoWheelerList);
            }
        }, getContext());
        mRecyclerVBike.setAdapter(mTwoWheelerAdapter);

        mFourWheelerAdapter = new VehiclesNumberListAdaptor(mFourWheelerList, new OnVehicleDelete() {
            @Override
            public void onVehicleDelete(int position) {
                mFourWheelerList.remove(position);
                mFourWheelerAdapter.setData(mFourWheelerList);
            }
        }, getContext());
        mRecyclerVCar.setAdapter(mFourWheelerAdapter);
    }

    /**
     * Splits the stored comma-separated numbers into editable lists, so "A1,B2" gives [A1, B2].
     * Only the ends of the whole string are trimmed, so "A1, B2" gives "A1" and " B2". A null
     * member or an empty string gives an empty list. The result is copied into an ArrayList
     * because Arrays.asList is fixed-size and would throw on add or remove.
     */
    private void initVehicleData() {
        if (member != null) {
            String bikeno = member.getBikeNo();
            if (!TextUtils.isEmpty(bikeno)) {
                mTwoWheelerList = new ArrayList<>((Arrays.asList(bikeno.trim().split(","))));
            } else {
                mTwoWheelerList = new ArrayList<>();
            }
        } else {
            mTwoWheelerList = new ArrayList<>();
        }

        if (member != null) {
            String carno = member.getCarNo();
            if (!TextUtils.isEmpty(carno)) {
                mFourWheelerList = new ArrayList<>((Arrays.asList(carno.trim().split(","))));
            } else {
                mFourWheelerList = new ArrayList<>();
            }
        } else {
            mFourWheelerList = new ArrayList<>();
        }
    }

    @Override
    public void onFamilyMemberAdded() {
        // Clears the chosen gender after a successful add, then lets the activity react to the
        // change.
        gender = "";
        mActivity.onFamilyMemberChange();
    }

    @Override
    public void onFamilyMemberUpdated() {
        mActivity.onFamilyMemberChange();
    }
}
