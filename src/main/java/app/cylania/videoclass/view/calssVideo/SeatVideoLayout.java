/*
 * Places one VideoSildLayout per user id inside a frame at offsets taken from SeatEvent objects.
 * seatEvent is the entry point. Events of type 1 show or hide a single FixedItemView placeholder
 * labelled as the teacher. Other events look up the slot by uID; when showing, they reuse or
 * create a slot, size it and move it to the event's left and top, and when hiding they remove it.
 * Show events do nothing until setDataTransformUserData has supplied the data whose step-down list
 * drives slot reuse. refresh removes slots whose ids appear in neither list it is given.
 */
package app.cylania.videoclass.view.calssVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.view.video.FixedItemView;

import java.util.List;

public class SeatVideoLayout extends FrameLayout {
    private static final String TAG = "SeatVideoLayout";
    public final Context context;
    public DataTransformUserData dataTransformUserData;
    public FixedItemView mFixedItemView;

    public SeatVideoLayout(@NonNull Context context) {
        this(context, null);
    }

    public SeatVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public VideoSildLayout byIdFindView(long uId) {
        return createView(uId);
    }

    /**
     * This only searches and never adds a view. It returns the first VideoSildLayout child whose
     * uId matches, or null when there is none or the frame is empty.
     */
    public VideoSildLayout createView(long uId) {
        VideoSildLayout view = null;
        int size = this.getChildCount();
        if (0 == size) {
            return view;
        }
        for (int index = 0; index < size; index++) {
            View child = this.getChildAt(index);
            if (child instanceof VideoSildLayout) {
                VideoSildLayout sildLayout = (VideoSildLayout) child;
                if (uId == sildLayout.getUId()) {
                    view = sildLayout;
                    break;
                }
            }
        }
        return view;
    }

    public final VideoSildLayout createAndAddView(SeatEvent event) {
        VideoSildLayout view = new VideoSildLayout(context);
        view.setUId(event.uID);
        // A freshly built view has no parent, so it is always sized to the event, given its
        // placeholder and added on top of the existing children.
        if (null == view.getParent()) {
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(event.width, event.height));
            view.addFixImage(view.getUId(), event.width, event.height);
            this.addView(view);
        }
        return view;
    }

    public FixedItemView getFixedItemView() {
        return mFixedItemView;
    }

    /**
     * The view is detached, hidden and forgotten, so the next showNoSpeakerIcon builds a new
     * FixedItemView.
     */
    public void hideNoSpeakerIcon() {
        if (null == mFixedItemView) {
            return;
        }
        if (null != mFixedItemView.getParent()) {
            this.removeView(mFixedItemView);
        }
        mFixedItemView.setVisibility(GONE);
        mFixedItemView = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void refresh(List<Long> uIdList, List<Long> oNetworkVideo) {
        int size = this.getChildCount();
        if (0 == size) {
            return;
        }
        int index = 0;
        // After a removal the index stays put and the size shrinks, because the next child moves
        // into the freed slot. For example, with children [A,B,C], removing B at index 1 leaves C
        // at index 1 and a size of 2. Children that are not VideoSildLayout, such as the
        // placeholder, are never removed.
        while (index < size) {
            View child = this.getChildAt(index);
            if (child instanceof VideoSildLayout) {
                VideoSildLayout sildLayout = (VideoSildLayout) child;
                // An id survives if it appears in either list, and both lists must be non-null.
                if (!uIdList.contains(sildLayout.getUId()) && !oNetworkVideo.contains(sildLayout.getUId())) {
                    this.removeView(sildLayout);
                    size--;
                    continue;
                }
            }
            index++;
        }
    }

    public void seatEvent(SeatEvent playSeatEvent) {
        if (null == playSeatEvent) {
            return;
        }
        if (playSeatEvent.show) {
            LogUtils.i(TAG, "seatEvent==" + playSeatEvent);
        }
        playSeatEvent.setLeft(playSeatEvent.left);
        playSeatEvent.setTop(playSeatEvent.top);
        // A type 1 event only toggles the teacher placeholder and never touches the per-user
        // slots.
        if (playSeatEvent.getType() == 1) {
            if (playSeatEvent.show) {
                showNoSpeakerIcon(playSeatEvent);
            } else {
                hideNoSpeakerIcon();
            }
            return;
        }
        VideoSildLayout view = createView(playSeatEvent.uID);
        if (playSeatEvent.show) {
            // A show event is ignored until setDataTransformUserData has been called.
            if (null == dataTransformUserData) {
                return;
            }
            if (null == view) {
                // When no slot has this uID, the first id on the step-down list gives up its slot,
                // which is relabelled with the new uID. If that id has no slot, a new slot is
                // created instead.
                List<Long> list = dataTransformUserData.getMNeedStepDownList();
                if (list.isEmpty()) {
                    view = createAndAddView(playSeatEvent);
                } else {
                    Long tmpId = list.get(0);
                    view = createView(tmpId);
                    if (null == view) {
                        view = createAndAddView(playSeatEvent);
                    } else {
                        view.setUId(playSeatEvent.uID);
                    }
                    // tmpId is a Long, so this call removes that value from the list rather than
                    // the element at an index. The id is dropped whether or not a slot was found.
                    dataTransformUserData.getMNeedStepDownList().remove(tmpId);
                    // Resizing also calls addFixImage, which rebinds the reused slot's uId.
                    resizeLayout(view, playSeatEvent);
                }
            } else {
                resizeLayout(view, playSeatEvent);
            }
            // The float translation is cast to int before the comparison. A translation of 10.6
            // against a left of 10 therefore counts as unchanged and is left alone.
            if ((int) view.getTranslationX() != playSeatEvent.left) {
                view.setTranslationX(0);
                view.setTranslationX(playSeatEvent.left);
            }
            if ((int) view.getTranslationY() != playSeatEvent.top) {
                view.setTranslationY(0);
                view.setTranslationY(playSeatEvent.top);
            }
        } else {
            // A hide event for an id with no slot does nothing. Otherwise the slot is hidden and
            // detached, and any exception from removeView is swallowed.
            if (null != view) {
                view.setVisibility(View.GONE);
                try {
                    this.removeView(view);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * setLayoutParams is called only when the width or height differs. The cast assumes the params
     * are MarginLayoutParams, which is the type this class creates. addFixImage runs on every
     * call, whether or not the size changed.
     */
    public static void resizeLayout(VideoSildLayout view, SeatEvent event) {
        if (null == view.getLayoutParams()) {
            view.setLayoutParams(new MarginLayoutParams(event.width, event.height));
        } else {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            if (params.width != event.width || params.height != event.height) {
                params.width = event.width;
                params.height = event.height;
                view.setLayoutParams(params);
            }
        }
        view.addFixImage(view.getUId(), event.width, event.height);
    }

    public void setDataTransformUserData(DataTransformUserData data) {
        this.dataTransformUserData = data;
    }

    public void showNoSpeakerIcon(SeatEvent event) {
        // The placeholder is shown only after user data is set. It is created once, added once,
        // and then repositioned and relabelled on every show event.
        if (null == dataTransformUserData) {
            return;
        }
        if (null == mFixedItemView) {
            mFixedItemView = new FixedItemView(this.context);
        }
        mFixedItemView.setVisibility(VISIBLE);
        if (null == mFixedItemView.getParent()) {
            LogUtils.i(TAG, "showNoSpeakerIcon addView");
            this.addView(mFixedItemView);
        }
        LogUtils.i(TAG, "showNoSpeakerIcon==show");
        // The event's size and offsets go to the placeholder, and the status and name come from
        // string resources for out-of-class and teacher.
        mFixedItemView.setVideoParamsInMain(event.width, event.height, event.top, event.left);
        mFixedItemView.setFixedItemStatus(getContext().getString(R.string.vclass_fixed_user_out_class));
        mFixedItemView.setUserNickName(getContext().getString(R.string.classroom_teacher));
        mFixedItemView.setMMargLeft(event.left);

    }
}
