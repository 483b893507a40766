/*
 * Binds appraisal template items to rows of the after-class evaluation list. Each item's
 * getItemType picks either a star-rating row or a free-text row, and each row writes user input
 * back into its own item through a callback or text watcher. When the mode equals TEAEVALUATION_3,
 * every row is made read-only.
 */
package app.cylania.course.widget.evaluation;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.module.AppraisalTemplateBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.AppraisalItemTextWatcher;
import unnamed.CallbackDispatcher;

/**
 * @Description: 课后评价列表的适配器
 */
public class EvaluationAdapter extends BaseMultiItemQuickAdapter<AppraisalTemplateBean.AppraisalItem, BaseViewHolder> {


    /**
     * Final, so every row bound by one adapter gets the same read-only decision. A recycled view
     * is therefore never disabled for one row and then reused for an editable one.
     */
    public final int teaEvaluation;

    public EvaluationAdapter(int teaEvaluation, List<AppraisalTemplateBean.AppraisalItem> mList, Context context) {
        super(mList);
        // mList must be non-null: super accepts it first, and then toString() is called on it
        // here.
        LogUtils.i("EvaluationAdapter", "data=" + mList.toString());
        this.teaEvaluation = teaEvaluation;
        // Items whose getItemType returns any value other than 1 or 2 have no registered layout.
        addItemType(EvaluationDialog.TYPE_STAR, R.layout.dialog_evaluation_star_item);
        addItemType(EvaluationDialog.TYPE_TEXT, R.layout.dialog_evaluation_text_item);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AppraisalTemplateBean.AppraisalItem data) {
        LogUtils.i("EvaluationAdapter", "item=" + data.toString() + "item.getItemType=" + data.getItemType());
        int type = data.getItemType();
        int tm = teaEvaluation;
        switch (type) {
            case EvaluationDialog.TYPE_STAR:
                baseViewHolder.setText(R.id.tvEvaluationItemName, data.getName());
                EvaluationStarLayout esl = (EvaluationStarLayout) baseViewHolder.getView(R.id.eslItemStar);
                // The star item's value is a numeric string holding the current score. A recycled
                // row's old callback is dropped first, so the score is not written into its item.
                esl.setOnEvStarCallback(null);
                // A null or non-numeric value makes parseInt throw while the row is being bound.
                esl.setCurrentScore(Integer.parseInt(data.getValue()));
                esl.setOnEvStarCallback(new CallbackDispatcher(data, 18));
                if (tm == EvaluationDialog.TEAEVALUATION_3) {
                    esl.setIsAllowSet(false);
                }
                break;

            case EvaluationDialog.TYPE_TEXT:
                baseViewHolder.setText(R.id.tvEvaluationItemName, data.getName());
                EditText eText = baseViewHolder.getView(R.id.etEvaluationFaceback);
                //注意TextWatcher 和setText() 顺序 否则初始化可能会调用onTextChanged()
                Object oldWatcher = eText.getTag(R.id.etEvaluationFaceback);
                if (oldWatcher instanceof AppraisalItemTextWatcher) {
                    eText.removeTextChangedListener((AppraisalItemTextWatcher) oldWatcher);
                }
                eText.setText(data.getValue());
                // The limit comes from the item itself, so rows sharing a recycled view each get
                // their own maximum length.
                eText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(data.getLimit())});
                eText.clearFocus();
                AppraisalItemTextWatcher watcher = new AppraisalItemTextWatcher(data);
                eText.addTextChangedListener(watcher);
                eText.setTag(R.id.etEvaluationFaceback, watcher);
                if (tm == EvaluationDialog.TEAEVALUATION_3) {
                    eText.setEnabled(false);
                    eText.setFocusable(false);
                }
                break;
            default:
                break;
        }
    }
}
