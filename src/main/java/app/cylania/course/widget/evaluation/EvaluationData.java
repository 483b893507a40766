/*
 * Wraps an appraisal item with an explicit view type, so a multi-item list adapter can choose a
 * row layout from getItemType regardless of the item's own type.
 */
package app.cylania.course.widget.evaluation;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.AppraisalTemplateBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class EvaluationData implements MultiItemEntity {
    AppraisalTemplateBean.AppraisalItem item;
    int type;

    public EvaluationData(AppraisalTemplateBean.AppraisalItem item, int type) {
        this.item = item;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public String toString() {
        return "EvaluationData{" +
                "item=" + item +
                ", type=" + type +
                '}';
    }
}
