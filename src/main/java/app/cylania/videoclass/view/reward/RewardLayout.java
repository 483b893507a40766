/*
 * Plays the reward cup animation in this overlay. The cup fades and grows in while its background
 * spins, then either shrinks away in place or shrinks and moves toward a video tile.
 * setScreenCupAnim picks the tile path when the tile is attached and visible, and otherwise falls
 * back to setALlScreenCupAnim. setAnim reads mCurrentRewardType, so that field has to be set
 * before it runs. Each run stores its animators in fields, and stopAnim cancels all of them.
 */
package app.cylania.videoclass.view.reward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.ImageResourcesUtils;
import app.cylania.utils.ImageUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.module.ResourcesBean;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.widget.dialog.common.setting.PreviewData;

import java.io.File;

import kotlin.Pair;

import unnamed.RewardAnimatorListener;
import unnamed.RewardRunnable;

public class RewardLayout extends RelativeLayout {

    /**
     * Tile mode: the cup shrinks and moves by the given offsets.
     */
    public static final int REWARD_TYPE_SINGLE = 2;
    /**
     * Full-screen mode: the cup grows in and then shrinks away in place.
     */
    public static final int REWARD_TYPE_ALL = 1;
    public OnSoundPlayCallback soundPlayCallback;

    public final ViewGroup cupNumLayout;
    public final TextView cupNumText;
    public final ImageView cupImage;
    public final ImageView cupBackground;

    /**
     * Chooses the branch in setAnim. The default of 0 matches neither branch, so only the enter
     * set would play.
     */
    public int mCurrentRewardType;

    public RewardLayout(@NonNull Context context) {
        this(context, null);
    }

    public RewardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the views looked up below are its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.vclass_view_cup_layout, this);
        cupImage = findViewById(R.id.mIvCup);
        cupBackground = findViewById(R.id.mIvCupBg);
        TextView cupNameText = findViewById(R.id.tvCupName);
        cupNumText = findViewById(R.id.tvCupNum);
        cupNumLayout = findViewById(R.id.tvCupNumLayout);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置杯子个数
     *
     * @param cupNum 杯子个数
     */
    public final void updateCupNum(int cupNum) {
        // For example, 3 shows the badge with 3 formatted into reward_cup_num, while 1, 0 or -1
        // hide it.
        if (cupNumLayout == null || cupNumText == null) return;
        if (cupNum > 1) {
            cupNumLayout.setVisibility(VISIBLE);
            cupNumText.setText(AndroidApiAdapter.getString(R.string.reward_cup_num, cupNum));
        } else {
            cupNumLayout.setVisibility(View.GONE);
        }
    }

    public final void updateCupImages(int cupNum){
        PreviewData previewData = ClassConfigManager.previewData;
        // -1 marks a deduction. The background is hidden but keeps its space, and the icon uses
        // the downloaded award/minus image URL when present, otherwise the bundled deduct_reward
        // drawable.
        if (cupNum == -1){

            if (cupBackground != null){
                cupBackground.setVisibility(INVISIBLE);
            }

            if (cupImage != null){
                Pair<ResourcesBean.ResourcesData, File> imgResource = ImageResourcesUtils.getImgResource("award", "minus");
                Object res = imgResource != null ? imgResource.getFirst().getUrl() : R.drawable.deduct_reward;
                ImageUtils.loadImage(cupImage, res);
            }
        }else {
            // Any other count takes its background and icon from the class preview settings.
            cupBackground.setVisibility(VISIBLE);
            if (cupBackground != null){
                ImageUtils.loadImage(cupBackground, previewData.getBgRes());
            }

            if (cupImage != null){
                ImageUtils.loadImage(cupImage, previewData.getIconRes());
            }
        }
    }


    /**
     * <p>设置全屏杯子动画</p>
     */
    public void setALlScreenCupAnim(int offsetX, int cupNum) {
        // offsetX is not used here, since the full-screen run always starts at zero offsets.
        mCurrentRewardType = REWARD_TYPE_ALL;
        updateCupNum(cupNum);
        setAnim(0, 0, cupNum);
    }

    public ObjectAnimator exitScaleXAnimator, exitScaleYAnimator;
    public AnimatorSet mainAnimatorSet;
    public AnimatorSet exitAnimatorSet;
    public ObjectAnimator scaleXAnimator, scaleYAnimator, alphaAnimator,rotationAnimator;
    public AnimatorSet enterAnimatorSet;
    public ObjectAnimator singleScaleXAnimator, singleScaleYAnimator, singleAlphaAnimator;
    public AnimatorSet singleAnimatorSet;
    public ObjectAnimator translationYAnimator, translationXAnimator;

    /**
     * <p>杯子动画</p>
     */
    public void setAnim(final int offsetX, int offsetY, final int cupNumber) {

        updateCupImages(cupNumber);
        setVisibility(VISIBLE);
        boolean isTeach = ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType());

        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 0.8f);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 0.8f);

        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        // The background spin runs outside mainAnimatorSet: one linear turn every 3000 ms,
        // repeating until stopAnim cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(cupBackground, "rotation", 0f,360f);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setDuration(3000L);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();

        enterAnimatorSet = new AnimatorSet();
        // Enter phase: alpha 0 to 1 and scale 0 to 0.8 together, decelerating. Its duration is set
        // per mode below.
        enterAnimatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        enterAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mainAnimatorSet = new AnimatorSet();
        mainAnimatorSet.play(enterAnimatorSet);
        // after(delay) starts the exit that long after the main set starts, not after the enter
        // set ends. For non-teaching roles, enter runs 0 to 1000 ms and exit 1000 to 2000 ms. For
        // teaching roles, enter runs 0 to 400 ms and exit 200 to 600 ms, so the two overlap. The
        // exit scales from 1.0.
        if (mCurrentRewardType == REWARD_TYPE_ALL) {
            enterAnimatorSet.setDuration(isTeach ? 400 : 1000);
            exitScaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.f);
            exitScaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.f);
            exitAnimatorSet = new AnimatorSet();
            exitAnimatorSet.play(exitScaleXAnimator).with(exitScaleYAnimator);
            exitAnimatorSet.setDuration(isTeach ? 400 : 1000);
            exitAnimatorSet.setInterpolator(new DecelerateInterpolator());
            mainAnimatorSet.play(exitAnimatorSet).after(!isTeach ? 1000 : 200);
        } else if (mCurrentRewardType == REWARD_TYPE_SINGLE) {


            // Enter runs 0 to 1000 ms, or 50 ms for teaching roles. From 1500 ms (200 ms for
            // teaching) and for 500 ms, the background dims to 0.8 alpha while the cup shrinks
            // from 0.8 to 0.081 and moves by offsetX and offsetY.
            enterAnimatorSet.setDuration(isTeach ? 50 : 1000);
            singleAlphaAnimator = ObjectAnimator.ofFloat(cupBackground, "alpha", 1.0f, 0.8f);
            singleAlphaAnimator.setInterpolator(new DecelerateInterpolator());
            singleScaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 0.081f);
            singleScaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 0.081f);
            translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.0f, offsetY);
            translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", 0.0f, offsetX);

            singleAnimatorSet = new AnimatorSet();
            singleAnimatorSet.play(singleAlphaAnimator).with(singleScaleYAnimator).with(singleScaleXAnimator).with(translationXAnimator).with(translationYAnimator);
            singleAnimatorSet.setInterpolator(new DecelerateInterpolator());
            singleAnimatorSet.setDuration(500);
            mainAnimatorSet.play(singleAnimatorSet).after(!isTeach ? 1500 : 200);
        }
        // The listener is attached before start so it also receives the start callback, and it is
        // given this view and the cup count.
        mainAnimatorSet.addListener(new RewardAnimatorListener(this, cupNumber));
        mainAnimatorSet.start();
    }

    public void setOnSoundPlayCallback(OnSoundPlayCallback callBack) {
        this.soundPlayCallback = callBack;
    }

    /**
     * <p>设置单个屏动态</p>
     */
    public void setScreenCupAnim(final int offsetX, VideoItemView itemView, ViewGroup parent, View positionView, int cupNum) {
        updateCupImages(cupNum);
        // Falls back to full-screen mode when the tile or anchor view is missing, or the tile is
        // detached or not visible.
        if (itemView == null || positionView == null || !itemView.isAttachedToWindow() || itemView.getVisibility() != VISIBLE) {
            LogUtils.i("RewardLayout-setScreenCupAnim: REWARD_TYPE_SINGLE -> REWARD_TYPE_ALL");
            setALlScreenCupAnim(offsetX, cupNum);
            return;
        }
        // Set before posting so the later run sees tile mode. The runnable runs from the parent's
        // message queue after this call returns.
        mCurrentRewardType = REWARD_TYPE_SINGLE;
        parent.post(new RewardRunnable(this, parent, positionView, offsetX, cupNum));
    }

    /**
     * <p>停止动画</p>
     *
     */
    public void stopAnim() {
        // Cancels and clears each stored animator, including the endless spin that sits outside
        // the main set. The main set goes last, and if it is running its listener gets cancel and
        // end callbacks. A second call does nothing, because every field is null by then.
        if (exitScaleXAnimator != null) {
            exitScaleXAnimator.cancel();
            exitScaleXAnimator = null;
        }

        if (exitScaleYAnimator != null) {
            exitScaleYAnimator.cancel();
            exitScaleYAnimator = null;
        }


        if (exitAnimatorSet != null) {
            exitAnimatorSet.cancel();
            exitAnimatorSet = null;
        }

        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }

        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }

        if (enterAnimatorSet != null) {
            enterAnimatorSet.cancel();
            enterAnimatorSet = null;
        }

        if (singleScaleXAnimator != null) {
            singleScaleXAnimator.cancel();
            singleScaleXAnimator = null;
        }

        if (singleScaleYAnimator != null) {
            singleScaleYAnimator.cancel();
            singleScaleYAnimator = null;
        }
        if (singleAlphaAnimator != null) {
            singleAlphaAnimator.cancel();
            singleAlphaAnimator = null;
        }


        if (singleAnimatorSet != null) {
            singleAnimatorSet.cancel();
            singleAnimatorSet = null;
        }

        if (translationYAnimator != null) {
            translationYAnimator.cancel();
            translationYAnimator = null;
        }

        if (translationXAnimator != null) {
            translationXAnimator.cancel();
            translationXAnimator = null;
        }


        if (mainAnimatorSet != null) {
            mainAnimatorSet.cancel();
            mainAnimatorSet = null;
        }

    }
}
