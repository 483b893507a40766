/*
 * Bridges IM and H5 command callbacks into the classroom screen. setInputView must be called
 * first: it stores the views and activity, registers this object as the IMAdapter singleton's
 * result callback and adds a clipboard listener. unBinder undoes those steps and drops the
 * references. Most incoming events are checked against these references or against the UI callback
 * set through setOnChatUpdateUiCallback, then handed to the UI thread as small runnables. JSON
 * signals are parsed and forwarded to the signal handler singleton, and the class also toggles the
 * chat keyboard dialog and hides the soft keyboard.
 */
package app.cylania.im;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.cylania.R;
import app.cylania.base.input.BaseKeyboardFragment;
import app.cylania.cloudstorage.entry.SourceListEntry;
import app.cylania.h5upload.H5CmdEntry;
import app.cylania.im.adapter.IMAdapter;
import app.cylania.im.entry.FileEntry;
import app.cylania.im.entry.ImageToBlackboardEntry;
import app.cylania.im.iml.OnChatResultCallback;
import app.cylania.im.iml.OnChatUpdataUiCallback;
import app.cylania.im.view.IMLayout;
import app.cylania.utils.GsonUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout;
import app.cylania.widget.dialog.common.ChatAnnouncementDialog;

import com.velmerel.utils.GsonUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import unnamed.ArgDispatchRunnable;
import unnamed.ClipChangedListener;
import unnamed.DispatchRunnable;
import unnamed.KeyboardListener;
import unnamed.MultiTaskRunnable;
import unnamed.MultiTaskRunnable2;
import unnamed.PlayerSaverStatusTask;
import unnamed.ReceivedMsgRunnable;
import unnamed.ReminderMsgRunnable;
import unnamed.ReportUtils;

public class ChatInteractionManager implements OnChatResultCallback {
    /**
     * Several handlers return early while this is null, so set it before events are expected.
     */
    public OnChatUpdataUiCallback updateUiCallback;
    public Activity activity;
    public ClipboardManager clipboardManager;
    public ClipChangedListener clipChangedListener;
    public ClassInfo classInfo;
    /**
     * Not assigned in this class; unBinder calls viewDestroy on it when it is non-null.
     */
    public ChatAnnouncementDialog mChatAnnouncementDialog;
    @Nullable
    public BaseKeyboardFragment keyboardFragment = null;
    public ClassBottomLayout bottomLayout;
    public IMLayout imLayout;

    public ChatInteractionManager() {

    }



    public void setInputView(IMLayout imLayout, ClassBottomLayout bottomLayout, Activity activity) {
        this.imLayout = imLayout;
        this.bottomLayout = bottomLayout;
        this.activity = activity;
        IMAdapter.Companion.getInstance().setOnChatResultCallback(this);
        // The listener is built with this manager and must be removed again in unBinder, which is
        // the only place that removes it.
        clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipChangedListener = new ClipChangedListener(this);
        // 绑定监听器
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);


    }

    public void setOnChatUpdateUiCallback(OnChatUpdataUiCallback updateUiCallback) {
        this.updateUiCallback = updateUiCallback;
    }

    @Override
    public void receivedNewMsg() {
        LogUtils.i("ChatInteractionManager","IM sendMessage--receivedNewMsg");
        // Nothing is posted before setInputView or after unBinder, and nothing is posted while the
        // chat panel is already visible.
        if (bottomLayout == null || imLayout == null){
            return;
        }
        if (imLayout.getVisibility() == View.VISIBLE){
            return;
        }
        ThreadUtil.runOnUIThread(new ReceivedMsgRunnable(this, 0));
    }

    @Override
    public void allSpeack(@NonNull String data) {
        try {
            // A malformed string throws here, before either forward, so neither the signal handler
            // nor the adapter receives it; the error is only logged.
            JSONObject jsonObject = new JSONObject(data);
            SingnalSendHandler.Companion.getInstance().chatBroadcastSignal(jsonObject);
            IMAdapter.Companion.getInstance().sendSpeakInfo(jsonObject);
        } catch (Exception ex) {
            LogUtils.e("ChatInteractionManager", ReportUtils.appendStackTrace(ex, new StringBuilder("allSpeack数据解析异常 ")));
        }
    }

    @Override
    public void banSpeak(boolean action, @NonNull List<Long> bannedList) {
        if (updateUiCallback == null) {
            return;
        }
        // Skipped while no UI callback is bound; the ban list and the action flag travel with the
        // runnable to the UI thread.
        ThreadUtil.runOnUIThread(new DispatchRunnable(1, this, bannedList, action));
    }

    @Override
    public void banSpeakAll(boolean banAll) {
        if (updateUiCallback == null) {
            return;
        }
        ThreadUtil.runOnUIThread(new ArgDispatchRunnable(this, banAll, 3));

    }

    @Override
    public void banSpeakInit(boolean isBanAll, @NonNull List<Long> bannedList, @NonNull List<Long> cancelBannedList) {
        if (updateUiCallback == null) {
            return;
        }
        // Both the banned and the unbanned lists go through in one runnable, together with the
        // ban-all flag.
        ThreadUtil.runOnUIThread(new PlayerSaverStatusTask(0, this, bannedList, cancelBannedList, isBanAll));
    }

    @Override
    public void reminderMsg(boolean type, @NonNull String title, @NonNull String content, long id) {
        if (updateUiCallback == null) {
            return;
        }
        // The reminder's type, title, content and id are all carried to the UI thread unchanged.
        ThreadUtil.runOnUIThread(new ReminderMsgRunnable(this, type, title, content, id));
    }

    @Override
    public void broadcastSignal(@NonNull String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Unlike allSpeack, this only forwards to the signal handler and does not send
            // anything through the adapter.
            SingnalSendHandler.Companion.getInstance().chatBroadcastSignal(jsonObject);
        } catch (Exception ex) {
            LogUtils.e("ChatInteractionManager", ReportUtils.appendStackTrace(ex, new StringBuilder("broadcastSignal json error:  ")));
        }
    }

    @Override
    public void byBrowserOpenUrl(String url) {
        // A null or empty URL is logged and dropped, so the runnable never receives one.
        if (StringUtils.isNotNull(url)) {
            ThreadUtil.runOnUIThread(new MultiTaskRunnable2(13, this, url));
        } else {
            LogUtils.i("ChatInteractionManager", "byBrowserOpenUrl==url is NUll");
        }
    }

    @Override
    public void updataNotice(final @Nullable H5CmdEntry data) {
        if (data == null) {
            return;
        }
        SourceListEntry sourceListEntry = data.getParameters();
        if (sourceListEntry == null) {
            return;
        }
        Object noticeContext = sourceListEntry.getContent();
        // Only String content is posted; any other content type, including null, is ignored. The
        // group id is passed as the url.
        if (noticeContext instanceof String) {
            final String content = (String) noticeContext;
            final String url = sourceListEntry.getGroupId();
            ThreadUtil.runOnUIThread(new MultiTaskRunnable(this, content, 4, url));
        }
    }

    @Override
    public void openChatEditext(@Nullable H5CmdEntry data) {
        LogUtils.i("ChatInteractionManager", "openChatEditext");
        showInput();
    }

    @Override
    public void selectImage(@Nullable H5CmdEntry data) {
        LogUtils.i("ChatInteractionManager", "选择图片回调");
    }

    @Override
    public void openFile(@Nullable H5CmdEntry data) {
        LogUtils.i("ChatInteractionManager", "openFile");
        FileEntry mFileEntry;
        // A null data makes getParameters throw inside this try, so it ends in the log like a
        // parse failure.
        try {
            LogUtils.i("ChatInteractionManager", "openFile=" + GsonUtils.toJSONString(data.getParameters()));
            // The parameters are serialized to JSON and read back, which converts them into a
            // FileEntry.
            mFileEntry = GsonUtil.fromJsonObject(GsonUtils.toJSONString(data.getParameters()), FileEntry.class);
            if (mFileEntry != null && updateUiCallback != null) {
                LogUtils.i("ChatInteractionManager", "openFile=AAA");
                updateUiCallback.openFile(mFileEntry);
            }
        } catch (Exception ex) {
            LogUtils.e("ChatInteractionManager", ReportUtils.appendStackTrace(ex, new StringBuilder("mFileEntry数据解析异常")));
        }
    }

    @Override
    public void sendFileToBlackboard(@Nullable H5CmdEntry data) {
        LogUtils.i("ChatInteractionManager", "sendFileToBlackboard");
        ImageToBlackboardEntry mFileEntry;
        try {
            // Same JSON round trip as openFile, here converting the parameters into an
            // ImageToBlackboardEntry.
            mFileEntry = GsonUtil.fromJsonObject(GsonUtils.toJSONString(data.getParameters()), ImageToBlackboardEntry.class);
            if (mFileEntry != null && updateUiCallback != null) {
                updateUiCallback.sendBlackboard(mFileEntry);
            }
        } catch (Exception ex) {
            LogUtils.e("ChatInteractionManager", ReportUtils.appendStackTrace(ex, new StringBuilder("mFileEntry数据解析异常")));
        }
    }


    /**
     * 显示输入键盘对话框，已显示时则关闭。
     */
    public void showInput() {
        // Example: the first call finds it null, creates one and shows it; a second call while it
        // is shown finds it added, keeps it and falls to dismiss.
        if (keyboardFragment == null || !keyboardFragment.isAdded()) {
            keyboardFragment = new BaseKeyboardFragment();
        }
        // A fresh listener is set on every call, whether the fragment is new or reused.
        keyboardFragment.setListener(new KeyboardListener());
        // Arguments are only set on a fragment that is not yet added; a shown or added one goes to
        // the else branch and is dismissed.
        if (!keyboardFragment.isShow() && !keyboardFragment.isAdded() && activity != null) {
            Bundle bundle = new Bundle();
            int inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            bundle.putInt("input_keyboard_type", inputType);
            bundle.putBoolean("input_keyboard_isline", true);
            bundle.putString("input_keyboard_complete_text", activity.getString(R.string.vclass_input_send));
            keyboardFragment.setArguments(bundle);
            if (activity instanceof AppCompatActivity) {
                // Showing is skipped for a destroyed or finishing activity, and an activity that
                // is not an AppCompatActivity gets no dialog.
                if (((AppCompatActivity) activity).isDestroyed() || activity.isFinishing()) return;
                keyboardFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "KeyboardDialog");
            }
        } else {
            keyboardFragment.dismiss();
        }
    }

    /**
     * 立即隐藏输入法。
     */
    public void hideInput() {
        // Before the first showInput there is no fragment, so this does nothing.
        if (keyboardFragment != null) {
            keyboardFragment.dismiss();
        }
    }

    /**
     * 立即隐藏输入法。
     */
    public void hideCAInput(EditText editText) {
        // Without a bound activity there is no input method service to ask, so this returns.
        if (activity == null) {
            return;
        }
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * After this, receivedNewMsg, hideCAInput and the handlers guarded by updateUiCallback return
     * early because their references are null.
     */
    public void unBinder() {
        if (imLayout != null) {
            imLayout = null;
        }

        if (bottomLayout != null) {
            bottomLayout = null;
        }

        if (mChatAnnouncementDialog != null) {
            mChatAnnouncementDialog.viewDestroy();
        }

        if (updateUiCallback != null) {
            updateUiCallback = null;
        }

        // The listener is removed only when both references are set; they are cleared together, so
        // a second unBinder skips this block.
        if (clipboardManager != null && clipChangedListener != null) {
            // 移除监听器
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
            clipChangedListener = null;
            clipboardManager = null;
        }

        // Releases the adapter singleton that setInputView pointed at this object.
        IMAdapter.Companion.getInstance().unBinder();


        if (activity != null) {
            activity = null;
        }
    }






}
