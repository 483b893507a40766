package app.cylania.im.iml;

import androidx.annotation.NonNull;

import app.cylania.im.entry.FileEntry;
import app.cylania.im.entry.ImageToBlackboardEntry;

import java.util.List;

/**
 * Chat events pushed up to the classroom UI; the uid list parameters are annotated non-null.
 */
public interface OnChatUpdataUiCallback {
    void updataNotice(String senderName, String content);
    void openFile(FileEntry fileInfo);
    void sendBlackboard(ImageToBlackboardEntry imageBlackboard);

    // A host that does not react to mute or reminder events may leave these out.
    /**
     * isBan applies to every uid in the list; banSpeakAll covers the whole room.
     */
    default void banSpeak(boolean isBan, @NonNull List<Long> uids) {
    }

    default void banSpeakInit(boolean isBan, @NonNull List<Long> uids, @NonNull List<Long> allowUids) {
    }

    default void banSpeakAll(boolean isBan) {
    }

    default void reminderMsg(boolean isShow, @NonNull String msg, @NonNull String failedImgId, long groupId) {
    }
}
