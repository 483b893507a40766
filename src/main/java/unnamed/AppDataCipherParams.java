package unnamed;

import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.cylania.base.dialog.im.OnCaResultCallback;
import app.cylania.im.ChatInteractionManager;
import app.cylania.utils.LogUtils;

/**
 * Two uses. Built with (mode, key, iv) it holds the AES parameters of AESUtils' app data cipher:
 * prepare turns the given key and iv texts (app id, uid) into a 16-character key and iv. Built
 * with (3, chat manager, group id, flag) it answers the chat announcement dialog: confirm sends
 * the new announcement to the chat page, cancel and close shut the dialog.
 */
public final class AppDataCipherParams implements OnCaResultCallback {
    public final int mode;
    public Object key;
    public Object iv;
    private final boolean flag;

    public AppDataCipherParams(int mode, String key, String iv) {
        this.mode = mode;
        this.key = key;
        this.iv = iv;
        this.flag = false;
    }

    public AppDataCipherParams(int mode, ChatInteractionManager manager, String groupId, boolean flag) {
        this.mode = mode;
        this.key = manager;
        this.iv = groupId;
        this.flag = flag;
    }

    /**
     * Replaces key and iv by the first 16 hex digits of their MD5, as AES-128 needs 16 bytes each.
     */
    public static void prepare(AppDataCipherParams params) {
        params.key = digest16(String.valueOf(params.key));
        params.iv = digest16(String.valueOf(params.iv));
    }

    private static String digest16(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                builder.append(String.format("%02x", hash[i] & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ChatInteractionManager manager() {
        return (ChatInteractionManager) key;
    }

    private void closeDialog() {
        ChatInteractionManager manager = manager();
        if (manager.mChatAnnouncementDialog != null) {
            manager.mChatAnnouncementDialog.dismiss(manager.mChatAnnouncementDialog.getIsDismissType());
        }
    }

    @Override
    public void onClickConfirm(String text) {
        LogUtils.i("ChatInteractionManager", "announcement confirm, group: " + iv);
        // The class saves the notice for its chat group; once saved, the class hands it to the chat page.
        if (manager().updateUiCallback != null) manager().updateUiCallback.updataNotice(text, (String) iv);
        closeDialog();
    }

    @Override
    public void onClickCancel() {
        closeDialog();
    }

    @Override
    public void onCloseInputKey(EditText mEtCaContent) {
        manager().hideCAInput(mEtCaContent);
    }

    @Override
    public void onCloseDialog() {
        closeDialog();
    }
}
