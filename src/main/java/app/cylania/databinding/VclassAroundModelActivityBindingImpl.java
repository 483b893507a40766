/*
 * Finds every view of the layout once, wires in the included input layout, and tracks pending work
 * in a dirty-flag word. The static tables tell mapBindings which view id and which include go to
 * which slot of a 40-entry array. The constructor then casts those slots into the parent's fields.
 * After construction, invalidateAll marks work pending and schedules a rebind, change events from
 * the included binding set a flag, and executeBindings clears the flags and runs the included
 * binding's pending work. Every read and write of the flags happens under the instance lock.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class VclassAroundModelActivityBindingImpl extends VclassAroundModelActivityBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 40 is the slot count: slot 0 is the root, slot 1 the include, and slots 2 to 39 the
        // id-mapped views below; it must match the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(40);
        // Inside slot 0, the base_inputmethod_view layout is bound and its binding is stored in
        // slot 1, which the constructor casts to BaseInputmethodViewBinding.
        sIncludes.setIncludes(0
                , new String[]{"base_inputmethod_view"}
                , new int[]{1}
                , new int[]{R.layout.base_inputmethod_view});
        // Maps each view id to its slot; for example R.id.titleLayout goes to slot 2, and the
        // constructor casts bindings[2] to TitleLayout for titleLayout. An id missing here leaves
        // its slot null.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 2);
        sViewsWithIds.put(R.id.viewBgLayout, 3);
        sViewsWithIds.put(R.id.viewTitleLine, 4);
        sViewsWithIds.put(R.id.fragmentClassContainer, 5);
        sViewsWithIds.put(R.id.flScreenContanier, 6);
        sViewsWithIds.put(R.id.flMiniWindowContanier, 7);
        sViewsWithIds.put(R.id.flGiftWindowContainer, 8);
        sViewsWithIds.put(R.id.flSbContanier, 9);
        sViewsWithIds.put(R.id.rlToolLayout, 10);
        sViewsWithIds.put(R.id.llToolLayout, 11);
        sViewsWithIds.put(R.id.funLayout, 12);
        sViewsWithIds.put(R.id.videoToolsLayout, 13);
        sViewsWithIds.put(R.id.rlSeatLayoutContainer, 14);
        sViewsWithIds.put(R.id.smlLayout, 15);
        sViewsWithIds.put(R.id.viewSeatLineView, 16);
        sViewsWithIds.put(R.id.slSeatLayout, 17);
        sViewsWithIds.put(R.id.stlLayout, 18);
        sViewsWithIds.put(R.id.rlShareContainer, 19);
        sViewsWithIds.put(R.id.videoShowLayout, 20);
        sViewsWithIds.put(R.id.sblSeatLayout, 21);
        sViewsWithIds.put(R.id.svlIconLayout, 22);
        sViewsWithIds.put(R.id.nonePanelLaserContainer, 23);
        sViewsWithIds.put(R.id.nonePanelLaserIv, 24);
        sViewsWithIds.put(R.id.forScreenSwitch, 25);
        sViewsWithIds.put(R.id.ivZoomBlackboard, 26);
        sViewsWithIds.put(R.id.videoToolsList, 27);
        sViewsWithIds.put(R.id.flReminder, 28);
        sViewsWithIds.put(R.id.vclassBottomTools, 29);
        sViewsWithIds.put(R.id.vclassBottomToolsHide, 30);
        sViewsWithIds.put(R.id.imLayout, 31);
        sViewsWithIds.put(R.id.rlChatImageContainer, 32);
        sViewsWithIds.put(R.id.msg_recycleview, 33);
        sViewsWithIds.put(R.id.llSettingContent, 34);
        sViewsWithIds.put(R.id.ivToolsMore, 35);
        sViewsWithIds.put(R.id.ivRegister, 36);
        sViewsWithIds.put(R.id.btTracingInfo, 37);
        sViewsWithIds.put(R.id.btShowClassInfo, 38);
        sViewsWithIds.put(R.id.inputmethodView, 39);
    }

    /**
     * Bitmask of pending work; -1 sets every bit until the constructor's invalidateAll narrows it.
     * Bit 0x1 records a change in the included input binding.
     */
    public long mDirtyFlags = -1L;

    public VclassAroundModelActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent component, @NonNull View view) {
        // mapBindings walks the view tree once and fills a 40-entry array using the tables above.
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 40, sIncludes, sViewsWithIds));
    }

    /**
     * The array is built in the public constructor's argument, before this runs; the 1 reserves
     * one observed field slot.
     */
    private VclassAroundModelActivityBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1,
                (android.widget.TextView) bindings[38],
                (android.widget.Button) bindings[37],
                (app.cylania.databinding.BaseInputmethodViewBinding) bindings[1],
                (android.widget.FrameLayout) bindings[8],
                (android.widget.FrameLayout) bindings[7],
                (android.widget.FrameLayout) bindings[28],
                (android.widget.FrameLayout) bindings[9],
                (app.cylania.videoclass.view.srceen.ScreenContainerLayout) bindings[6],
                (app.cylania.videoclass.view.SetCheckBox) bindings[25],
                (android.widget.FrameLayout) bindings[5],
                (app.cylania.videoclass.view.FunctionLayout) bindings[12],
                (app.cylania.im.view.IMLayout) bindings[31],
                (app.cylania.videoclass.view.BaseInputmethodView) bindings[39],
                (android.widget.ImageView) bindings[36],
                (android.widget.ImageView) bindings[35],
                (android.widget.ImageView) bindings[26],
                (app.cylania.widget.ScalableRelativeLayout) bindings[0],
                (android.widget.LinearLayout) bindings[34],
                (android.widget.LinearLayout) bindings[11],
                (androidx.recyclerview.widget.RecyclerView) bindings[33],
                (android.widget.FrameLayout) bindings[23],
                (android.widget.ImageView) bindings[24],
                (app.cylania.videoclass.view.ChatViewLayout) bindings[32],
                (android.widget.RelativeLayout) bindings[14],
                (android.widget.RelativeLayout) bindings[19],
                (android.widget.RelativeLayout) bindings[10],
                (app.cylania.videoclass.view.calssVideo.SeatBgLayout) bindings[21],
                (app.cylania.videoclass.view.calssVideo.SeatLayout) bindings[17],
                (app.cylania.videoclass.view.calssVideo.SeatSingleModeLayout) bindings[15],
                (app.cylania.videoclass.view.title.SeatTopLayout) bindings[18],
                (app.cylania.videoclass.view.calssVideo.SeatVideoLayout) bindings[22],
                (app.cylania.videoclass.view.title.TitleLayout) bindings[2],
                (app.cylania.videoclass.view.bottomlayout.ClassBottomLayout) bindings[29],
                (android.widget.ImageView) bindings[30],
                (app.cylania.videoclass.view.calssVideo.VideoShowLayout) bindings[20],
                (app.cylania.videoclass.view.VideoClassToolView) bindings[13],
                (android.widget.ImageView) bindings[27],
                (android.view.View) bindings[3],
                (android.view.View) bindings[16],
                (android.view.View) bindings[4]
        );
        // Links the included binding to this one so that its rebind requests go through this
        // binding.
        setContainedBinding(this.chatInputView);
        // Clears the tag that marked the root for mapping.
        this.llAroundVideoContainer.setTag(null);
        // Stores this binding as the root's tag, which is how DataBindingUtil.getBinding finds it
        // from the view later.
        setRootTag(root);
        // Runs last so that every field is assigned before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is nonzero, so hasPendingBindings reports true until executeBindings resets the
            // word.
            mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own flags, so it is invalidated separately.
        chatInputView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's flags are checked under the lock, then the included binding is asked;
            // pending work in either makes the result true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chatInputView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the generated id of the videoAroundData variable
        if (1 == variableId) {
            setVideoAroundData((app.cylania.videoclass.activity.bingding.VideoAroundData) variable);
        } else {
            // Any other id returns false, which tells the caller the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVideoAroundData(@Nullable app.cylania.videoclass.activity.bingding.VideoAroundData VideoAroundData) {
        // Only stores the value; getVideoAroundData returns it.
        this.mVideoAroundData = VideoAroundData;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the single observed slot, the included input binding; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeChatInputViewd(
                        (app.cylania.databinding.BaseInputmethodViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChatInputViewd(app.cylania.databinding.BaseInputmethodViewBinding chatInputViewd, int fieldId) {
        // field id 0 means any property of the included binding changed
        if (fieldId == 0) {
            synchronized (this) {
                // Marks the included binding as changed; returning true lets the base class
                // schedule a rebind.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are reset before the work, so a change arriving during execution sets them
            // again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings.
        executeBindingsOn(chatInputView);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both bindings get the same owner, so LiveData in either one follows a single lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        chatInputView.setLifecycleOwner(lifecycleOwner);
    }

}
