/*
 * Maps each OperationType constant, by its ordinal, to a fixed number from 1 to 16, so code can
 * branch on that number instead of on the constant. Slots for constants not listed here keep the
 * default value 0. Each assignment sits in its own try block. If a named constant is absent at
 * runtime, only its slot stays 0 and class initialization still finishes.
 */
package unnamed;

import app.cylania.widget.dialog.common.OperationType;

public abstract class OperationTypeSwitchMap {
    /**
     * The array is sized from the enum's constant count at load time, so every ordinal is a valid
     * index. The numbers follow the constant names, not their positions.
     */
    public static final int[] $SwitchMap$app$cylania$widget$dialog$common$OperationType = new int[OperationType.values().length];

    static {
        try {
            // Example: if MIC has ordinal 3, slot 3 holds 1, and looking up MIC.ordinal() yields 1
            // wherever MIC sits in the enum.
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.MIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.CAMREA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.STAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.ASSISTANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.SEAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.BRUSH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.REWARD_1.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.REWARD_5.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.REWARD_10.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.RENAME.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.PRIVATE_CHAT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.REMOVE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.FIND_TEACHER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.FULL_MUTE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.FULL_REWARD.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // FULL_BRUSH gets the highest number, 16. All sixteen numbers are distinct, so no two
            // listed constants share a value.
            $SwitchMap$app$cylania$widget$dialog$common$OperationType[OperationType.FULL_BRUSH.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
    }
}
