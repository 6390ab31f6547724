/*
 * Shows the complaint passed in the intent extra and fills its text fields, formatting dates as
 * day-month-year. For complaints that are not "Society Related" it lists the comment history and,
 * for Rejected or Resolved ones, shows the re-open or resolve choice, the rating and the update
 * button. Listeners keep the rating and the re-open choice in fields. The button copies the
 * comment and rating into the complaint and starts UpdateComplaintStatus. Society complaints are
 * shown read-only, with every input hidden.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CommentsItem;
import tech.torvotec.neighborhood.api.response.ComplaintsItem;
import tech.torvotec.neighborhood.utils.DateUtility;

public class ComplaintDetailActivity extends AppCompatActivity {
    
    /**
     * ComplaintBoxAdapter puts the complaint under this key.
     */
    public static String EXTRAS_COMPLAINT_ITEM = "complaint_item";
    private ComplaintsItem mComplaint;
    private TextView mTxtId, mTxtStatus, mTxtSummary, mTxtDescription,
            mTxtManagementUpdate, mTxtEta, mTxtComments, mTxtRaisedDate, mTxtUpdatedBy;
    private RatingBar mRatingBar;
    /**
     * The listener only fires on a change, so an untouched rating bar sends 5.0.
     */
    private float mRating = 5.0f;
    private String comment;
    private EditText mEdtComment;
    private RadioGroup mStatusRadioGrp;
    private Button mBtnUpdate;
    /**
     * Is true only while the rdoReOpen option is checked; checking any other option sets it back
     * to false.
     */
    private boolean isComplaintReOpen;
    /**
     * Status strings are compared exactly, including case.
     */
    private String STATUS_RESOLVED = "Resolved";
    private String STATUS_REJECTED = "Rejected";
    private LinearLayout llResolveRejected;
    private LinearLayout mLlRatingBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_complaint);
        
        initToolbar();
        
        Intent intent = getIntent();
        // The complaint extra is required, because every later step reads mComplaint.
        if (intent != null) {
            mComplaint = (ComplaintsItem) intent.getSerializableExtra
                    (EXTRAS_COMPLAINT_ITEM);
        }
        
        mTxtId = (TextView) findViewById(R.id.txt_id);
        mTxtStatus = (TextView) findViewById(R.id.txt_status);
        mTxtSummary = (TextView) findViewById(R.id.txt_summary);
        mTxtDescription = (TextView) findViewById(R.id.txt_description);
        mTxtManagementUpdate = (TextView) findViewById(R.id.txt_update_from_management);
        mTxtEta = (TextView) findViewById(R.id.txt_eta_resolution);
        mTxtRaisedDate = (TextView) findViewById(R.id.txt_raised_date);
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        mStatusRadioGrp = (RadioGroup) findViewById(R.id.rdoGrpStatus);
        mEdtComment = (EditText) findViewById(R.id.edt_ad_comment);
        mTxtComments = (TextView) findViewById(R.id.txt_comments);
        mBtnUpdate = (Button) findViewById(R.id.btnUpdate);
        mTxtUpdatedBy = (TextView) findViewById(R.id.txtUpdatedBy);
        mLlRatingBar = (LinearLayout) findViewById(R.id.llRatingBar);
        mTxtUpdatedBy.setText(mComplaint.getUpdatedByPerson());
        llResolveRejected = (LinearLayout) findViewById(R.id.llReOpenResolved);
        
        // Only the exact type "Society Related" hides the rating, status choice, comment input and
        // history, and the update button.
        if (mComplaint.getComplaintType().equals("Society Related")) {
            mRatingBar.setVisibility(View.GONE);
            mStatusRadioGrp.setVisibility(View.GONE);
            mEdtComment.setVisibility(View.GONE);
            mTxtComments.setVisibility(View.GONE);
            mBtnUpdate.setVisibility(View.GONE);
            findViewById(R.id.txtChangeStatusLbl).setVisibility(View.GONE);
            mLlRatingBar.setVisibility(View.GONE);
            findViewById(R.id.llAddComment).setVisibility(View.GONE);
            findViewById(R.id.llComment).setVisibility(View.GONE);
        } else {
            
            // Only a Rejected or Resolved complaint can be updated; any other status hides both
            // the choice block and the button.
            if (mComplaint.getStatus().equals(STATUS_REJECTED) ||
                    mComplaint.getStatus().equals(STATUS_RESOLVED)) {
                llResolveRejected.setVisibility(View.VISIBLE);
                mBtnUpdate.setVisibility(View.VISIBLE);
            } else {
                llResolveRejected.setVisibility(View.GONE);
                mBtnUpdate.setVisibility(View.GONE);
            }
            
            // Each comment becomes its creation time in day-month-year order (the stored 24-hour
            // time shown with AM/PM), a newline, the text, then a blank line. getComments() must
            // not be null.
            String comments = "";
            List<CommentsItem> ciList = mComplaint.getComments();
            for (int i = 0; i < ciList.size(); i++) {
                CommentsItem ci = ciList.get(i);
                comments = comments + DateUtility
                        .convertDateFormat("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy hh:mm:ss a",
                                ci.getCreatedAt()) + "\n";
                comments = comments +
                        ci.getComplaintComment() + "\n\n";
            }
            mTxtComments.setText(comments);
        }
        
        // fromUser is ignored, so a rating set by code is recorded too.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener
                () {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean
                    fromUser) {
                mRating = rating;
            }
        });
        
        mStatusRadioGrp.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdoReOpen) {
                    isComplaintReOpen = true;
                } else {
                    isComplaintReOpen = false;
                }
            }
        });
        
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the complaint object received from the intent before handing it to the
                // task; an empty comment is sent as an empty string.
                mComplaint.setReOpenComment(mEdtComment.getText().toString());
                mComplaint.setRating(mRating);
                new UpdateComplaintStatus(ComplaintDetailActivity.this, mComplaint,
                        isComplaintReOpen).execute();
            }
        });
        
        mTxtId.setText(String.valueOf(mComplaint.getId()));
        // String.valueOf turns a null field into the text "null" rather than failing.
        mTxtStatus.setText(String.valueOf(mComplaint.getStatus()));
        mTxtSummary.setText(String.valueOf(mComplaint.getSummary()));
        mTxtDescription.setText(String.valueOf(mComplaint.getDescription()));
        // TextUtils.isEmpty treats null and "" alike, so either one shows "NA".
        if (!TextUtils.isEmpty(mComplaint.getUpdateFromManagement()))
            mTxtManagementUpdate.setText(mComplaint.getUpdateFromManagement());
        else
            mTxtManagementUpdate.setText("NA");
        // The exact string "0000-00-00" is the no-date marker. Any other value is parsed as
        // yyyy-MM-dd and shown as dd-MM-yyyy, so the year moves to the end.
        if (mComplaint.getEtaResolution().equals("0000-00-00")) {
            mTxtEta.setText("NA");
        } else {
            String eta = DateUtility.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy",
                    mComplaint.getEtaResolution());
            mTxtEta.setText(eta);
        }
        // The creation date uses the same marker check and the same date-only patterns as the ETA.
        if (mComplaint.getCreatedAt().equals("0000-00-00")) {
            mTxtRaisedDate.setText("NA");
        } else {
            String createdAt = DateUtility.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy",
                    mComplaint.getCreatedAt());
            mTxtRaisedDate.setText(createdAt);
        }
        
    }
    
    private void initToolbar() {
        // Tapping the back arrow only finishes this screen.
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
    
}
