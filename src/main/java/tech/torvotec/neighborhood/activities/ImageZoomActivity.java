/*
 * Shows one image full screen in a zoomable TouchImageView, under a toolbar whose title comes from
 * the launching intent. onCreate reads three intent extras. A non-empty URL is loaded through
 * Picasso into an anonymous Target, which sets the bitmap and hides the progress bar. Only when
 * the URL is empty or absent is the Base64 extra decoded on the main thread instead. initToolbar
 * hides the action bar's own title, so the custom toolbar_title view is the one that shows the
 * intent's title.
 */
package tech.torvotec.neighborhood.activities;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.component.TouchImageView;
import tech.torvotec.neighborhood.component.photoview.PhotoView;

public class ImageZoomActivity extends AppCompatActivity {
    private String TAG = "ImageZoomActivity";
    private PhotoView mIvAd;
    private int mShortAnimationDurationEffect;
    private Animator mCurrentAnimatorEffect;
    /**
     * Intent extra keys read in onCreate: URL_KEY names a remote image, TITLE is the toolbar text
     * and BASE64STRING carries inline image data; a URL takes precedence over the Base64 data.
     */
    public static String URL_KEY = "ad_url_key";
    public static String TITLE = "title";
    private String mImageUrl;
    private String title = "";
    private TouchImageView mTIVAd;
    public static String BASE64STRING="base64string";
    private String mBase64String=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_full_scree);
        initToolbar();
        mTIVAd = (TouchImageView) findViewById(R.id.iv_ad);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        Intent intent = getIntent();
        if (intent != null) {
            mImageUrl = intent.getStringExtra(URL_KEY);
            title = intent.getStringExtra(TITLE);
            mBase64String=intent.getStringExtra(BASE64STRING);
        }
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(title);
        // The spinner is shown before either branch runs; when neither a URL nor Base64 data is
        // supplied, it stays visible and no image is set.
        progressBar.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one both
        // fall through to the Base64 branch.
        if(!TextUtils.isEmpty(mImageUrl)) {
            Target mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mTIVAd.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d("", "");
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            Picasso picasso= Neighborhood.getInstance().getPicasso();
            // with is a static method, so this call goes through Picasso.with(this) rather than
            // through the picasso reference itself.
            picasso.with(this).load(mImageUrl).into(mTarget);
            // Keep a strong reference so the target is not garbage collected during loading
            mTIVAd.setTag(mTarget);
        }
        else
        {
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null when the bytes are not a decodable image, which leaves
            // the view without a bitmap.
            if(mBase64String!=null) {
                progressBar.setVisibility(View.GONE);
                byte[] decodedString = Base64.decode(mBase64String, Base64.DEFAULT);
                Bitmap bMap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                mTIVAd.setImageBitmap(bMap);
            }
        }
    }

    /**
     * Hides the built-in title and shows the back arrow; tapping the navigation icon finishes this
     * activity and returns to whatever launched it.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
