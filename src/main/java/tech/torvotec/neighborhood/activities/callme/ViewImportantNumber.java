/*
 * Shows the details of one important-number contact in a title-less dialog and lets the user phone
 * that contact. newInstance stores the item as a Serializable under "contacts" in the fragment
 * arguments. onCreateView reads it back into mItem before inflating the layout. onViewCreated then
 * fills the text views, loads the profile picture with Picasso and wires the call button. Because
 * onViewCreated reads mItem without a check, the fragment is meant to be created through
 * newInstance, or with an equivalent "contacts" argument.
 */
package tech.torvotec.neighborhood.activities.callme;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ImportantNumbersItem;
import tech.torvotec.neighborhood.utils.Utility;

public class ViewImportantNumber extends DialogFragment {
    private String TAG = ViewImportantNumber.class.getSimpleName();

    private ImportantNumbersItem mItem;

    /**
     * The framework re-creates fragments through a public no-argument constructor after a
     * configuration change, so the item travels in the arguments Bundle rather than as a
     * constructor parameter.
     */
    public ViewImportantNumber() {

    }

    /**
     * Builds the fragment and puts the item under the "contacts" key, the same key onCreateView
     * reads.
     */
    public static ViewImportantNumber newInstance(ImportantNumbersItem contactsItem) {
        ViewImportantNumber dialogFragment = new ViewImportantNumber();
        Bundle args = new Bundle();
        args.putSerializable("contacts", contactsItem);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added to the window, so the
        // title bar is removed here on the fresh dialog, ahead of the view that onCreateView
        // supplies.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSaveInstanceState) {
        Bundle bundle = getArguments();
        // If the key is absent, mItem keeps its current value, which is null on first creation.
        if (bundle.getSerializable("contacts") != null) {
            mItem = (ImportantNumbersItem) bundle.getSerializable("contacts");
        }
        // attachToRoot is false because the DialogFragment itself places the returned view in the
        // dialog.
        return mInflater.inflate(R.layout.important_number_dialog, mContainer, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First get the references of the all views
        TextView txtName = (TextView) getView().findViewById(R.id.txtTenantName);
        TextView txtDesignation = (TextView) getView().findViewById(R.id.textView_designation);
        TextView txtCategory = (TextView) getView().findViewById(R.id.txtCarNoValue);
        TextView txtAddress = (TextView) getView().findViewById(R.id.txtBikeNoValue);
        TextView txtMobile = (TextView) getView().findViewById(R.id.txtMobileNo);
        TextView txtDescription = (TextView) getView().findViewById(R.id.textView_description);
        ImageView ivProfileImage = (ImageView) getView().findViewById(R.id.profile_image);

        // Second set text and image
        txtName.setText(Utility.getName(mItem.getFirstName(), mItem.getLastName()));
        // Each setter receives the raw field from the item, so a null field shows as an empty text
        // view.
        txtDesignation.setText(mItem.getDesignation());
        txtCategory.setText(mItem.getCategoryName());
        txtAddress.setText(mItem.getAddress());
        txtMobile.setText(mItem.getMobileNo());
        txtDescription.setText(mItem.getDescription());
        Neighborhood.getInstance().getPicasso();
        // Picasso loads the picture asynchronously and places it into the image view once the
        // download finishes; the view is not filled at this point.
        Picasso.with(getActivity()).load(mItem.getProfilePic()).into(ivProfileImage);

        // Third setup click listerner
        final Button btnCall = (Button) getView().findViewById(R.id.btn_call);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Place a call to the contact's mobile number
                Uri uri = Uri.parse("tel:" + mItem.getMobileNo());
                // ACTION_CALL places the call without showing the dialer, and the platform
                // requires the CALL_PHONE permission for it. Without it the permission is asked
                // for and nothing is dialled; the user taps again once it is granted.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The permission is requested through the host activity, so the grant result
                    // is delivered to that activity's onRequestPermissionsResult and not to this
                    // fragment.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 123);
                    return;
                }
                // Reached only when CALL_PHONE is already granted; the call goes to the number
                // shown in txtMobile.
                startActivity(intent);
            }
        });
    }

}
