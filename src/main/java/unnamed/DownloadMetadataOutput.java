/*
 * Metadata output that hands each Metadata it receives to the static DownloadHelper.f and does
 * nothing else.
 */
package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.offline.DownloadHelper;

public final class DownloadMetadataOutput implements MetadataOutput {
    @Override // androidx.media3.exoplayer.metadata.MetadataOutput
    public void onMetadata(Metadata metadata) {
        DownloadHelper.f(metadata);
    }
}
