/*
 * Three abstract callbacks with no default bodies, so every implementer supplies all three.
 */
package app.cylania.widget.dialog.common;

/**
 * Dialog回调接口
 */
public interface OnDialogCallback {
    void setEndClass();
    void setLeaveClass();
    void setCancelDialog();
}
