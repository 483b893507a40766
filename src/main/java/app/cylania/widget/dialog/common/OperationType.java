/*
 * Sixteen operation kinds; OperationDialog.update handles RENAME and the three REWARD values
 * separately.
 */
package app.cylania.widget.dialog.common;

import androidx.annotation.Keep;

@Keep
public enum OperationType {
    MIC, CAMREA, STAGE, ASSISTANT, SEAT, BRUSH, REWARD_1, REWARD_5, REWARD_10, RENAME, PRIVATE_CHAT, REMOVE, FIND_TEACHER, FULL_MUTE, FULL_REWARD, FULL_BRUSH,
}
