/*
 * Draws a row of star images as a score picker. setTotalScore builds one ImageView per star,
 * onMeasure spreads the stars evenly across the width, and each touch on the layout is mapped to a
 * star index that becomes the score. A touch on star i is passed to setCurrentScore as score i +
 * 1. setCurrentScore clamps it to totalScore, repaints every star as selected or unselected and
 * reports the new score to the OnEvStarCallback. The hit test uses the starWidth and starSpacing
 * from the last measure, so touches line up with stars only after a measure.
 */
package app.cylania.course.widget.evaluation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.course.widget.evaluation.iml.OnEvStarCallback;
import app.cylania.utils.LogUtils;

import java.util.ArrayList;

import unnamed.CommonUtils;

public class EvaluationStarLayout extends FrameLayout {
    public Context context;
    //当前星数
    public int currentScore = 0;
    //总星数
    public int totalScore = 5;
    public OnEvStarCallback starCallback;
    /**
     * Stars in left-to-right order, each also a child view of this layout; index i stands for
     * score i + 1.
     */
    public final ArrayList<ImageView> starViews = new ArrayList<ImageView>();
    /**
     * Gap in pixels between stars and at both ends, set on measure; it stays 0 until the first
     * measure that has stars.
     */
    public int starSpacing = 0;
    public int starWidth = 0;
    /**
     * When false, touches are still consumed but no longer change the score.
     */
    public boolean allowSet = true;
    public boolean measured = false;

    public EvaluationStarLayout(Context context) {
        this(context, null);
    }

    public EvaluationStarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluationStarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Builds the five stars here. A later setTotalScore with another total builds that many
        // stars in their place.
        setTotalScore(5);
    }

    /**
     * 获取TAB所在索引，-2:不在范围内; 0开始
     */
    public final int getTouchIndex(MotionEvent ev) {
        // With no stars the result is 0, which onTouchEvent turns into score 1, clamped to
        // totalScore.
        if (starViews == null || starViews.isEmpty()) {
            return 0;
        }
        // Each star's hit band runs from its left edge to the next star's left edge, with both
        // ends open. With the measure example below (stars at 33, 126, 219, 312 and 405, 60 wide),
        // x = 150 falls in 126..219 and gives index 1. x = 20 lies before the first star and
        // matches none, so it gives -2, while any x at or below 0 gives 0.
        float x = ev.getX();
        for (int i = 0; i < starViews.size(); i++) {
            ImageView imageView = starViews.get(i);
            LogUtils.i("EvaluationStarLayout", "getTouchIndex=" + i + "x=" + x + "left=" + imageView.getX() + "right=" + (imageView.getX() + starWidth));
            if (x <= 0.0F) {
                LogUtils.i("EvaluationStarLayout", "0");
                return 0;
            }
            if (x > imageView.getX() && x < imageView.getX() + starWidth + starSpacing) {
                LogUtils.i("EvaluationStarLayout", CommonUtils.concatIntAndString(i, "i="));
                return i;
            }
        }
        LogUtils.i("EvaluationStarLayout", "DD=" + currentScore);
        return -2;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.i("EvaluationStarLayout  onInterceptTouchEvent");
        // Intercepting every event sends all touches to this layout's onTouchEvent, so the
        // clickable star ImageViews never receive them.
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stars are placed on every measure that has stars, so a new size moves them again.
        if (starViews != null && !starViews.isEmpty()) {
            for (int i = 0; i < starViews.size(); i++) {
                ImageView imageView = starViews.get(i);
                if (imageView == null) {
                    continue;
                }
                LogUtils.i("EvaluationStarLayout","getMeasuredWidth()=" + getMeasuredWidth() + "imageView.getMeasuredWidth()=" + imageView.getMeasuredWidth());
                // starWidth is read from the first star alone, so every star is taken to have its
                // width.
                if (i == 0) {
                    starWidth = imageView.getMeasuredWidth();
                    // The width left after all stars is split into size + 1 gaps with integer
                    // division. For example, width 500 with five stars 60 wide gives (500 - 300) /
                    // 6 = 33, and the 2 pixels left over end up in the right-hand gap.
                    starSpacing = (getMeasuredWidth() - imageView.getMeasuredWidth()
                            * starViews.size())
                            / (starViews.size() + 1);
                }

                // Star i goes to spacing + i * (width + spacing), giving 33, 126, 219, 312 and 405
                // in the example, and is centered vertically in the measured height.
                imageView.setX((starWidth + starSpacing) * i + starSpacing);
                imageView.setY((getMeasuredHeight() - imageView.getMeasuredHeight()) / 2);
                LogUtils.i("EvaluationStarLayout","x=" + imageView.getX() + "y=" + imageView.getY());
            }
            measured = true;
        }
        LogUtils.i("EvaluationStarLayout","onMeasure=" + getMeasuredWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.i("EvaluationStarLayout  onTouchEvent AA+" + event.getAction());
        switch (event.getAction()) {
            // Only down and move change the score, so dragging along the row updates it as the
            // finger moves; up and cancel are consumed with no effect. A hit test result of -2
            // leaves the score unchanged.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:{
                if (allowSet) {
                    if (getTouchIndex(event) != -2) {
                        setCurrentScore(getTouchIndex(event) + 1);
                    }
                }
            }
            break;
            default:
                break;
        }

        // Returning true keeps the gesture on this view, so the move events after the down keep
        // arriving.
        return true;
    }

    /**
     * 设置评价星数
     *
     * @param score 星数。若当前设置的星数大于总星数，则默认设置总星数。
     */
    public void setCurrentScore(int score) {
        //未发生变化，则不处理
        if (Math.min(score, totalScore) == currentScore) {
            // A score whose clamped value already equals currentScore returns before the callback.
            // Repeated move events over one star therefore report once, and with totalScore 5 a
            // score of 7 is ignored when 5 is already set.
            return;
        }
        //若设置评分超过总分，则默认总分数
        if (score > totalScore) {
            currentScore = totalScore;
        } else {
            // Scores below 1 are stored as given and leave every star unselected.
            currentScore = score;
        }

        // The callback gets the score after it is clamped to totalScore.
        if (starCallback != null) {
            starCallback.setCurrentStar(currentScore);
        }
        // Stars 1 to currentScore get the selected image and the rest the unselected one, so the
        // whole row is repainted, not just the stars that changed.
        if (starViews != null && starViews.size() != 0) {
            for (int i = 0; i < starViews.size(); i++) {
                if (i + 1 <= currentScore) {
                    starViews.get(i).setImageResource(R.drawable.ic_evaluation_star_seleced);
                } else {
                    starViews.get(i).setImageResource(R.drawable.ic_evaluation_star_unseleced);
                }
            }
        }
    }

    public void setMinScore(int minScore) {
    }

    public void setIsAllowSet(boolean isAllow) {
        this.allowSet = isAllow;
    }

    public void setOnEvStarCallback(OnEvStarCallback starCallback) {
        this.starCallback = starCallback;
    }

    /**
     * 初始化星级显示布局。
     */
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
        // Stars built for another total are taken away, so that only this total's stars show.
        if (starViews.size() != totalScore) {
            for (ImageView star : starViews) {
                removeView(star);
            }
            starViews.clear();
        }
        // A total of 0 or less ends here with no stars left.
        if (totalScore <= 0) {
            return;
        }
        // Stars are built only when the list is empty, so a call with the same total keeps the
        // existing views. New stars take their image from currentScore.
        if (starViews.isEmpty()) {
            for (int i = 0; i < this.totalScore; i++) {
                // With a null context, as after unBinder, no stars are added.
                if (context != null) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setClickable(true);
                    if (i + 1 <= currentScore) {
                        imageView.setImageResource(R.drawable.ic_evaluation_star_seleced);
                    } else {
                        imageView.setImageResource(R.drawable.ic_evaluation_star_unseleced);
                    }
                    addView(imageView);
                    starViews.add(imageView);
                }
            }
        }
    }

    /**
     * Drops the callback and context references. After this, score changes are no longer reported,
     * and a rebuild for a new total adds no stars.
     */
    public void unBinder() {
        if (starCallback != null) {
            starCallback = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
