package unnamed;

import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;

/**
 * A click that passed the throttle is handed to the view's click listener.
 */
public final class ThrottledClickConsumer implements Consumer<Unit> {
    private final View.OnClickListener listener;
    private final View view;
    private final int kind;

    public ThrottledClickConsumer(View.OnClickListener listener, View view, int kind) {
        this.listener = listener;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Unit unit) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
