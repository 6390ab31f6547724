/*
 * A full-screen dialog that shows one complaint read-only, with its id, status, summary,
 * description, management update and ETA, in the same layout the detail activity uses. The
 * constructor stores the complaint and drops the title bar, and onCreate sets the content and
 * fills the fields.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintsItem;
import tech.torvotec.neighborhood.utils.DateUtility;
import tech.torvotec.neighborhood.utils.Utility;

public class ComplaintDetails extends Dialog {
    
    private TextView mTxtId, mTxtStatus, mTxtSummary, mTxtDescription,
            mTxtManagementUpdate, mTxtEta;
    private ComplaintsItem mComplaint;
    
    public ComplaintDetails(@NonNull Context context, ComplaintsItem complaint) {
        super(context);
        mComplaint = complaint;
        // requestWindowFeature has to run before content is set, so it is called here rather than
        // in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_complaint);
        Utility.setFullScreenDialog(this);
        mTxtId = (TextView) findViewById(R.id.txt_id);
        mTxtStatus = (TextView) findViewById(R.id.txt_status);
        mTxtSummary = (TextView) findViewById(R.id.txt_summary);
        mTxtDescription = (TextView) findViewById(R.id.txt_description);
        mTxtManagementUpdate = (TextView) findViewById(R.id.txt_update_from_management);
        mTxtEta = (TextView) findViewById(R.id.txt_eta_resolution);
        
        mTxtId.setText(String.valueOf(mComplaint.getId()));
        mTxtStatus.setText(String.valueOf(mComplaint.getStatus()));
        mTxtSummary.setText(String.valueOf(mComplaint.getSummary()));
        mTxtDescription.setText(String.valueOf(mComplaint.getDescription()));
        // A null or empty management update shows "NA".
        if (!TextUtils.isEmpty(mComplaint.getUpdateFromManagement()))
            mTxtManagementUpdate.setText(mComplaint.getUpdateFromManagement());
        else
            mTxtManagementUpdate.setText("NA");
        // An ETA of "0000-00-00" shows "NA"; any other value is converted from yyyy-MM-dd to
        // dd-MM-yyyy.
        if (mComplaint.getEtaResolution().equals("0000-00-00")) {
            mTxtEta.setText("NA");
        } else {
            String eta = DateUtility.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy",
                    mComplaint.getEtaResolution());
            mTxtEta.setText(eta);
        }
        
    }
}
