/*
 * Connects WebView file inputs to Android pickers and the camera, then returns the chosen URIs to
 * the page. Each request stores its page callback in uploadCallback and starts an activity with
 * request code 2 (generic file browser), 100 (the page's own chooser intent) or 101 (camera
 * capture into a file whose URI is kept on the CloudStorageAdapter singleton). The host activity
 * must forward its results to dealActivityResult, which answers the pending callback for that code
 * and clears it.
 */
package app.cylania.im.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.cylania.base.web.BaseWebChromeClient;
import app.cylania.cloudstorage.CloudStorageAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.UriUtils;

import java.io.File;

import unnamed.ReportUtils;

public class ChatWebChromeClient extends BaseWebChromeClient {

    public Activity activity;

    public ChatWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Raw type because it holds either a ValueCallback<Uri[]> from onShowFileChooser or a
     * ValueCallback<Uri> from the openFileChooser overloads; at most one request is pending at a
     * time.
     */
    public ValueCallback uploadCallback;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A request still waiting is answered with null first, so the page's earlier chooser is
        // cancelled rather than left without a reply when the reference is overwritten.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        uploadCallback = filePathCallback;
        try {
            launchChooserForParams(fileChooserParams);
            return true;
        } catch (Exception e) {
            uploadCallback = null;
            LogUtils.e("ChatWebChromeClient", ReportUtils.appendStackTrace(e, new StringBuilder("onShowFileChooser ActivityNotFoundException")));
            return false;
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        LogUtils.i("ChatWebChromeClient","运行方法 openFileChooser-2 (acceptType: "+acceptType+")");
        launchFileBrowser(uploadFile);

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        LogUtils.i("ChatWebChromeClient","运行方法 openFileChooser-3 (acceptType: "+acceptType+"; capture: "+capture+")");
        launchFileBrowser(uploadFile);
    }

    /**
     * Opens a system chooser over ACTION_GET_CONTENT for any openable type; dealActivityResult
     * answers it under code 2 with a single Uri.
     */
    public final void launchFileBrowser(ValueCallback uploadFile) {
        LogUtils.i("ChatWebChromeClient","运行方法 openFileChooser-1");
        uploadCallback = uploadFile;
        Intent i =new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(i,"File Browser"),2);
    }

    public final void launchChooserForParams(FileChooserParams fileChooserParams) {
        // In MODE_OPEN the page gets the camera, not a picker; the target URI is stored on the
        // adapter because the code 101 result is built from it, not from the returned intent.
        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = CloudStorageAdapter.Companion.getInstance().createImageFile(activity);
            if (null != file) {
                Uri uri = UriUtils.pathToUri(file.getAbsolutePath(),activity);
                CloudStorageAdapter.Companion.getInstance().setCurrentPictureUri(uri);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(intent, 101);
            }
        } else {
            Intent intent = fileChooserParams.createIntent();
            activity.startActivityForResult(intent, 100);
        }
    }
    /**
     * 把选择或拍照的结果回传给网页
     */
    public void dealActivityResult(int requestCode, Intent intent) {
        if (uploadCallback == null) {
            return;
        }
        // These codes match the requests started by launchFileBrowser and launchChooserForParams.
        final int title_three = 0x2;
        final int REQUEST_TAKE_PHOTO = 101;
        if (requestCode != title_three && requestCode != 100 && requestCode != REQUEST_TAKE_PHOTO) {
            uploadCallback.onReceiveValue(FileChooserParams.parseResult(requestCode,intent));
            uploadCallback = null;
        }
        if (intent != null) {
            LogUtils.i("ChatWebChromeClient","intent data is "+intent.getData() +"  "+intent.getDataString() + "   "+ intent.getCategories());
        }
        else {
            LogUtils.e("ChatWebChromeClient","onActivityResult!!!!  intent is null!!!!");
        }
        switch (requestCode) {
            case title_three:
                //选择文件
                if (null == uploadCallback) {
                    return;
                }
                // A cancelled picker or a missing intent gives the page null.
                Uri result = intent == null ? null : intent.getData();
                if (null != result) {
                    uploadCallback.onReceiveValue(result);
                } else {
                    uploadCallback.onReceiveValue(null);
                }
                uploadCallback = null;
                break;
            case 100:
                // The activity's result code is not passed in, so parseResult always sees
                // RESULT_OK here.
                uploadCallback.onReceiveValue(FileChooserParams.parseResult(Activity.RESULT_OK,intent));
                uploadCallback = null;
                break;
            case REQUEST_TAKE_PHOTO:
                //点击拍照 返回的地址
                Intent resultIntent = new Intent();
                resultIntent.setData(CloudStorageAdapter.Companion.getInstance().getCurrentPictureUri());
                LogUtils.i("ChatWebChromeClient","onActivityResult!!!!  REQUEST_TAKE_PHOTO:"+resultIntent.getData()+resultIntent.getDataString());
                uploadCallback.onReceiveValue(FileChooserParams.parseResult(Activity.RESULT_OK,resultIntent));
                uploadCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Releases the activity so this client no longer holds it after the host is torn down.
     */
    public void unBinder() {
        if (activity != null) {
            activity = null;
        }
    }
}
