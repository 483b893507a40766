/*
 * Launches Android share intents. Two static helpers share plain text or a single file at once
 * through the system chooser. The instance path starts with Builder, which copies its settings
 * into a new ShareUtils. shareBySystem then checks that an activity, a content type and the
 * matching text or Uri are present, and builds an ACTION_SEND intent for the type, optionally
 * aimed at one component. It wraps the intent in a chooser when forceSystemChooser is set and
 * starts it, asking for a result when requestCode is not -1.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.cylania.ConstantUtils;

import java.io.File;

/**
 * 分享文件工具类，支持分享文件、图片、视频、音频、文本内容。
 */
public class ShareUtils {

    public Activity activity;

    public String contentType;

    public String title;

    public Uri fileUri;

    public String textContent;

    public String componentPackage;

    public String componentClassName;

    /**
     * -1 means start without waiting for a result; any other value goes to startActivityForResult.
     */
    public int requestCode;
    /**
     * When true, shareBySystem wraps the intent in a chooser titled with title.
     */
    public boolean forceSystemChooser;//forcedUseSystemChooser

    /**
     * Shares the text through the system chooser; an empty text shares the app name with its
     * store page.
     */
    public static void shareApkText(Activity activity, String text) {
        String content = text;
        if (TextUtils.isEmpty(content)) {
            CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
            // Fallback text is the app label followed by the download URL that UpdateUtils builds
            // for the current version code.
            content = appName + " " + UpdateUtils.getDownloadUrl(UpdateUtils.getVersionCode(), 0);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareFile(Context context, File file) {
        // A null or missing file is ignored, with no chooser shown.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, ConstantUtils.FileProviderUrl, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        String path = file.getAbsolutePath();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String type;
        if (path == null) {
            type = "*/*";
        } else {
            try {
                mmr.setDataSource(path);
                type = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
                type = "*/*";
            }
        }
        try {
            mmr.release();
        } catch (Exception ignored) {
        }

        intent.setType(type);
        // setFlags replaces all flags, including the read grant added above, so the grant is added
        // again on the next line; NEW_TASK lets a context that is not an activity start the
        // chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加Uri读权限
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    public void shareBySystem() {
        if (activity == null) {
            Log.e("ShareUtils", "activity is null.");
            return;
        }

        String shareType = contentType;
        Uri uri = fileUri;
        final String text = textContent;
        // Checks run before any intent is built: a type is required, text/plain needs text, and
        // every other type needs a Uri.
        if (TextUtils.isEmpty(shareType)) {
            Log.e("ShareUtils", "Share content type is empty.");
            return;
        }
        if ("text/plain".equals(shareType)) {
            if (TextUtils.isEmpty(text)) {
                Log.e("ShareUtils", "Share text context is empty.");
                return;
            }
        } else {
            if (uri == null) {
                Log.e("ShareUtils", "Share file path is null.");
                return;
            }
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Both package and class must be set to aim at one app; with either missing the intent
        // stays implicit.
        if (!TextUtils.isEmpty(componentPackage) && !TextUtils.isEmpty(componentClassName)) {
            ComponentName comp = new ComponentName(componentPackage, componentClassName);
            shareIntent.setComponent(comp);
        }
        // Only the five ShareType values are accepted; a concrete type such as image/png reaches
        // default and cancels the share.
        switch (shareType) {
            case ShareType.AUDIO:
            case ShareType.VIDEO:
            case ShareType.IMAGE:
            case ShareType.FILE:
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.setType(shareType);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Log.d("ShareUtils", "Share uri: " + uri.toString());
                break;
            case ShareType.TEXT:
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.setType(shareType);
                break;
            default:
                shareIntent = null;
                Log.e("ShareUtils", shareType + " is not support share type.");
                break;
        }

        if (shareIntent == null) {
            Log.e("ShareUtils", "shareBySystem cancel.");
            return;
        }
        // A null title is stored back as empty on this instance before the chooser is made.
        if (title == null) {
            title = "";
        }
        if (forceSystemChooser) {
            shareIntent = Intent.createChooser(shareIntent, title);
        }
        // When resolveActivity finds nothing, nothing is started and nothing is logged.
        if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                if (requestCode != -1) {
                    activity.startActivityForResult(shareIntent, requestCode);
                } else {
                    activity.startActivity(shareIntent);
                }
            } catch (Exception exception) {
                // Start failures are caught and logged with their stack trace instead of reaching
                // the caller.
                String stackTrace = ExceptionUtils.getStackTrace(exception);
                Log.e("ShareUtils", stackTrace);
            }
        }
    }

    /**
     * 构造文件分享工具类，需配置如下构造参数,
     * builder.setTitle(bottomChooserTitle);//分享弹窗的title
     * builder.setShareFileUri(uri);//分享的文件路径Uri
     * builder.setTextContent("hello world");// 分享文本内容
     * builder.setContentType();//分享文件、文本的MIME类型，默认分享文件
     * builder.setShareToComponent(packageName, className);//分享指定应用操作
     * ...
     * builder.build();
     */
    public static class Builder {
        public final Activity activity;

        public String contentType = ShareType.FILE;

        public Uri fileUri;

        public String title;

        public String textContent;

        public String componentPackage;

        public String componentClassName;

        public int requestCode = -1;
        public boolean forceSystemChooser = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(@ShareType String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }
        public Builder forcedUseSystemChooser(boolean force ) {
            this.forceSystemChooser = force;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            this.fileUri = uri;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setShareToComponent(String componentPackage, String componentClassName) {
            this.componentPackage = componentPackage;
            this.componentClassName = componentClassName;
            return this;
        }

        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Each build returns a new ShareUtils holding a copy of the current settings; later setter
         * calls on the builder do not change it.
         */
        public ShareUtils build() {
            ShareUtils util = new ShareUtils();
            util.activity = activity;
            util.contentType = contentType;
            util.title = title;
            util.fileUri = fileUri;
            util.textContent = textContent;
            util.componentPackage = componentPackage;
            util.componentClassName = componentClassName;
            util.requestCode = requestCode;
            util.forceSystemChooser = forceSystemChooser;
            return util;
        }

    }

}
