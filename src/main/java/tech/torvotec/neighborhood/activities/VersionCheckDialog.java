/*
 * Dialog that announces a newer release using the fields of the VersionInfo it is given. Either
 * button closes it; Update first tries to open the store page in any app that can view it.
 */
package tech.torvotec.neighborhood.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.VersionInfo;

/**
 * Tells the member a newer release is out (its version, release date and features). "Update"
 * opens the app's store page; "Later" closes the dialog. Using the app is not blocked.
 */
public class VersionCheckDialog extends Dialog implements View.OnClickListener {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=tech.torvotec.neighborhood";
    /**
     * Supplies the version code, release date and feature text shown in onCreate.
     */
    private final VersionInfo mVersionInfo;
    private Button mBtnUpdate, mBtnLater;

    public VersionCheckDialog(Context context, VersionInfo versionInfo) {
        super(context);
        mVersionInfo = versionInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_check);

        ((TextView) findViewById(R.id.txtVersionCode)).setText(
                getContext().getString(R.string.version_available, mVersionInfo.getVersionCode()));
        ((TextView) findViewById(R.id.txtReleaseDate)).setText(
                getContext().getString(R.string.version_release_date, mVersionInfo.getReleaseDate()));
        ((TextView) findViewById(R.id.txtFeatures)).setText(mVersionInfo.getVersionFeatures());
        mBtnUpdate = (Button) findViewById(R.id.btnUpdate);
        mBtnLater = (Button) findViewById(R.id.btnLater);
        mBtnUpdate.setOnClickListener(this);
        mBtnLater.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity against the fields set in onCreate.
        if (v == mBtnUpdate) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached by both buttons, so Later just closes the dialog.
        dismiss();
    }
}
