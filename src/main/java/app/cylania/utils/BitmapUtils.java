/*
 * Makes, reshapes and stores bitmaps. Drawables and views are drawn into new ARGB_8888 bitmaps;
 * pictures are scaled, rotated, tinted or merged; and results go to files, the cache, the gallery
 * or a gzip buffer. File writes funnel through writeBitmap and gallery writes through savePic.
 * savePhoto and imageCompress work on a ThreadUtil worker and report on the main thread.
 * imageCompress chains readPictureDegree, ImageCompressL, rotaingImageView and
 * compressBitmapToFile, and each step passes a null picture on.
 */
package app.cylania.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Bitmap helpers: drawing drawables, saving to files and to the gallery, compressing, rotating and
 * screenshots of views.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Largest picture, in pixels, that ImageCompressL keeps unscaled.
     */
    private static final int MAX_PIXELS = 1920 * 1080;
    /**
     * These are the thumbnail bounds for calculateThumbnailSize, which scales a picture to fit
     * inside both.
     */
    private static final int THUMBNAIL_WIDTH = 320;
    private static final int THUMBNAIL_HEIGHT = 240;
    /**
     * compressBitmapToFile lowers the JPEG quality until the file is at most this size.
     */
    private static final int MAX_FILE_BYTES = 200 * 1024;

    /**
     * Receives null when there is nothing to draw: a view with no size in getScreenshotThumbnail,
     * or no view in getShareBrowserShot.
     */
    public interface IBitmapCallback {
        void callback(@Nullable Bitmap bitmap);
    }

    /**
     * imageCompress calls exactly one of these, on the main thread.
     */
    public interface IImageCompressCallback {
        void onSuccess(File file);

        void onError(Throwable e);
    }

    @Nullable
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        // Vector resources come back as drawables with no bitmap, so drawableToBitmap renders them
        // at their intrinsic size.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        return drawableToBitmap(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied, so recycling or changing
        // the result also changes what the drawable shows.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1.
        // The floor of 1 turns such a drawable into a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * The drawable tinted with a colour resource.
     */
    public static Drawable colorSvg(Context context, int drawableId, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // mutate gives the wrapper its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        return wrapped;
    }

    /**
     * Draws top over background, both centred.
     */
    public static Bitmap mergeNickNameBitmap(Bitmap top, Bitmap background) {
        // Each side of the canvas takes the larger of the two pictures. Example: top 100x40 over
        // background 120x120 gives 120x120, with top drawn at (10, 40).
        int width = Math.max(top.getWidth(), background.getWidth());
        int height = Math.max(top.getHeight(), background.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, (width - background.getWidth()) / 2f, (height - background.getHeight()) / 2f, null);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f, null);
        return result;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, new File(path));
    }

    /**
     * PNG when the name ends in .png, JPEG otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // The test ignores case: photo.PNG is written as PNG, while a.webp or a name without an
        // extension is written as JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return writeBitmap(bitmap, file, format, 100);
    }

    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, String dir, String fileName,
                                           Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        // A missing folder that cannot be created makes the save fail before any file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        return writeBitmap(bitmap, new File(folder, fileName), format, quality);
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        File parent = file.getParentFile();
        // The mkdirs result is not checked. If the folder is still missing, opening the stream
        // throws and the catch returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so a file with the same name is replaced.
        // The result is compress's own answer, and an IOException while closing the stream also
        // ends in false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.e(TAG, "writeBitmap %s failed", file.getAbsolutePath(), e);
            return false;
        }
    }

    /**
     * Saves the picture into the gallery (Pictures/app name).
     */
    public static boolean savePic(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return false;
        }
        // The name comes from the current millisecond, so it is unique only when saves are at
        // least a millisecond apart.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // On Android 10 and later, the picture is inserted through MediaStore with RELATIVE_PATH
        // set to the Pictures directory, so no file path is needed. A null from insert or
        // openOutputStream counts as failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                LogUtils.e(TAG, "savePic failed", e);
                return false;
            }
        }
        // Older versions write straight into the public Pictures folder. The scan broadcast makes
        // the new file show up in the gallery.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        boolean saved = writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 100);
        if (saved) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return saved;
    }

    /**
     * Saves a picture given by the web page (an http(s) address, a data: URI or plain base64) to
     * the gallery on a worker thread; one of the two runnables then runs on the main thread.
     */
    public static void savePhoto(Context context, String data, Runnable onSuccess, Runnable onFailure) {
        // The work runs off the main thread because the Glide get() below blocks until the
        // download ends.
        ThreadUtil.runOnThread(() -> {
            Bitmap bitmap = null;
            try {
                if (data.startsWith("http://") || data.startsWith("https://")) {
                    bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(data).submit().get();
                } else {
                    // A data URI keeps only what follows the first comma, so
                    // data:image/png;base64,AAAA gives AAAA. Text without a comma is decoded
                    // whole.
                    String base64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                // Any failure lands here: a failed download, invalid base64, or a null data.
                // bitmap stays null, so savePic returns false and onFailure runs. Bytes that
                // decodeByteArray cannot read give null and take the same path.
                LogUtils.e(TAG, "savePhoto failed", e);
            }
            boolean saved = savePic(bitmap, context);
            ThreadUtil.runOnUIThread(saved ? onSuccess : onFailure);
        });
    }

    /**
     * Scales a picture above 1920x1080 pixels down, keeping its ratio; null for a null picture.
     */
    public static Bitmap ImageCompressL(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: 3840x2160 is 8,294,400 pixels, four times MAX_PIXELS.
        int pixels = bitmap.getWidth() * bitmap.getHeight();
        if (pixels <= MAX_PIXELS) {
            return bitmap;
        }
        // Scaling both sides by the square root of the pixel ratio scales the area by that ratio.
        // For 3840x2160 the ratio is 0.25 and the factor 0.5, giving 1920x1080. Truncating keeps
        // the area at or under the limit: 4000x3000 becomes 1662x1247, which is 2,072,514 pixels.
        double scale = Math.sqrt((double) MAX_PIXELS / pixels);
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        // The input picture is left unchanged. The scaled copy is a new bitmap, filtered for
        // smoother downscaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the picture as a JPEG of at most 200 KB into the cache folder.
     */
    @Nullable
    public static File compressBitmapToFile(@Nullable Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // Quality starts at 100 and drops by 10 per pass, stopping once the JPEG fits in
        // MAX_FILE_BYTES. At quality 10 the result is kept even if it is still larger, so at most
        // ten encodings run.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_FILE_BYTES && quality > 10) {
            quality -= 10;
            // Emptying the buffer makes each pass measure only its own encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The file goes to the app's cache folder under a millisecond name, and the caller decides
        // what happens to it next.
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file;
        } catch (IOException e) {
            LogUtils.e(TAG, "compressBitmapToFile failed", e);
            return null;
        }
    }

    /**
     * Compresses the picture at path on a worker thread; the callback runs on the main thread.
     */
    public static void imageCompress(Context context, String path, IImageCompressCallback callback) {
        ThreadUtil.runOnThread(() -> {
            // BitmapFactory does not apply EXIF orientation, so the decoded picture is turned by
            // the angle read from the file. Scaling first means the rotation works on the smaller
            // bitmap. A path that cannot be decoded gives null, which every step passes on, ending
            // in onError.
            Bitmap bitmap = rotaingImageView(readPictureDegree(path), ImageCompressL(BitmapFactory.decodeFile(path)));
            File file = compressBitmapToFile(bitmap, context);
            ThreadUtil.runOnUIThread(() -> {
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onError(new IOException("compress failed: " + path));
                }
            });
        });
    }

    @Nullable
    public static Bitmap file2Bitmap(@Nullable File file) {
        // decodeFile also returns null for an existing file that is not a picture.
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Nullable
    public static Bitmap uriToBitmap(Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        // A missing or unreadable uri throws an IOException subclass, and the method returns null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.e(TAG, "uriToBitmap failed", e);
            return null;
        }
    }

    public static int readPictureDegree(String path) {
        try {
            // Only the three plain rotations give an angle. Mirrored orientations, a missing tag
            // and an unreadable file all give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // Multiples of 360, including 0, return the same object, and any other angle makes a new
        // bitmap. Example: 90 on a 400x300 picture gives 300x400.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static long getImageLocalSize(String path) {
        // File.length returns 0 for a missing file, so a bad path reads as an empty image.
        return new File(path).length();
    }

    public static byte[] bitmapToGzipBuffer(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // toByteArray comes after the try because closing the gzip stream writes its trailer;
        // reading the buffer earlier would give incomplete data. A write failure gives an empty
        // array.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, gzip);
        } catch (IOException e) {
            LogUtils.e(TAG, "bitmapToGzipBuffer failed", e);
            return new byte[0];
        }
        return out.toByteArray();
    }

    /**
     * Size that fits 320x240 with the picture's ratio, null for an empty picture.
     */
    @Nullable
    public static Size calculateThumbnailSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Taking the smaller ratio makes both sides fit, and the cap at 1 keeps small pictures
        // from growing. Example: 1920x1080 gives min(0.1667, 0.2222), so 320x180, while 100x50
        // keeps its size.
        float scale = Math.min((float) THUMBNAIL_WIDTH / width, (float) THUMBNAIL_HEIGHT / height);
        scale = Math.min(scale, 1f);
        // Rounding can reach 0 on a thin picture: 10000x1 scales by 0.032 to a width of 320, and
        // the floor of 1 keeps the height at 1.
        return new Size(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    /**
     * The system crop screen for input, written to output.
     */
    public static Intent getImagePickIntent(Uri input, Uri output, int aspectX, int aspectY,
                                            int outputX, int outputY, boolean returnData) {
        // The extras are read by whichever app handles the crop action. The aspect ratio is sent
        // only when both parts are positive, so passing 0 leaves the crop free. returnData asks
        // for the bitmap in the result intent, and the grant flags let that app read input and
        // write output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", returnData);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The format is sent as the enum name, JPEG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Bitmap drawView(View view, int width, int height) {
        // The view is drawn as it is currently laid out, not measured to this size. A larger size
        // leaves transparent space at the right and bottom, and a smaller one cuts the view off
        // there. Sizes are floored at 1 because createBitmap rejects 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The part of the window inside rect.
     */
    public static Bitmap getScreenshotsBitmapFromRect(Rect rect, Activity activity) {
        // The decor view covers the whole window, so rect is read in window coordinates.
        View decor = activity.getWindow().getDecorView();
        Bitmap full = drawView(decor, decor.getWidth(), decor.getHeight());
        // rect is clamped to the captured bitmap. Example: with a 1080-wide window, a rect from x
        // 1000 to 1200 gives left 1000 and width min(200, 80) = 80.
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int width = Math.max(1, Math.min(rect.width(), full.getWidth() - left));
        int height = Math.max(1, Math.min(rect.height(), full.getHeight() - top));
        return Bitmap.createBitmap(full, left, top, width, height);
    }

    /**
     * A thumbnail (at most 320x240) of the view, handed over on the main thread.
     */
    public static void getScreenshotThumbnail(Activity activity, View view, IBitmapCallback callback) {
        // Views are drawn on the main thread. runOnUiThread runs the code at once when already
        // there and posts it otherwise.
        activity.runOnUiThread(() -> {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                callback.callback(null);
                return;
            }
            Bitmap full = drawView(view, view.getWidth(), view.getHeight());
            Size size = calculateThumbnailSize(full.getWidth(), full.getHeight());
            // Because the thumbnail scale is capped at 1, a view smaller than 320x240 keeps its
            // own size.
            callback.callback(size == null ? full : Bitmap.createScaledBitmap(full, size.getWidth(), size.getHeight(), true));
        });
    }

    /**
     * The shared web page at the given size, handed over on the main thread; null without a view.
     */
    public static void getShareBrowserShot(Activity activity, @Nullable View view, int width, int height, IBitmapCallback callback) {
        // The bitmap takes the caller's width and height, not the view's.
        activity.runOnUiThread(() -> callback.callback(view == null ? null : drawView(view, width, height)));
    }
}
