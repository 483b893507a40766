/*
 * Captures soft-keyboard input into its own text buffer and pushes the whole buffer to the doodle
 * view after each change. Committed text is appended to the buffer, and a delete key press removes
 * its last character. Both paths then call activeTxt with the full text. Other key events are
 * consumed without effect, and the remaining overrides defer to BaseInputConnection.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputContentInfo;

public class MyBaseInputConnection extends BaseInputConnection {
    /**
     * Holds everything committed since construction and is never cleared here, so each update
     * sends the full running text.
     */
    public final StringBuilder committedText = new StringBuilder();
    public final DoodleView doodleView;

    public MyBaseInputConnection(DoodleView targetView, boolean fullEditor) {
        super(targetView, fullEditor);
        this.doodleView = targetView;
        DoodleLog.eTag(this, "MyBaseInputConnection");
    }

    @Override
    public boolean beginBatchEdit() {

        return super.beginBatchEdit();
    }

    @Override
    public boolean commitCompletion(CompletionInfo info) {
        return super.commitCompletion(info);
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return super.commitContent(inputContentInfo, flags, opts);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Committing "a" and then "b" makes activeTxt receive "ab".
        committedText.append(text);
        doodleView.activeTxt(committedText.toString());
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean endBatchEdit() {
        return super.endBatchEdit();
    }

    @Override
    public boolean finishComposingText() {
        return super.finishComposingText();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only key-down events act; every event, including key-up, still returns true as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理退格事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // The guard stops a delete on an empty buffer from throwing, and the view is still
                // refreshed with the unchanged text.
                if (committedText.length() > 0) {
                    committedText.delete(committedText.length() - 1, committedText.length());
                }

                doodleView.activeTxt(committedText.toString());
            } else {
                event.getKeyCode();
            }
        }
        return true;
    }
}
