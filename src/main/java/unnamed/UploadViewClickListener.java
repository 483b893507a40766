package unnamed;

import android.view.View;

import app.cylania.R;
import app.cylania.workspace.ui.UploadFileView;

/**
 * Buttons of the upload panel, by kind: 0 pause / resume the upload, 1 cancel the upload (a class
 * file asks first), 2 close the panel after the upload stopped, releasing the task.
 */
public final class UploadViewClickListener implements View.OnClickListener {
    private final UploadFileView view;
    private final int kind;

    public UploadViewClickListener(UploadFileView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (view.uploadTask != null && !view.uploadTask.isCanceled() && !view.uploadTask.isCompleted()) {
                    view.pauseTask();
                    view.pauseTaskView.setImageResource(R.drawable.svg_start_upload_file_task);
                } else {
                    view.resumeTask();
                    view.pauseTaskView.setImageResource(R.drawable.svg_pause_upload_file_task);
                    view.uploadSpeedView.setText(R.string.waiting_task);
                }
                break;
            case 1:
                view.handleCancel();
                break;
            default:
                view.releaseTask();
                if (view.listener != null) {
                    view.listener.onClose();
                }
                break;
        }
    }
}
