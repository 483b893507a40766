package unnamed

import android.os.Bundle
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.media3.common.Bundleable
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.extractor.wav.WavExtractor
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

/**
 * One instance serves several interfaces, and kind selects the behaviour in each: 0–7 choose a
 * bundle type, 8–13 an interpolation, and 15 the TS extractor.
 */
class MultiInterfaceAdapter(private val kind: Int) :
    Bundleable.Creator<Bundleable>,
    Interpolator,
    ExtractorsFactory,
    StringUtils.ISpannableStringListener {
    /**
     * Any kind outside 0–7, including the interpolator and extractor kinds, restores a VideoSize.
     */
    override fun fromBundle(bundle: Bundle): Bundleable = when (kind) {
        0 -> Timeline.Period.fromBundle(bundle)
        1 -> Timeline.Window.fromBundle(bundle)
        2 -> TrackGroup.fromBundle(bundle)
        3 -> TrackGroupArray.fromBundle(bundle)
        4 -> TrackSelectionOverride.fromBundle(bundle)
        5 -> TrackSelectionParameters.fromBundle(bundle)
        6 -> Tracks.fromBundle(bundle)
        7 -> Tracks.Group.fromBundle(bundle)
        else -> VideoSize.fromBundle(bundle)
    }

    override fun getInterpolation(x: Float): Float = when (kind) {
        8 -> Transition.a(x)
        9 -> Transition.h(x)
        10 -> Transition.f(x)
        11 -> Transition.e(x)
        12 -> Transition.c(x)
        // Every kind not in 8–13 uses Transition.b.
        13 -> Transition.g(x)
        else -> Transition.b(x)
    }

    override fun createExtractors(): Array<Extractor> = when (kind) {
        15 -> TsExtractor.a()
        else -> WavExtractor.a()
    }

    /**
     * position and kind are ignored; every click copies the same link.
     */
    override fun onClick(position: Int) {
        ClipBoardUtils.copyClipData("link", ConstantUtils.website)
        ToastUtils.show(R.string.trial_class_copy_ok)
    }
}
