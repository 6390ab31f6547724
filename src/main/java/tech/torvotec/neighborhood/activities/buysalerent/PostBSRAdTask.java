/*
 * Uploads a new ad as a multipart POST on a background thread. onPreExecute shows a progress
 * dialog that cannot be dismissed by the user, and doInBackground sends the text fields plus each
 * image after shrinking it into a numbered JPEG under AppConstants.BSR_PATH. onPostExecute closes
 * the dialog and either calls PostBSR.onBSRAdded or shows a toast. The temporary JPEGs are deleted
 * in a finally block whether or not the upload worked.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.PostBSRResponse;
import tech.torvotec.neighborhood.utils.AppConstants;
import tech.torvotec.neighborhood.utils.MultipartUtility;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.ScalingUtilities;
import tech.torvotec.neighborhood.utils.Web;

public class PostBSRAdTask extends AsyncTask<Object, Object, PostBSRResponse> {
    private PostBSR mActivity;
    private Ad ad;

    private ArrayList<String> dummyFileList = new ArrayList<>();

    public PostBSRAdTask(PostBSR bsr, Ad ad) {
        mActivity = bsr;
        this.ad = ad;
    }

    private ProgressDialog pDialog;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected PostBSRResponse doInBackground(Object... params) {

        String charset = "UTF-8";
        Gson gson = new Gson();
        MultipartUtility multipart;
        // mkdir creates a single level, so each folder is made in its own step before
        // compressImage writes into BSR_PATH.
        File folder = new File(AppConstants.APP_FOLDER_PATH);
        if (!folder.exists())
            folder.mkdir();
        File bsr_img_folder = new File(AppConstants.BSR_PATH);
        if (!bsr_img_folder.exists())
            bsr_img_folder.mkdir();
        PostBSRResponse postBSRResponse = null;
        try {
            // The stored API key is passed with the request.
            multipart = new MultipartUtility(Web.POST_BSR, charset, PreferenceUtility.getInstance
                    (mActivity).getData("apikey"));
            multipart.addFormField("ad_title", ad.getAdTitle());
            multipart.addFormField("description", ad.getAdDescription());
            multipart.addFormField("ad_type", ad.getAdType());
            multipart.addFormField("ad_category", ad.getAdCategoryType());
            multipart.addFormField("city", ad.getAdCity());
            multipart.addFormField("area", ad.getAdArea());
            multipart.addFormField("contact_number", ad.getAdPhoneNumber());
            if (ad.getImgList() != null && ad.getImgList().size() > 0) {
                ArrayList<String> imgList = ad.getImgList();
                // Parts are numbered from 1: three paths become image_1, image_2 and image_3, each
                // a compressed copy saved as 1.jpg, 2.jpg and 3.jpg.
                for (int i = 1; i <= imgList.size(); i++) {
                    multipart.addFilePart("image_" + i, compressImage(i, imgList.get(i - 1)));
                }
            }
            String response = multipart.finish();
            postBSRResponse = gson.fromJson(response, PostBSRResponse.class);

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure and empties every file in the folder, not only this
            // upload's copies.
            deleteDummyImages(bsr_img_folder);
        }
        // Null after an IOException or a reply that is not JSON. onPostExecute then shows the
        // generic error.
        return postBSRResponse;
    }

    private void deleteDummyImages(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            try {
                // Anything thrown while listing or deleting is caught and printed, so cleanup
                // never ends the task.
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @NonNull
    private File compressImage(int i, String path) throws IOException {
        File file = new File(AppConstants.BSR_PATH + "/" + i + ".jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        bm = ScalingUtilities.createScaledBitmap(bm, 600, 600, ScalingUtilities.ScalingLogic.FIT);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, bytes);

        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            outStream.write(bytes.toByteArray());
            outStream.close();
        } catch (IOException e) {
            Log.w("PostBSR", "Cannot write to " + file, e);
            // A missing or partial file is not uploaded: the post fails with the generic error.
            throw e;
        } finally {
            // Repeats the close so the stream is released when write throws.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return file;
    }


    @Override
    protected void onPostExecute(PostBSRResponse postBSRResponse) {
        super.onPostExecute(postBSRResponse);
        pDialog.cancel();
        if (postBSRResponse != null) {
            if (postBSRResponse.isSuccess()) {
                mActivity.onBSRAdded();
            } else {
                Toast.makeText(mActivity, postBSRResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
