/*
 * Binds the normal-size floating audio player layout to a FloatAudioPlayerWindow. The window's
 * observable speed, duration, title, progress, playing and repeat-mode values feed text views and
 * icons, and three buttons send clicks back to the window. A bitmask in mDirtyFlags records which
 * inputs changed: setWindow, the field-change callbacks and invalidateAll set bits and ask for a
 * rebind. executeBindings then takes and clears the mask under the object lock, re-reads only the
 * sources whose bits are set, and writes only the views that depend on them. Clicks go through
 * OnClickListener instances that call _internalCallbackOnClick with a source id.
 */
package app.cylania.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.media3.ui.DefaultTimeBar;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.BR;
import app.cylania.R;
import app.cylania.binding.DataBindingAdapter;
import app.cylania.generated.callback.OnClickListener;
import app.cylania.widget.FloatAudioPlayerWindow;

public class FloatWindowAudioPlayerNormalBindingImpl extends FloatWindowAudioPlayerNormalBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views listed here are found by id and stored at the given index of the 12-slot bindings
        // array, so they fill indices 8 to 11. Indices 0 to 7 hold the root and the views that
        // carry bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ibClose, 8);
        sViewsWithIds.put(R.id.timeBar, 9);
        sViewsWithIds.put(R.id.tv, 10);
        sViewsWithIds.put(R.id.rvSelectSpeed, 11);
    }
    /**
     * Each of these three listeners carries a source id, and _internalCallbackOnClick uses that id
     * to pick the window method to call.
     */
    @Nullable
    public final OnClickListener playPauseClickListener;
    @Nullable
    public final OnClickListener playTypeClickListener;
    @Nullable
    public final OnClickListener minimizeClickListener;

    public FloatWindowAudioPlayerNormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array and must cover every index, 0 to 11, that the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FloatWindowAudioPlayerNormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the count of observed fields, slots 0 to 5, used by updateRegistration and
        // onFieldChange. The casts must follow the superclass constructor's parameter order, so a
        // wrong index here gives a ClassCastException or the wrong view.
        super(bindingComponent, root, 6
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[11]
            , (DefaultTimeBar) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.ibMinimize.setTag(null);
        this.imgPlayType.setTag(null);
        this.ivPlay.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tvDuration.setTag(null);
        this.tvProgress.setTag(null);
        this.tvSpeed.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        playPauseClickListener = new OnClickListener(this, 2);
        playTypeClickListener = new OnClickListener(this, 3);
        minimizeClickListener = new OnClickListener(this, 1);
        // Runs last so the first binding pass sees every flag set and fills all views and
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every read mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so
                // setting it alone re-reads every source. It also attaches the click listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 (window) is accepted. Any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the "window" variable
        if (3 == variableId) {
            setWindow((FloatAudioPlayerWindow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 appears in every per-field mask, so a new window, even null, makes the next pass
     * re-read and re-register all six fields. For example, dirtyFlags 0x40 & 0xc2 is nonzero, so
     * duration is read again.
     */
    public void setWindow(@Nullable FloatAudioPlayerWindow Window) {
        this.mWindow = Window;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 speed, 1
        // duration, 2 title, 3 progress, 4 playing, 5 repeat mode.
        switch (localFieldId) {
            case 0 :
                return onChangeWindowSpeedField(fieldId);
            case 1 :
                return onChangeWindowDurationField(fieldId);
            case 2 :
                return onChangeWindowTitleField(fieldId);
            case 3 :
                return onChangeWindowProgressField(fieldId);
            case 4 :
                return onChangeWindowPlayingField(fieldId);
            case 5 :
                return onChangeWindowRepeatModeSrc(fieldId);
        }
        return false;
    }
    public final boolean onChangeWindowSpeedField(int fieldId) {
        // Only a whole-object change (BR._all) marks speed dirty. Returning true makes the caller
        // schedule a rebind, and false leaves the views unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWindowDurationField(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWindowTitleField(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWindowProgressField(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWindowPlayingField(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWindowRepeatModeSrc(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a change that arrives during this pass
        // sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String windowSpeedFieldGetSpeedStr = null;
        Drawable ivPlayDrawable = null;
        FloatAudioPlayerWindow.PlaybackSpeed windowSpeedFieldGet = null;
        String windowDurationFieldGet = null;
        ObservableField<FloatAudioPlayerWindow.PlaybackSpeed> windowSpeedField1 = null;
        int windowRepeatModeSrcGet = 0;
        ObservableField<String> windowDurationField1 = null;
        String windowTitleFieldGet = null;
        String windowProgressFieldGet = null;
        boolean windowPlayingFieldGet = false;
        ObservableField<String> windowTitleField1 = null;
        ObservableInt windowRepeatModeSrc = null;
        ObservableBoolean windowPlayingField = null;
        ObservableField<String> windowProgressField = null;
        FloatAudioPlayerWindow window = mWindow;

        // 0xff covers bits 0 to 7, which are all the bits set from outside this method.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is speed (0x1) plus window (0x40) plus invalidateAll (0x80). Any one of them
            // forces the speed text to be read again.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (window != null) {
                        // read window.speedField
                        windowSpeedField1 = window.getSpeedField();
                    }
                    // Registering a null field stops listening on slot 0. Registering a field
                    // makes its later changes reach onChangeWindowSpeedField.
                    updateRegistration(0, windowSpeedField1);


                    if (windowSpeedField1 != null) {
                        // read window.speedField.get()
                        windowSpeedFieldGet = windowSpeedField1.get();
                    }


                    // If the window, the field or the speed value is null, speedStr stays null and
                    // tvSpeed is given null text.
                    if (windowSpeedFieldGet != null) {
                        // read window.speedField.get().speedStr
                        windowSpeedFieldGetSpeedStr = windowSpeedFieldGet.getSpeedStr();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (window != null) {
                        // read window.durationField
                        windowDurationField1 = window.getDurationField();
                    }
                    updateRegistration(1, windowDurationField1);


                    if (windowDurationField1 != null) {
                        // read window.durationField.get()
                        windowDurationFieldGet = windowDurationField1.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (window != null) {
                        // read window.titleField
                        windowTitleField1 = window.getTitleField();
                    }
                    updateRegistration(2, windowTitleField1);


                    if (windowTitleField1 != null) {
                        // read window.titleField.get()
                        windowTitleFieldGet = windowTitleField1.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (window != null) {
                        // read window.progressField
                        windowProgressField = window.getProgressField();
                    }
                    updateRegistration(3, windowProgressField);


                    if (windowProgressField != null) {
                        // read window.progressField.get()
                        windowProgressFieldGet = windowProgressField.get();
                    }
            }
            // 0xd0 is playing (0x10) plus window plus invalidateAll. With no window or field,
            // playing reads as false and the play icon is chosen.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (window != null) {
                        // read window.playingField
                        windowPlayingField = window.getPlayingField();
                    }
                    updateRegistration(4, windowPlayingField);


                    if (windowPlayingField != null) {
                        // read window.playingField.get()
                        windowPlayingFieldGet = windowPlayingField.get();
                    }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(windowPlayingFieldGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // pause icon while playing, play icon otherwise
                    ivPlayDrawable = AppCompatResources.getDrawable(ivPlay.getContext(), windowPlayingFieldGet ? R.drawable.ic_audio_player_float_normal_pause : R.drawable.ic_audio_player_float_normal_play);
            }
            // When any link is null the repeat-mode value stays 0, and that 0 is passed on as the
            // image resource.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (window != null) {
                        // read window.repeatModeSrc
                        windowRepeatModeSrc = window.getRepeatModeSrc();
                    }
                    updateRegistration(5, windowRepeatModeSrc);


                    if (windowRepeatModeSrc != null) {
                        // read window.repeatModeSrc.get()
                        windowRepeatModeSrcGet = windowRepeatModeSrc.get();
                    }
            }
        }
        // Each write uses the same mask as its read, so a view is set only when its value was just
        // recomputed. All view writes happen outside the lock.
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.tvSpeed, windowSpeedFieldGetSpeedStr);
        }
        // Listeners are attached only on full invalidation, not when the window changes, because
        // the click handler reads mWindow at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.ibMinimize.setOnClickListener(minimizeClickListener);
            this.imgPlayType.setOnClickListener(playTypeClickListener);
            this.ivPlay.setOnClickListener(playPauseClickListener);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The play/pause drawable is applied through the view's background by the adapter, not
            // as its image source.
            DataBindingAdapter.setViewBackground(this.ivPlay, ivPlayDrawable);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The int from repeatModeSrc is used as a drawable resource id for imgPlayType.
            DataBindingAdapter.setImageRes(this.imgPlayType, windowRepeatModeSrcGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.tvDuration, windowDurationFieldGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.tvProgress, windowProgressFieldGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, windowTitleFieldGet);
        }
    }
    /**
     * mWindow is read once into a local, so a click is ignored if no window is set. An unknown
     * sourceId does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // localize variables for thread safety
        // Window
        FloatAudioPlayerWindow window = mWindow;
        // Window != null
        boolean windowNotNull = false;



        windowNotNull = (window) != (null);
        if (windowNotNull) {



            switch(sourceId) {
                case 1: {
                    // Window.showMinimizeWindow()
                    window.showMinimizeWindow();
                    break;
                }
                case 2: {
                    // Window.playPause()
                    window.playPause();
                    break;
                }
                case 3: {
                    // Window.refreshPlayerType()
                    window.refreshPlayerType();
                    break;
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): window.speedField
        flag 1 (0x2L): window.durationField
        flag 2 (0x4L): window.titleField
        flag 3 (0x8L): window.progressField
        flag 4 (0x10L): window.playingField
        flag 5 (0x20L): window.repeatModeSrc
        flag 6 (0x40L): window
        flag 7 (0x80L): invalidateAll
        flag 8 (0x100L): window.playingField.get() ? @drawable/ic_audio_player_float_normal_pause : @drawable/ic_audio_player_float_normal_play
        flag 9 (0x200L): window.playingField.get() ? @drawable/ic_audio_player_float_normal_pause : @drawable/ic_audio_player_float_normal_play
    flag mapping end*/
}
