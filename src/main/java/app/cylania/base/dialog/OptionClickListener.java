/*
 * Callback for a tapped sheet row. It receives the row's 1-based position, or 0 for the bottom
 * cancel option.
 */
package app.cylania.base.dialog;

public interface OptionClickListener {
    void onClick(int index);
}
