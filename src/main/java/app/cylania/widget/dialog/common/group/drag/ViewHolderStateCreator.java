/*
 * Rebuilds a ViewHolderState from the layout its writeToParcel produces: a count, then pairs of
 * long key and ViewState.
 */
package app.cylania.widget.dialog.common.group.drag;

import android.os.Parcel;
import android.os.Parcelable;

public final class ViewHolderStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int count = in.readInt();
        ViewHolderState state = new ViewHolderState(count);

        for(int i = 0; i < count; ++i) {
            long key = in.readLong();
            // Passing the ViewState class loader lets readParcelable resolve the class name
            // written with each value.
            ViewHolderState.ViewState viewState = in.readParcelable(ViewHolderState.ViewState.class.getClassLoader());
            state.put(key, viewState);
        }

        return state;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ViewHolderState[size];
    }
}
