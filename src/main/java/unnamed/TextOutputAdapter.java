/*
 * Text output whose two onCues overloads forward elsewhere: a CueGroup to DownloadHelper.a, and a
 * cue list to CueDispatcher.dispatchCues along with this adapter.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class TextOutputAdapter
implements TextOutput {
    @Override
    public final void onCues(CueGroup cueGroup) {
        DownloadHelper.a(cueGroup);
    }

    @Override
    public final void onCues(List list) {
        CueDispatcher.dispatchCues(this, list);
    }
}
