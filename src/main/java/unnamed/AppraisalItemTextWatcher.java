/*
 * Copies each edit of a text field into one evaluation item; only afterTextChanged does work, and
 * it stores the whole text, not the changed part.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import app.cylania.videoclass.module.AppraisalTemplateBean;

/**
 * Text item of the evaluation form: whatever is typed becomes the item's value.
 */
public final class AppraisalItemTextWatcher implements TextWatcher {
    private final AppraisalTemplateBean.AppraisalItem item;

    public AppraisalItemTextWatcher(AppraisalTemplateBean.AppraisalItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * This also fires for text set in code, so filling the field that way overwrites the item's
     * value too.
     */
    @Override
    public void afterTextChanged(Editable s) {
        item.setValue(s.toString());
    }
}
