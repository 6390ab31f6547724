/*
 * Full-screen dialog that edits a MyProfile's phone, email and comma-separated bike and car
 * numbers, then sends them through an UpdateProfileTask. onCreate finds the views, attaches
 * listeners, fills the fields from the profile and builds one VehiclesNumberListAdaptor per
 * vehicle list. The two lists are the shared state that the add, delete and submit handlers change
 * or read. When the task invokes its callback, the dialog notifies the caller's OnProfileUpdated
 * and closes.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.MyProfile;
import tech.torvotec.neighborhood.model.UpdateProfileModel;
import tech.torvotec.neighborhood.utils.Utility;

public class EditProfile extends Dialog {
    private MyProfile mProfile;
    private LayoutInflater mInflater;
    private Button mBtnSubmit;
    private Button mBtnCancel;
    private EditText mEdtPhone;
    private EditText mEdtEmail;
    private RecyclerView mRecyclerVBike;
    private RecyclerView mRecyclerVCar;
    private ImageView mIvAddTwoWheeler;
    private ImageView mIvAddFourWheeler;
    /**
     * Each adapter is built on the matching list below. Every add or delete calls setData with
     * that same list so its RecyclerView redraws.
     */
    private VehiclesNumberListAdaptor mTwoWheelerAdapter;
    private VehiclesNumberListAdaptor mFourWheelerAdapter;
    /**
     * Created by initVehicleData during onCreate. The click handlers read them only when tapped,
     * which can only happen after onCreate has run.
     */
    private ArrayList<String> mTwoWheelerList;
    private ArrayList<String> mFourWheelerList;
    private OnProfileUpdated mProfileUpdated;

    public EditProfile(@NonNull Context context, MyProfile profile, OnProfileUpdated profileUpdated) {
        super(context);
        // Requested in the constructor because window features must be set before onCreate adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProfile = profile;
        mInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProfileUpdated = profileUpdated;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_profile);
        initViews();
        initOnClickListeners();
        setData();
        Utility.setFullScreenDialog(this);
    }

    private void initViews() {
        mEdtPhone = (EditText) findViewById(R.id.edtPhone);
        mEdtEmail = (EditText) findViewById(R.id.edtEmail);
        mRecyclerVBike = (RecyclerView) findViewById(R.id.recyclerViewBike);
        mRecyclerVBike.setItemAnimator(new DefaultItemAnimator());
        mRecyclerVCar = (RecyclerView) findViewById(R.id.recyclerViewCar);
        mRecyclerVCar.setItemAnimator(new DefaultItemAnimator());
        mIvAddTwoWheeler = (ImageView) findViewById(R.id.ivAddTwo);
        mIvAddFourWheeler = (ImageView) findViewById(R.id.ivAddFour);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
    }

    private void initOnClickListeners() {
        mIvAddTwoWheeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit of 4 counts both lists together: with 3 bikes and 1 car, neither add
                // button opens the dialog. The toast text has each "limit" substring replaced by
                // 4.
                if (mTwoWheelerList.size() + mFourWheelerList.size() < 4) {
                    addTwoWheelerVehicle();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.max_vehicle_limit_msg).replace("limit", String.valueOf(4)), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mIvAddFourWheeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTwoWheelerList.size() + mFourWheelerList.size() < 4) {
                    addFourWheelerVehicle();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.max_vehicle_limit_msg).replace("limit", String.valueOf(4)), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // Phone and email are taken as typed, without trimming. The vehicles are the
                    // two in-memory lists, including every add and delete made in this dialog
                    // since it opened.
                    UpdateProfileModel upm = new UpdateProfileModel();
                    upm.setMobileNumber(mEdtPhone.getText().toString());
                    upm.setBikeList(mTwoWheelerList);
                    upm.setCarList(mFourWheelerList);
                    upm.setEmail(mEdtEmail.getText().toString());

                    // The inner callback notifies the outer listener first and dismisses
                    // afterwards, so the caller is told while this dialog is still showing.
                    UpdateProfileTask updateProfileTask = new UpdateProfileTask(getContext(), upm, new OnProfileUpdated() {
                        @Override
                        public void onProfileUpdated() {
                            mProfileUpdated.onProfileUpdated();
                            dismiss();
                        }
                    });
                    updateProfileTask.execute();
                }
            }
        });
    }

    /**
     * Checks stop at the first failure: empty phone, phone shorter than 10 characters, empty
     * email, then an address Utility.validateEmail refuses. A 9-character phone is refused, while
     * 11 or more pass, since length has no upper bound and any character counts toward it.
     */
    private boolean validate() {
        if (mEdtPhone.getText().toString().equals("")) {
            Toast.makeText(getContext(), R.string.please_enter_mobile_number, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEdtPhone.getText().toString().length() < 10) {

            Toast.makeText(getContext(), R.string.please_enter_valid_number, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEdtEmail.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter Email.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utility.validateEmail(mEdtEmail.getText().toString())) {
            Toast.makeText(getContext(), "Please Enter Valid Email Address!!!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void addTwoWheelerVehicle() {
        AddVehicleDialog dialog = new AddVehicleDialog(getContext(), new OnVehicleAdd() {
            @Override
            public void onVehicleAdd(String bkNumber) {
                // AddVehicleDialog has already refused an empty number. Duplicates are not
                // checked, so the same number can be added twice.
                mTwoWheelerList.add(bkNumber);
                mTwoWheelerAdapter.setData(mTwoWheelerList);
            }
        });
        dialog.show();
    }

    private void addFourWheelerVehicle() {
        AddVehicleDialog dialog = new AddVehicleDialog(getContext(), new OnVehicleAdd() {
            @Override
            public void onVehicleAdd(String cNumber) {
                mFourWheelerList.add(cNumber);
                mFourWheelerAdapter.setData(mFourWheelerList);
            }
        });
        dialog.show();
    }

    private void setData() {
        mEdtPhone.setText(mProfile.getMobileNo());
        mEdtEmail.setText(mProfile.getEmail());
        initVehicleData();
        initVehicleAdapters();
    }

    private void initVehicleData() {
        String bikeVehicle = mProfile.getBikeNo();
        String carVehicle = mProfile.getCarNo();

        // Splitting happens after trim, which strips only the ends. " AB12, CD34 " yields "AB12"
        // and " CD34", and "AB12," yields just "AB12" because split drops trailing empty strings.
        // A null or empty value gives an empty list.
        if (!TextUtils.isEmpty(bikeVehicle))
            mTwoWheelerList = new ArrayList<>(Arrays.asList(bikeVehicle.trim().split(",")));
        else
            mTwoWheelerList = new ArrayList<>();

        if (!TextUtils.isEmpty(carVehicle))
            mFourWheelerList = new ArrayList<>(Arrays.asList(carVehicle.trim().split(",")));
        else
            mFourWheelerList = new ArrayList<>();

    }

    /**
     * Must run after initVehicleData, since each adapter is built on the list object that exists
     * at that moment. Each delete handler removes by the position the adapter reports.
     */
    private void initVehicleAdapters() {
        mTwoWheelerAdapter = new VehiclesNumberListAdaptor(mTwoWheelerList, new OnVehicleDelete() {
            @Override
            public void onVehicleDelete(int position) {
                // remove(int) removes by index, not by value. setData then hands the shortened
                // list back to the adapter.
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
}
