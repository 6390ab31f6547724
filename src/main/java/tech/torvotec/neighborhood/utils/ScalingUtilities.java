package tech.torvotec.neighborhood.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks pictures before they are uploaded.
 */
public class ScalingUtilities {

    private static final String TAG = "ScalingUtilities";

    /**
     * Size and quality of pictures sent as Base64 text, the same as ad pictures get.
     */
    private static final int BASE64_IMAGE_SIZE = 600;
    private static final int BASE64_JPEG_QUALITY = 90;

    /**
     * How a picture is fitted to the requested size.
     */
    public enum ScalingLogic {
        /**
         * Keeps the whole picture and its proportions; the result lies within the requested
         * width and height, touching at least one of them.
         */
        FIT
    }

    /**
     * Scales src to the requested size. With FIT a picture already within the size is returned
     * as it is (never enlarged); a larger one comes back as a new, smaller bitmap. A null src
     * gives null.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (src == null) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        switch (scalingLogic) {
            case FIT:
            default:
                if (srcWidth <= dstWidth && srcHeight <= dstHeight) {
                    return src;
                }
                float scale = Math.min((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
                int width = Math.max(1, Math.round(srcWidth * scale));
                int height = Math.max(1, Math.round(srcHeight * scale));
                return Bitmap.createScaledBitmap(src, width, height, true);
        }
    }

    /**
     * Reads the picture at path (a file path or a content:// address), turns it upright as its
     * camera recorded, fits it within 600x600 and returns it as JPEG in Base64 text with no line
     * breaks. Returns null when the picture cannot be read.
     */
    public static String getBase64Image(String path, Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, context, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.w(TAG, "getBase64Image: not a picture: " + path);
            return null;
        }

        // Decoding at a power-of-two fraction keeps memory low for camera-sized pictures; the
        // exact size comes from createScaledBitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= BASE64_IMAGE_SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= BASE64_IMAGE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, context, options);
        if (bitmap == null) {
            Log.w(TAG, "getBase64Image: cannot decode " + path);
            return null;
        }

        bitmap = rotate(bitmap, getRotation(path, context));
        bitmap = createScaledBitmap(bitmap, BASE64_IMAGE_SIZE, BASE64_IMAGE_SIZE, ScalingLogic.FIT);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, BASE64_JPEG_QUALITY, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static boolean isContentPath(String path) {
        return path != null && path.startsWith("content://");
    }

    private static Bitmap decode(String path, Context context, BitmapFactory.Options options) {
        if (!isContentPath(path)) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(Uri.parse(path));
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "decode: cannot open " + path, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Degrees to turn the picture by, from its EXIF orientation; 0 when it has none.
     */
    private static int getRotation(String path, Context context) {
        InputStream in = null;
        try {
            ExifInterface exif;
            if (isContentPath(path)) {
                // Reading EXIF from a stream needs Android N (API 24).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return 0;
                }
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                if (in == null) {
                    return 0;
                }
                exif = new ExifInterface(in);
            } else {
                exif = new ExifInterface(path);
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
