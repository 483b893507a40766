/*
 * Declares one no-argument hook, onShadowCallback, for a listener to implement.
 */
package app.cylania.widget.dialog.base;

public interface OnBackgroundShadowCallback
{
    void onShadowCallback();
}
