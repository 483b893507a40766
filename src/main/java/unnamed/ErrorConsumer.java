package unnamed;

import app.cylania.utils.LogUtils;
import app.cylania.workspace.ui.UploadFileView;
import io.reactivex.functions.Consumer;

/**
 * Error end of an Rx request (kind 4: the upload check of {@link UploadFileView}): logged.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    private final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        LogUtils.e(UploadFileView.TAG, "request error: " + throwable);
    }
}
