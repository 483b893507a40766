/*
 * Holds the video tile for one user id. addFixImage supplies a placeholder text view and an id
 * label, and addChildView attaches a VideoItemView. A uId of 0 means the slot has no user.
 * addChildView adopts the first id it is given. For a different id, it removes the old user's
 * VideoItemView and starts again through exChangeView, which clears uId and calls addChildView
 * once more. findById2View finds the VideoItemView child that carries a given id.
 */
package app.cylania.videoclass.view.calssVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.videoclass.view.video.FixedItemOnlyTextView;
import app.cylania.videoclass.view.video.VideoItemView;

import unnamed.CommonUtils;

public class VideoSildLayout extends RelativeLayout {
    public final Context context;
    public long uId;
    public int mCurrentWidth;
    public int mCurrentHeight;
    public FixedItemOnlyTextView fixedItemTextView;
    public TextView uIdText;
    public int index;

    public VideoSildLayout(Context context) {
        this(context, null);
    }

    public VideoSildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void addChildView(long uId, VideoItemView videoItemView) {
        // On an empty slot the id is adopted, and the given view is added only if no VideoItemView
        // child already carries that id. Calling again with the slot's current id does nothing.
        if (this.uId == 0) {
            this.uId = uId;
            VideoItemView view = findById2View(uId);
            if (null == view) {
                this.addView(videoItemView);
            }
        } else {
            if (this.uId != uId) {
                VideoItemView view = findById2View(this.uId);
                if (view != null && view.getParent() != null) {
                    this.removeView(view);
                }
                // exChangeView resets uId to 0, so the recursive addChildView takes the empty-slot
                // branch and stops after one level.
                exChangeView(uId, videoItemView);
            }
        }
    }

    public void addFixImage(long uId, int width, int height) {
        this.uId = uId;
        // The placeholder and the label are created only once. Later calls just update the id and
        // size, and place the placeholder at offset 0,0.
        if (null == fixedItemTextView) {
            fixedItemTextView = new FixedItemOnlyTextView(context);
            this.addView(fixedItemTextView);

        }
        if (null == uIdText) {
            uIdText = new TextView(context);
            uIdText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_pen_white));
            this.addView(uIdText);
        }

        mCurrentWidth = width;
        mCurrentHeight = height;
        fixedItemTextView.setVideoParams(width, height, 0, 0);

    }

    public void exChangeView(long newUId, VideoItemView videoItemView) {
        this.uId = 0;
        addChildView(newUId, videoItemView);
    }

    public VideoItemView findById2View(long uId) {
        int childCount = this.getChildCount();
        VideoItemView itemView = null;
        // An id of 0 never matches, so an empty slot has no VideoItemView.
        if (uId == 0 || 0 == childCount) {
            return null;
        }
        for (int index = 0; index < childCount; index++) {
            View view = this.getChildAt(index);
            if (view instanceof VideoItemView) {
                VideoItemView videoItemView = (VideoItemView) view;
                if (uId == videoItemView.getUId()) {
                    itemView = videoItemView;
                    break;
                }
            }
        }
        return itemView;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getUId() {
        return uId;
    }

    public VideoItemView getVideoItemView() {
        return findById2View(uId);
    }

    public void setText(long uId) {
        // The argument's digits are shown, not the field's, but only once the slot holds a nonzero
        // uId. The label keeps at most the last six characters: a built string of 123456789 shows
        // 456789, and shorter strings are shown whole.
        if (null != uIdText && this.uId != 0) {
            String uIdString = CommonUtils.concatLongAndString(uId, "");
            uIdText.setText(uIdString.substring(Math.max(0, uIdString.length() - 6)));
        }

    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
