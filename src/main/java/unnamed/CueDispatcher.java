/*
 * Static dispatchCues takes a TextOutput and a list of cues; its body is empty.
 */
package unnamed;

import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public abstract class CueDispatcher {
    public static void dispatchCues(TextOutput textOutput, List list) {
    }
}
