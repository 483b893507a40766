package ai.velmerel.kit.data.doodle.utils.image;

import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.velmerel.base.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap decoding, encoding, scaling and saving for the board (stickers, pictures, course pages
 * and exported images).
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * Encodes as lossless PNG.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        return bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmap(File file) {
        if (file == null) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap getBitmap(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Decodes every sampleSize-th pixel in both directions (1 is full size).
     */
    public static Bitmap getBitmap(String filePath, int sampleSize) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap getBitmap(InputStream is) {
        if (is == null) {
            return null;
        }
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Decodes a drawable resource of the app.
     */
    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(App.getAppContext().getResources(), resId);
    }

    /**
     * The sample size that brings a picture of the given size near the usual 1280 px working size:
     * full size for ordinary photos under 1664 px, halves and quarters for larger ones, and a size
     * from the long side for panoramas. Width and height are first rounded up to even numbers.
     */
    private static int calculateLubanSampleSize(int width, int height) {
        int srcWidth = width % 2 == 1 ? width + 1 : width;
        int srcHeight = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        if (longSide <= 0) {
            return 1;
        }
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625f) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            } else {
                return Math.max(1, longSide / 1280);
            }
        } else if (scale <= 0.5625f && scale > 0.5f) {
            return Math.max(1, longSide / 1280);
        } else {
            return Math.max(1, (int) Math.ceil(longSide / (1280.0 / scale)));
        }
    }

    /**
     * Reads only the picture's bounds; an unreadable file gives 1.
     */
    public static int calculateLubanSampleSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return calculateLubanSampleSize(options.outWidth, options.outHeight);
    }

    /**
     * A scaled-down copy for sending; null when nothing needs to change, so the caller sends the
     * original.
     */
    public static Bitmap compress(Bitmap bitmap) {
        if (isEmptyBitmap(bitmap) || bitmap.isRecycled()) {
            return null;
        }
        int sampleSize = calculateLubanSampleSize(bitmap.getWidth(), bitmap.getHeight());
        if (sampleSize <= 1) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampleSize),
                Math.max(1, bitmap.getHeight() / sampleSize), true);
    }

    /**
     * Decodes received picture bytes at the sample size their bounds call for; null if they are
     * not a picture.
     */
    public static Bitmap compress(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateLubanSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Scales down by powers of two until the bitmap fits maxWidth x maxHeight, then keeps halving
     * while its pixel data is larger than maxByteSize.
     */
    public static Bitmap compressBySampleSize(Bitmap src, int maxWidth, int maxHeight, long maxByteSize,
                                              boolean recycle) {
        if (isEmptyBitmap(src)) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int sampleSize = 1;
        while ((maxWidth > 0 && width / sampleSize > maxWidth) || (maxHeight > 0 && height / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        while (maxByteSize > 0 && (long) (width / sampleSize) * (height / sampleSize) * 4 > maxByteSize
                && width / sampleSize > 1 && height / sampleSize > 1) {
            sampleSize *= 2;
        }
        if (sampleSize == 1) {
            return src;
        }
        Bitmap ret = Bitmap.createScaledBitmap(src, Math.max(1, width / sampleSize), Math.max(1, height / sampleSize), true);
        if (recycle && ret != src && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }

    /**
     * The EXIF orientation of encoded picture bytes in degrees (0, 90, 180 or 270).
     */
    public static int getRotateDegree(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bytes));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
            DoodleLog.wTag(TAG, e);
            return 0;
        }
    }

    /**
     * Rotates about the centre.
     */
    public static Bitmap rotate(Bitmap src, int degrees, boolean recycle) {
        if (isEmptyBitmap(src)) {
            return null;
        }
        if (degrees == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, src.getWidth() / 2f, src.getHeight() / 2f);
        Bitmap ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycle && ret != src && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }

    /**
     * Saves as PNG.
     */
    public static boolean save(Bitmap src, String filePath) {
        return save(src, filePath, Bitmap.CompressFormat.PNG, 100, false);
    }

    /**
     * Writes the bitmap to filePath, creating its folder; false if the bitmap is empty or the file
     * cannot be written.
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, int quality,
                               boolean recycle) {
        if (isEmptyBitmap(src) || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean ret = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            ret = src.compress(format, quality, os);
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            DoodleLog.wTag(TAG, e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    DoodleLog.wTag(TAG, e);
                }
            }
        }
        return ret;
    }
}
