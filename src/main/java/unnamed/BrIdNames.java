package unnamed;

import android.util.SparseArray;

import app.cylania.BR;

/**
 * Names of the data binding variable ids in BR, by id.
 */
public final class BrIdNames {
    public static final SparseArray<String> namesById = new SparseArray<>(4);

    static {
        namesById.put(BR._all, "_all");
        namesById.put(BR.videoAroundData, "videoAroundData");
        namesById.put(BR.bean, "bean");
        namesById.put(BR.window, "window");
    }
}
