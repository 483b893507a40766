package unnamed;

import app.cylania.account.UpdateDialogFragment;

/**
 * Worker-thread part of UpdateDialogFragment.startDownload: downloads the new package into
 * apkFile, continuing a partial file of the known total size with a range request.
 */
public final class DownloadStartRunnable implements Runnable {
    private final UpdateDialogFragment fragment;

    public DownloadStartRunnable(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.downloader == null || fragment.apkFile == null) {
            return;
        }
        long progress = 0;
        long fileLength = 0;
        if (fragment.apkFile.exists() && fragment.totalSize > 0 && fragment.downloadedSize > 0
                && fragment.downloadedSize < fragment.totalSize && fragment.apkFile.length() == fragment.downloadedSize) {
            progress = fragment.downloadedSize;
            fileLength = fragment.totalSize;
        }
        // A pause cancels the transfer, so the partial file is kept for the next start.
        fragment.downloader.downLoad(fragment.apkUrl, fragment.apkFile, fragment, progress, fileLength, false);
    }
}
