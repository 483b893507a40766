/*
 * Concrete binding for the minimized floating player: it reads the progress text and the playing
 * state from the bound FloatAudioPlayerWindow and mirrors both onto the left and the right
 * controls. Dirty bits drive the work. Observable changes, setWindow and invalidateAll each set a
 * bit, requestRebind schedules executeBindings, and executeBindings uses masks to redo only the
 * views whose inputs changed. The four click callbacks are created once and forward to the window
 * as it stands at click time.
 */
package app.cylania.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.cylania.R;
import app.cylania.binding.DataBindingAdapter;
import app.cylania.generated.callback.OnClickListener;
import app.cylania.widget.FloatAudioPlayerWindow;

public class FloatWindowAudioPlayerMinimizeBindingImpl extends FloatWindowAudioPlayerMinimizeBinding implements OnClickListener.Listener {
    /**
     * Click proxies: each carries a source id that _internalCallbackOnClick switches on, and
     * mCallback5 is created with id 1.
     */
    public final OnClickListener mCallback2;
    public final OnClickListener mCallback3;
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback5;
    /**
     * The value 1 means the progress field changed, 2 the playing field changed, 4 the window was
     * replaced, and 8 a full refresh was requested.
     */
    public long mDirtyFlags;
    /**
     * Only the views without expressions are listed here, at slots 7 to 12. The views with
     * expressions take slots 1 to 6 and the root FrameLayout takes slot 0, as the constructor's
     * casts show.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.clLeft, 7);
        sViewIds.put(R.id.guideline1, 8);
        sViewIds.put(R.id.guideline2, 9);
        sViewIds.put(R.id.clRight, 10);
        sViewIds.put(R.id.guideline3, 11);
        sViewIds.put(R.id.guideline4, 12);
    }

    public FloatWindowAudioPlayerMinimizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewIds));
    }

    private FloatWindowAudioPlayerMinimizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 is the window's progress field and slot 1 is its playing field.
        super(bindingComponent, root, 2, (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[10], (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[11], (Guideline) bindings[12], (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[4], (ImageView) bindings[5], (TextView) bindings[3], (TextView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.ivLeftExpand.setTag(null);
        this.ivLeftPlay.setTag(null);
        this.ivRightExpand.setTag(null);
        this.ivRightPlay.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.tvLeftProgress.setTag(null);
        this.tvRightProgress.setTag(null);
        setRootTag(root);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback5 = new OnClickListener(this, 1);
        // Sets bit 8 and schedules the first executeBindings, which attaches the click listeners
        // and fills every view.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 8 is part of every mask tested in executeBindings,
            // so this one bit is enough to redo all views.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The id 3 is the window variable, the same id that setWindow passes to
        // notifyPropertyChanged; any other id is refused.
        if (3 == variableId) {
            setWindow((FloatAudioPlayerWindow) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWindow(@Nullable FloatAudioPlayerWindow Window) {
        this.mWindow = Window;
        synchronized (this) {
            // Bit 4 invalidates both the progress text and the play icons, because a new window
            // supplies different observables.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration. fieldId 0 is the
        // whole-object change that ObservableField and ObservableBoolean send on set. Returning
        // true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeWindowProgressField(fieldId);
            case 1:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Marks only bit 1, so only the progress text is redone; any other fieldId is ignored.
     */
    public final boolean onChangeWindowProgressField(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        long dirtyFlags2;
        Drawable WindowPlayingFieldIvLeftPlayAndroidDrawableIcAudioPlayerFloatMinimizePauseIvLeftPlayAndroidDrawableIcAudioPlayerFloatMinimizePlay = null;
        Drawable WindowPlayingFieldIvRightPlayAndroidDrawableIcAudioPlayerFloatMinimizePauseIvRightPlayAndroidDrawableIcAudioPlayerFloatMinimizePlay = null;
        boolean WindowPlayingFieldOut = false;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change that arrives while the
            // bindings run sets fresh bits and triggers another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FloatAudioPlayerWindow window = this.mWindow;
        String windowProgressFieldInt = null;
        ObservableBoolean WindowPlayingField = null;
        if ((dirtyFlags & 15) != 0) {
            // 13 is 1 + 4 + 8. For example, a playing-state change alone sets 2, and since 2 & 13
            // is 0 the text is left untouched.
            if ((dirtyFlags & 13) != 0) {
                ObservableField<String> observableField = window != null ? window.getProgressField() : null;
                // Moves the slot 0 listener onto the current window's progress field and drops the
                // previous one; passing null unregisters it.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    windowProgressFieldInt = observableField.get();
                } else {
                    windowProgressFieldInt = null;
                }
            }
            // 14 is 2 + 4 + 8: the playing state changed, the window was replaced, or a full
            // refresh was requested.
            if ((dirtyFlags & 14) != 0) {
                if (window != null) {
                    WindowPlayingField = window.getPlayingField();
                }
                updateRegistration(1, WindowPlayingField);
                if (WindowPlayingField != null) {
                    WindowPlayingFieldOut = WindowPlayingField.get();
                }
                if ((dirtyFlags & 14) != 0) {
                    if (WindowPlayingFieldOut) {
                        // 160 is 32 + 128 when playing and 80 is 16 + 64 otherwise; these bits are
                        // ORed into the local copy only.
                        dirtyFlags2 = 160;
                    } else {
                        dirtyFlags2 = 80;
                    }
                    dirtyFlags = dirtyFlags | dirtyFlags2;
                }
                Context windowPlayingFieldIvLeftPlayContext = this.ivLeftPlay.getContext();
                // Pause icon while playing and play icon otherwise, each resolved with the
                // button's own context; with no window both buttons get the play icon.
                WindowPlayingFieldIvLeftPlayAndroidDrawableIcAudioPlayerFloatMinimizePauseIvLeftPlayAndroidDrawableIcAudioPlayerFloatMinimizePlay = WindowPlayingFieldOut ? AppCompatResources.getDrawable(windowPlayingFieldIvLeftPlayContext, R.drawable.ic_audio_player_float_minimize_pause) : AppCompatResources.getDrawable(windowPlayingFieldIvLeftPlayContext, R.drawable.ic_audio_player_float_minimize_play);
                WindowPlayingFieldIvRightPlayAndroidDrawableIcAudioPlayerFloatMinimizePauseIvRightPlayAndroidDrawableIcAudioPlayerFloatMinimizePlay = WindowPlayingFieldOut ? AppCompatResources.getDrawable(this.ivRightPlay.getContext(), R.drawable.ic_audio_player_float_minimize_pause) : AppCompatResources.getDrawable(this.ivRightPlay.getContext(), R.drawable.ic_audio_player_float_minimize_play);
            }
        }
        // Only invalidateAll sets bit 8, so the listeners are attached on the first pass and on
        // full refreshes, not on every change.
        if ((8 & dirtyFlags) != 0) {
            this.ivLeftExpand.setOnClickListener(this.mCallback5);
            this.ivLeftPlay.setOnClickListener(this.mCallback2);
            this.ivRightExpand.setOnClickListener(this.mCallback3);
            this.ivRightPlay.setOnClickListener(this.mCallback4);
        }
        if ((dirtyFlags & 14) != 0) {
            DataBindingAdapter.setViewBackground(this.ivLeftPlay, WindowPlayingFieldIvLeftPlayAndroidDrawableIcAudioPlayerFloatMinimizePauseIvLeftPlayAndroidDrawableIcAudioPlayerFloatMinimizePlay);
            DataBindingAdapter.setViewBackground(this.ivRightPlay, WindowPlayingFieldIvRightPlayAndroidDrawableIcAudioPlayerFloatMinimizePauseIvRightPlayAndroidDrawableIcAudioPlayerFloatMinimizePlay);
        }
        if ((dirtyFlags & 13) != 0) {
            // Both progress views show the same string; a null window or a null field gives null
            // text.
            TextViewBindingAdapter.setText(this.tvLeftProgress, windowProgressFieldInt);
            TextViewBindingAdapter.setText(this.tvRightProgress, windowProgressFieldInt);
        }
    }

    @Override // app.cylania.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The left and right controls share their actions: sources 1 and 3 are the expand buttons,
        // and 2 and 4 are the play buttons.
        switch (sourceId) {
            case 1:
                FloatAudioPlayerWindow windowObj1 = this.mWindow;
                if (windowObj1 != null) {
                    windowObj1.showNormalWindow();
                    return;
                }
                return;
            case 2:
                FloatAudioPlayerWindow windowObj2 = this.mWindow;
                if (windowObj2 != null) {
                    windowObj2.playPause();
                    return;
                }
                return;
            case 3:
                FloatAudioPlayerWindow windowObj3 = this.mWindow;
                if (windowObj3 != null) {
                    windowObj3.showNormalWindow();
                    return;
                }
                return;
            case 4:
                FloatAudioPlayerWindow windowObj = this.mWindow;
                if (windowObj != null) {
                    windowObj.playPause();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
