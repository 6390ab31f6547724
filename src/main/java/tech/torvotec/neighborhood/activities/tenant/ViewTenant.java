/*
 * Shows one tenant read-only in a full-screen dialog and lets the user phone them. onCreate looks
 * up the views of tenant_dialog and copies each non-empty field of the given item into them. It
 * loads the profile picture when one is set and wires the call button to dial the stored mobile
 * number. Nothing is written back to the item.
 */
package tech.torvotec.neighborhood.activities.tenant;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.TenantListItem;
import tech.torvotec.neighborhood.utils.RoundedTransformation;
import tech.torvotec.neighborhood.utils.Utility;

public class ViewTenant extends Dialog {

    /**
     * Must not be null, because onCreate reads it without a check.
     */
    private TenantListItem mTenant;
    private TextView mTxtName;
    private TextView mTxtCarNo;
    private TextView mTxtBikeNo;
    private TextView mTxtMobile;
    private TextView mTxtStartTenancy;
    private TextView mTxtEndTenancy;

    public ViewTenant(@NonNull Context context, TenantListItem mTenant) {
        super(context);
        this.mTenant = mTenant;
        // Requested before onCreate sets the content view, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tenant_dialog);

        Utility.setFullScreenDialog(this);

        mTxtName = (TextView)findViewById(R.id.txtTenantName);
        mTxtCarNo = (TextView)findViewById(R.id.txtCarNoValue);
        mTxtBikeNo = (TextView)findViewById(R.id.txtBikeNoValue);
        mTxtMobile = (TextView)findViewById(R.id.txtMobileNo);
        mTxtStartTenancy = (TextView)findViewById(R.id.txtStartTenancyValue);
        mTxtEndTenancy = (TextView)findViewById(R.id.txtEndTenancyValue);

        ImageView mIv = (ImageView) findViewById(R.id.profile_image);

        // Joins the names with one space: first A and last B give "A B". With only a last name the
        // result starts with a space, and with neither it is empty.
        String name = "";

        if(!TextUtils.isEmpty(mTenant.getFirstName())){
            name += mTenant.getFirstName();
        }

        if(!TextUtils.isEmpty(mTenant.getLastName())){
            name = name + " " + mTenant.getLastName();
        }

        mTxtName.setText(name);

        // Car, bike and both dates are set only when non-empty, so otherwise the layout's own text
        // stays. The mobile number below is always set.
        if(!TextUtils.isEmpty(mTenant.getCarNo())){
            mTxtCarNo.setText(mTenant.getCarNo());
        }

        if(!TextUtils.isEmpty(mTenant.getBikeNo())){
            mTxtBikeNo.setText(mTenant.getBikeNo());
        }

        mTxtMobile.setText(mTenant.getMobileNo());

        if(!TextUtils.isEmpty(mTenant.getTenancyStartDate())){
            mTxtStartTenancy.setText(mTenant.getTenancyStartDate());
        }

        if(!TextUtils.isEmpty(mTenant.getTenancyEndDate())){
            mTxtEndTenancy.setText(mTenant.getTenancyEndDate());
        }

        // Scales to 600x600 and crops the centre, then draws the rounded border in the separator
        // colour. An empty path would make Picasso throw, so the layout's image stays then.
        if(!TextUtils.isEmpty(mTenant.getProfilePic())){
            Picasso
                    .with(getContext())
                    .load(mTenant.getProfilePic())
                    .transform(new RoundedTransformation(100, 4, getContext().getResources().getColor(R.color.seperator)))
                    .resize(600, 600)
                    .centerCrop()
                    .into(mIv);
        }

        Button mBtnCall = (Button) findViewById(R.id.btn_call);

        mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number goes into the tel: URI exactly as stored.
                Uri uri = Uri.parse("tel:" + mTenant.getMobileNo());
                Intent mIntent = new Intent(Intent.ACTION_CALL, uri);
                // ACTION_CALL dials without a confirmation screen and needs CALL_PHONE. Without
                // that grant the tap does nothing, and no permission request is made.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                getContext().startActivity(mIntent);
            }
        });

    }
}
