/*
 * Room uses combining record, live and audio-only options, plus verification variants.
 */
package ai.velmerel.kit.live.entry;

public enum Purpose {
    OnlyRecord,
    OnlyLive,
    RecordAndLive,
    OnlyAudioRecord,
    OnlyAudioRecordAndLive,
    VerifySRS_DVR,
    VerifySRS_LIVE,
    VerifySRS_DVR_LIVE
}
