/*
 * A gift animation layout that inflates a cup image, a background image and two stroked labels,
 * gives the labels a shared asset font, and starts invisible. setScreenGiftAnim makes it visible,
 * hides the cup background, and posts a MultiTaskRunnable carrying the gift data and listener to
 * the view's message queue. startBgAnimation and hideCupBg show or hide the background image with
 * its animation. The animator fields are canceled and cleared when the view is detached.
 */
package app.cylania.videoclass.view.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.base.AppContext;
import app.cylania.utils.AndroidHelper;
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData;
import app.cylania.videoclass.view.StrokeTextView;
import app.cylania.videoclass.view.reward.IRewardListener;
import app.cylania.videoclass.view.reward.OnSoundPlayCallback;

import unnamed.MultiTaskRunnable;

public class GiftLayout extends FrameLayout {

    /**
     * Loaded from the application context's assets when the class initializes, and shared by every
     * instance.
     */
    public final static Typeface font = Typeface.createFromAsset(AppContext.getAppContext().getAssets(),
            "fonts/HappyZcool-2016.ttf");
    public final ImageView cupImage;
    public final ImageView cupBgImage;
    public final StrokeTextView cupNameText;
    public final StrokeTextView cupNumText;
    public final ViewGroup cupNumLayout;
    public AnimatorSet animatorSet;
    public ObjectAnimator animator;
    public OnSoundPlayCallback soundCallback;

    public GiftLayout(@NonNull Context context) {
        this(context, null);
    }

    public GiftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this layout, so the lookups below find children of this view.
        inflate(context, R.layout.vclass_view_gift_animation_layout, this);
        cupImage = findViewById(R.id.mIvCup);
        cupBgImage = findViewById(R.id.mIvCupBg);
        cupNameText = findViewById(R.id.tvCupName);
        cupNumText = findViewById(R.id.tvCupNum);
        cupNumLayout = findViewById(R.id.tvCupNumLayout);
        cupNameText.setTypeface(font);
        cupNumText.setTypeface(font);
        cupNameText.setStrokeWidth(AndroidHelper.dp2px(context, 2.0F));
        cupNumText.setStrokeWidth(AndroidHelper.dp2px(context, 2.0F));
        // Starts hidden; setScreenGiftAnim makes it visible.
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * clearAnimation stops the rotate or scale animation started by startBgAnimation before the
     * image is hidden.
     */
    public static void hideCupBg(GiftLayout layout) {
        ImageView cupBgImage = layout.cupBgImage;
        cupBgImage.clearAnimation();
        cupBgImage.setVisibility(View.INVISIBLE);
    }

    public final void startBgAnimation(GiftSendListData sendGift) {
        // Mode 2 spins the background around its center once every 3 s, forever; mode 3 grows it
        // from 0 to 1.2 times its size over 2 s and keeps the end size through fillAfter; any
        // other mode leaves the background unchanged.
        int imageRes = sendGift.getBgMode();
        if (imageRes == 2) {
            this.cupBgImage.setVisibility(View.VISIBLE);
            Animation animation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(3000);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            cupBgImage.startAnimation(animation);
        } else if (imageRes == 3) {
            this.cupBgImage.setVisibility(View.VISIBLE);
            Animation animation = new ScaleAnimation(0F, 1.2F,
                    0F, 1.2F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(2000);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            cupBgImage.startAnimation(animation);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Canceling on detach stops animators that are still running, and the references are
        // cleared afterwards.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void setOnSoundPlayCallback(OnSoundPlayCallback soundCallback) {
        this.soundCallback = soundCallback;
    }

    public void setScreenGiftAnim(GiftSendListData sendGift, IRewardListener listener) {
        // Hidden first so a previous gift's background does not stay visible when a new gift
        // starts.
        cupBgImage.setVisibility(View.INVISIBLE);
        this.setVisibility(View.VISIBLE);
        this.post(new MultiTaskRunnable(this, sendGift, 16, listener));
    }

}
