/*
 * Rebuilds a ViewState from a count, an int key array and a parcelable array, whether or not
 * Parcel supplies a class loader.
 */
package app.cylania.widget.dialog.common.group.drag;

import android.os.Parcel;
import android.os.Parcelable;

public final class ViewStateClassLoaderCreator implements Parcelable.ClassLoaderCreator {

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return readViewState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ViewHolderState.ViewState[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return readViewState(in, null);
    }

    public static ViewHolderState.ViewState readViewState(Parcel in, ClassLoader loader) {
        int count = in.readInt();
        int[] keys = new int[count];
        // readIntArray needs the array length to equal the length that was written; this holds
        // because the count is written just before the keys.
        in.readIntArray(keys);
        Parcelable[] values = in.readParcelableArray(loader);
        ViewHolderState.ViewState state = new ViewHolderState.ViewState(count);

        // Keys and values are paired by index, so a count of zero yields an empty ViewState.
        for(int i = 0; i < count; ++i) {
            state.put(keys[i], values[i]);
        }
        return state;
    }
}
