package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import androidx.media3.common.Bundleable
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PercentageRating
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.StarRating
import androidx.media3.common.ThumbRating
import androidx.media3.common.Timeline
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp3.Mp3Extractor
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.ts.PsExtractor
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.umeng.message.UTrack
import java.io.IOException
import java.nio.file.FileSystems
import java.nio.file.attribute.FileAttribute
import java.nio.file.attribute.PosixFilePermissions

// 统一工厂：合并多个小工厂实现，通过 kind 区分逻辑
class MultiFactory(@JvmField val kind: Int) :
    Bundleable.Creator<Bundleable>,
    ChunkExtractor.Factory,
    ProgressiveMediaExtractor.Factory,
    HlsExtractorFactory,
    StringUtils.ISpannableStringListener,
    ExtractorsFactory,
    Id3Decoder.FramePredicate,
    DefaultRefreshHeaderCreator,
    DefaultRefreshFooterCreator,
    UTrack.ICallBack,
    ListenerSet.Event<Player.Listener>,
    ConfigurableFactory {
    /**
     * Only getOutputTextFormat, createExtractors, fromBundle, onMessage and get read kind. Every
     * other method behaves the same for all kinds.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId?): ProgressiveMediaExtractor? {
        return MediaParserExtractorAdapter.a(playerId)
    }

    /**
     * Ignores layout and kind. Each call returns a new header, and the footer below works the same
     * way.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return MaterialHeader(context)
    }

    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        input: ExtractorInput,
        playerId: PlayerId?
    ): HlsMediaChunkExtractor {
        return MediaParserHlsMediaChunkExtractor.a(
            uri,
            format,
            muxedCaptionFormats,
            timestampAdjuster,
            responseHeaders,
            input,
            playerId
        )
    }

    override fun createProgressiveMediaExtractor(
        primaryTrackType: Int,
        representationFormat: Format?,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: MutableList<Format?>?,
        playerEmsgTrackOutput: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? {
        return MediaParserChunkExtractor.a(
            primaryTrackType,
            representationFormat,
            enableEventMessageTrack,
            closedCaptionFormats,
            playerEmsgTrackOutput,
            playerId
        )
    }

    /**
     * Each setter variant returns the interface it belongs to, so calls chain on
     * ExtractorsFactory, HlsExtractorFactory or ChunkExtractor.Factory.
     */
    override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): ExtractorsFactory {
        return ExtractorsFactoryHelper.setSubtitleParserFactory(
            this,
            subtitleParserFactory
        )
    }

    override fun getOutputTextFormat(sourceFormat: Format): Format {
        // Kind 4 follows the chunk extractor rules and every other kind the HLS ones.
        return when (kind) {
            4 -> ChunkExtractorFactoryHelper.getOutputTextFormat(this, sourceFormat)
            else -> HlsExtractorFactories.applyFormat(this, sourceFormat)
        }
    }

    override fun updateDrawState(tp: TextPaint, index: Int) {
        SpannableStringListenerDefaults.updateDrawState(this, tp, index)
    }

    override fun createExtractors(): Array<Extractor> {
        // Kinds 8, 10 and 13 give MP3, MP4 and Ogg extractors. Any other kind falls back to the PS
        // extractor, so a wrong kind yields a wrong format rather than an error.
        return when (kind) {
            8 -> Mp3Extractor.a()
            10 -> Mp4Extractor.c()
            13 -> OggExtractor.a()
            else -> PsExtractor.a()
        }
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Dispatch based on kind
        return when (kind) {
            17 -> Player.Commands.fromBundle(bundle)
            16 -> PlaybackParameters.fromBundle(bundle)
            2 -> MediaItem.SubtitleConfiguration.fromBundle(bundle)
            1 -> MediaItem.RequestMetadata.fromBundle(bundle)
            0 -> MediaItem.LocalConfiguration.fromBundle(bundle)
            // PlaybackException is rebuilt through its Bundle constructor, not a fromBundle
            // method.
            15 -> PlaybackException(bundle)
            18 -> Player.PositionInfo.fromBundle(bundle)
            3 -> MediaMetadata.fromBundle(bundle)
            14 -> PercentageRating.fromBundle(bundle)
            22 -> Rating.fromBundle(bundle)
            28 -> ThumbRating.fromBundle(bundle)
            24 -> StarRating.fromBundle(bundle)
            else -> Timeline.fromBundle(bundle)
        }
    }

    override fun onMessage(isSuccess: Boolean, message: String?) {
        // keep differentiation by kind
        when (kind) {
            // Kind 20 logs a deleteAlias result and any other kind logs a setAlias result.
            20 -> LogUtils.i(
                "PushHelper",
                "deleteAlias() onMessage: isSuccess =  $isSuccess, message = $message"
            )

            else -> LogUtils.i(
                "PushHelper",
                "setAlias() onMessage: isSuccess =  $isSuccess, message = $message"
            )
        }
    }

    /**
     * Decides, per ID3 frame, whether it is decoded. Delegates to Mp3Extractor for every kind.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        return Mp3Extractor.b(majorVersion, id0, id1, id2, id3)
    }

    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context)
    }

    override fun setSubtitleParserFactory_2(subtitleParserFactory: SubtitleParser.Factory): HlsExtractorFactory {
        return HlsExtractorFactories.applySubtitleParser(
            this,
            subtitleParserFactory
        )
    }

    override fun setSubtitleParserFactory_3(subtitleParserFactory: SubtitleParser.Factory): ChunkExtractor.Factory {
        return ChunkExtractorFactoryHelper.setSubtitleParserFactory(
            this,
            subtitleParserFactory
        )
    }

    /**
     * Ignores position: any click copies ConstantUtils.website under the label "link" and shows a
     * confirmation toast.
     */
    override fun onClick(position: Int) {
        ClipBoardUtils.copyClipData("link", ConstantUtils.website)
        ToastUtils.show(R.string.trial_class_copy_ok)
    }

    /**
     * Used as a ListenerSet event, so each registered listener is told the first frame was
     * rendered.
     */
    override fun invoke(listener: Player.Listener) {
        listener.onRenderedFirstFrame()
    }

    override fun createExtractors(
        uri: Uri,
        responseHeaders: Map<String?, MutableList<String?>?>?
    ): Array<Extractor> {
        return ExtractorsFactoryHelper.createExtractors(this, uri, responseHeaders)
    }

    override fun experimentalParseSubtitlesDuringExtraction_2(
        parseSubtitlesDuringExtraction: Boolean
    ): HlsExtractorFactory {
        return HlsExtractorFactories.applyFlag(
            this,
            parseSubtitlesDuringExtraction
        )
    }

    override fun experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction: Boolean): ChunkExtractor.Factory {
        return ChunkExtractorFactoryHelper.experimentalParseSubtitlesDuringExtraction(
            this,
            parseSubtitlesDuringExtraction
        )
    }

    override fun experimentalSetTextTrackTranscodingEnabled(textTrackTranscodingEnabled: Boolean): ExtractorsFactory {
        return ExtractorsFactoryHelper.setTextTrackTranscodingEnabled(
            this,
            textTrackTranscodingEnabled
        )
    }

    // get() variants returning FileAttribute
    @Throws(IOException::class)
    override fun get(): FileAttribute<*> {
        // Kind 25 gives file permissions and kind 26 directory permissions. Any other kind throws
        // IOException naming the default file system.
        return when (kind) {
            // The attribute only applies on file systems that support POSIX permissions.
            25 -> PosixFilePermissions.asFileAttribute(PosixPermissionProvider.filePermissions())
            26 -> PosixFilePermissions.asFileAttribute(PosixPermissionProvider.directoryPermissions())
            else -> throw IOException("unrecognized FileSystem type " + FileSystems.getDefault())
        }
    }
}
