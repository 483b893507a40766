/*
 * Saves and restores the hierarchy state of views, each entry under a long key, and carries that
 * state across a Parcel. ViewHolderState maps each long key to a ViewState. Each ViewState is a
 * SparseArray that View.saveHierarchyState fills with one Parcelable state per view id. Save and
 * restore must see the same ids for the stored states to match. ViewHolderStateCreator and
 * ViewStateClassLoaderCreator read back exactly the layouts written here.
 */
package app.cylania.widget.dialog.common.group.drag;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.collection.LongSparseArray;

import app.cylania.R;

class ViewHolderState extends LongSparseArray<ViewHolderState.ViewState> implements Parcelable {

    @Override
    @SuppressWarnings("deprecation")
    public final void writeToParcel(Parcel dest, int flags) {
        // The layout is the entry count, then one long key and one parceled ViewState per entry,
        // in index order; ViewHolderStateCreator reads them in that same order.
        final int n = this.size();
        dest.writeInt(n);
        for (int i = 0; i < n; i++) {
            dest.writeLong(this.keyAt(i));
            dest.writeParcelable(this.valueAt(i), 0);
        }
    }

    public static final Creator<ViewHolderState> CREATOR = new ViewHolderStateCreator();

    @Override
    public final int describeContents() {
        return 0;
    }

    public ViewHolderState() {}

    public ViewHolderState(int initialCapacity) {
        super(initialCapacity);
    }

    public static class ViewState extends SparseArray<Parcelable> implements Parcelable {

        /**
         * saveHierarchyState skips a view whose id is NO_ID, so a fixed resource id is lent for
         * the call, and the original id (NO_ID included) is put back afterwards.
         */
        public void save(View v) {
            int id;
            if((id = v.getId()) == View.NO_ID) {
                v.setId(R.id.view_holder_state_saving_id);
            }
            v.saveHierarchyState(this);
            v.setId(id);
        }

        /**
         * Lends the same id that save does, so state saved for a view without an id is found again
         * under that id.
         */
        public void restore(View v) {
            int id;
            if((id = v.getId()) == View.NO_ID) {
                v.setId(R.id.view_holder_state_saving_id);
            }
            v.restoreHierarchyState(this);
            v.setId(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // After the count, the keys go out as one int array and the values as one parcelable
            // array; readViewState relies on the count to size its key array.
            final int N = this.size();
            final int[] keys = new int[N];
            final Parcelable[] values = new Parcelable[N];
            for(int i=0; i<N; i++) {
                keys[i] = this.keyAt(i);
                values[i] = this.valueAt(i);
            }
            dest.writeInt(N);
            dest.writeIntArray(keys);
            dest.writeParcelableArray(values, flags);
        }

        public static final Creator<ViewState> CREATOR = new ViewStateClassLoaderCreator();

        public ViewState() {}

        public ViewState(int initialCapacity) {
            super(initialCapacity);
        }

    }

}
