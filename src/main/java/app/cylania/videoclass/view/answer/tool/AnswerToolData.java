/*
 * Mutable model of one tool row: an index value that identifies the tool, default and selected
 * drawable ids, and selected, enabled and use-default flags. AnswerToolAdapter reads the fields
 * directly from the same package and changes selection with setSelected. @Keep tells code
 * shrinking to keep this class.
 */
package app.cylania.videoclass.view.answer.tool;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

@Keep
public class AnswerToolData {

    int index;
    int defaultRes;
    int selectedRes;
    boolean isSelected = false;
    boolean isEnabled = true;
    /**
     * When true, the adapter shows defaultRes whatever isSelected says.
     */
    boolean isUseDefault;

    /**
     * Leaves selectedRes at 0 and isSelected false; use setSelectedRes if the item should show a
     * selected drawable.
     */
    public AnswerToolData(int index, @DrawableRes int defaultResId, boolean isUseDefault) {
        this.defaultRes = defaultResId;
        this.isUseDefault = isUseDefault;
        this.index = index;
    }

    /**
     * The only constructor that sets a selected drawable, and it always turns use-default off.
     */
    public AnswerToolData(int index, @DrawableRes int defaultResId, @DrawableRes int selectedResId, boolean isSelected) {
        this.isUseDefault = false;
        this.defaultRes = defaultResId;
        this.selectedRes = selectedResId;
        this.isSelected = isSelected;
        this.index = index;
    }

    /**
     * Like the first constructor but with an initial selection; selectedRes stays 0.
     */
    public AnswerToolData(int index, @DrawableRes int defaultResId, boolean isUseDefault, boolean isSelected) {
        this.defaultRes = defaultResId;
        this.isUseDefault = isUseDefault;
        this.index = index;
        this.isSelected = isSelected;
    }

    public boolean isUseDefault() {
        return isUseDefault;
    }

    public void setUseDefault(boolean useDefault) {
        isUseDefault = useDefault;
    }
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public int getSelectedRes() {
        return selectedRes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelectedRes(int selectedRes) {
        this.selectedRes = selectedRes;
    }

    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
