/*
 * Shows a full-screen popup, over the lock screen, for an incoming visitor request, and plays a
 * sound through BackgroundSoundService while it waits for an answer. Name, reason, phone and photo
 * come from intent extras, and onCreate passes its own launch intent through onNewIntent so both
 * paths fill the screen the same way. Approve and decline stop the sound, show a progress dialog
 * and run the inner UploadStatus task with status "1" or "2". The task posts the visit id to the
 * server, and onPostExecute either keeps the popup open after a failure or toasts the server
 * message and finishes the activity.
 */
package tech.torvotec.neighborhood.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.services.BackgroundSoundService;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

public class VisitorIncomingActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView mTxtUserName;
    private NotificationManager nMgr;
    /**
     * Id of the notification to cancel once the server reports success; it is 0 when the extra is
     * missing.
     */
    int notification_id;
    private ImageView ivProfile, ivCall;
    private TextView tv_reason, tv_visitorName, tv_phone;
    private Button btn_approve, btn_decline;
    ProgressDialog pDialog;

    /**
     * Sent to the server as visit_request_id by UploadStatus.
     */
    String visitID;
    String name;
    String reason;
    String image;
    /**
     * Read by the call icon's listener at click time, so the number from the latest intent is the
     * one dialled.
     */
    String Phone;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_visitor_incoming_popup);
        // setTurnScreenOn and setShowWhenLocked exist from API 27; older releases get the same
        // effect from window flags, plus a flag that dismisses the keyguard.
        if (Build.VERSION.SDK_INT >= 27){
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }else{
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        Intent svc = new Intent(this, BackgroundSoundService.class);
        svc.putExtra(BackgroundSoundService.EXTRAS_SOUND_ID, R.raw.visitor_incoming);

        // From Android O a service started while the app may be in the background must go through
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(svc);
        } else {
            startService(svc);
        }

        // Kept so UploadStatus can cancel notification_id after a successful reply.
        nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        ivProfile = findViewById(R.id.profile_image);
        mTxtUserName = findViewById(R.id.txtOwnerName);
        ivCall = findViewById(R.id.iv_call);

        tv_visitorName = findViewById(R.id.name);
        tv_reason = findViewById(R.id.textView_reason);
        tv_phone = findViewById(R.id.txtMobileNo);

        btn_approve = findViewById(R.id.button_Approve);
        btn_decline = findViewById(R.id.button_decline);

        // Both buttons share this activity's onClick, which tells them apart by reference.
        btn_approve.setOnClickListener(this);
        btn_decline.setOnClickListener(this);

        // Reuses the extra-reading path for the launch intent; views must already be found above,
        // since setAllDetails writes to them.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing string extra comes back as null, and the text views then show nothing.
        visitID = intent.getStringExtra("id");
        notification_id = intent.getIntExtra("notification_id", 0);
        name = intent.getStringExtra("name");
        reason = intent.getStringExtra("reason");
        image = intent.getStringExtra("image");
        Phone = intent.getStringExtra("Phone");

        setAllDetails();
    }

    private void setAllDetails(){
        tv_visitorName.setText(name);
        tv_reason.setText(reason);
        tv_phone.setText(Phone);
        final VisitorIncomingActivity activity = this;
        ivCall.setOnClickListener(view-> {
            String uri = "tel:" + activity.Phone ;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            // Without CALL_PHONE the listener asks for it with request code 123 and returns;
            // nothing here retries the call after permission is granted, so the resident taps
            // again.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 123);
                return;
            }
            activity.startActivity(intent);
        });
        mTxtUserName.setText("Visitor Notification");

        Target target;
        // Picasso calls back on this target instead of binding to the view, so the bitmap can be
        // wrapped in a rounded drawable first.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                // A 75 dp corner radius is converted to pixels for this screen's density.
                roundedBitmapDrawable.setCornerRadius(Utility.dpToPx(75.0f, activity));
                ivProfile.setImageDrawable(roundedBitmapDrawable);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d("","");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        Neighborhood.getInstance().getPicasso();
        Picasso.with(this).load(image).into(target);

        // Keep a strong reference so the target is not garbage collected before loading finishes
        ivProfile.setTag(target);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Approve sends "1" and decline sends "2" as is_request_accepted; the sound stops before
        // the network round trip so it does not ring while the dialog waits.
        if (v == btn_approve) {
            stopSoundService();
            showProgressDialog();
            new UploadStatus(this, visitID, "1").execute();
        }
        if (v == btn_decline) {
            stopSoundService();
            showProgressDialog();
            new UploadStatus(this, visitID, "2").execute();
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until the reply arrives or onDestroy dismisses it.
     */
    private void showProgressDialog() {
        // A new dialog is created on each tap, and stopProgress dismisses only the latest one held
        // in pDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Sending Status");
        pDialog.setMessage("Please Wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void stopProgress() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Closes the dialog before finishing so the dialog's window does not outlive the activity.
     */
    private void onStatusResult() {
        if (pDialog != null) {
            stopProgress();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here prevents a leaked dialog window, and stopping the sound covers a popup
        // closed without an answer.
        super.onDestroy();
        stopProgress();
        stopSoundService();
    }

    /**
     * An inner, non-static class, so it can reach nMgr, notification_id and stopProgress of the
     * activity that started it.
     */
    class UploadStatus extends AsyncTask<Object, Object, String> {
        private static final String TAG = "UploadStatus";
        String id;
        String status;
        Context context;

        public UploadStatus(Context context,String id, String status) {
            this.id = id;
            this.status = status;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            Networking networking = new Networking();
            JSONObject mJson = new JSONObject();
            try {
                // The request body is {"visit_request_id": id, "is_request_accepted": status}.
                mJson.put("visit_request_id", id);
                mJson.put("is_request_accepted", status);
                Log.d(TAG, "doInBackground: UploadStatus : " + mJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String result = null;
            try {
                result = networking.doPostRequestWithHeader(context,Web.UPDATE_APROVAL_STATUS, mJson.toString());

                // A reply that is not JSON returns null here, and onPostExecute shows the error.
                JSONObject jsonObject = new JSONObject(result);
                Log.d(TAG, "doInBackground: UploadStatus : " + jsonObject);
            } catch (SocketTimeoutException e) {
                result = "socket timeout";
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch(Exception e) {
                return null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed request closes the progress dialog and leaves the popup open, so the
            // resident can answer again.
            if (TextUtils.isEmpty(result)) {
                stopProgress();
                Toast.makeText(VisitorIncomingActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // Matches the sentinel set in doInBackground; the popup stays open so the resident can
            // try again.
            if (result.equals("socket timeout")) {
                stopProgress();
                Toast.makeText(VisitorIncomingActivity.this, R.string.internet_slow, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject json = new JSONObject(result);
                // A reply without "success" or "message" throws into the catch, skipping the
                // toast, but onStatusResult still closes the popup.
                boolean status = json.getBoolean("success");
                // The notification is cancelled only when the server reports success. The message
                // is shown and the popup closes below either way.
                if (status) {
                    nMgr.cancel(notification_id);
                }
                // context is the activity passed in by onClick.
                Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onStatusResult();
        }
    }

    /**
     * Called both after an answer and from onDestroy; stopping a service that is not running does
     * nothing.
     */
    private void stopSoundService() {
        Intent svc = new Intent(this, BackgroundSoundService.class);
        stopService(svc);
    }
}
