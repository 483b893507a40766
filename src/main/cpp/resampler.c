/* ExternalAudioTrack's resampler (libspeexdsp): Android PCM in (s16, u8, float, packed s24, s32;
 * any channel count, mixed down), s16le mono out at the track's rate. */
#include <speex/speex_resampler.h>
#include <stdlib.h>
#include <string.h>
#include "native.h"

enum { PCM_16 = 2, PCM_8 = 3, PCM_FLOAT = 4, PCM_24_PACKED = 21, PCM_32 = 22 };
#define OUT_S16 1     /* what the Java side reads back: s16 (FFmpeg's AV_SAMPLE_FMT_S16) */
#define MARGIN 64     /* output frames the filter may add beyond the rate ratio */

typedef struct resampler {
    SpeexResamplerState *st;
    int src_rate, dst_rate, channels, format, bytes;
} resampler;

static int sample_bytes(int format) {
    switch (format) {
    case PCM_16: return 2;
    case PCM_8: return 1;
    case PCM_24_PACKED: return 3;
    case PCM_FLOAT: case PCM_32: return 4;
    default: return 0;
    }
}

static float sample_at(const unsigned char *p, int format) {
    switch (format) {
    case PCM_16: return (int16_t)(p[0] | p[1] << 8);
    case PCM_8: return (p[0] - 128) * 256.0f;
    case PCM_24_PACKED: return (int32_t)((uint32_t)p[0] << 8 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 24) / 65536.0f;
    case PCM_32: return (int32_t)((uint32_t)p[0] | (uint32_t)p[1] << 8 | (uint32_t)p[2] << 16 | (uint32_t)p[3] << 24) / 65536.0f;
    default: { float f; memcpy(&f, p, 4); return f * 32768.0f; }
    }
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_kit_audio_ExternalAudioTrack_##name

FN(jlong, createAudioResampler)(JNIEnv *env, jobject thiz, jint src_rate, jint src_channels, jint src_format,
                                jint dst_rate, jint dst_channels, jint dst_format) {
    if (src_rate < 1000 || src_rate > 384000 || dst_rate < 1000 || dst_rate > 384000 || src_channels < 1
        || src_channels > 8 || !sample_bytes(src_format) || dst_channels != 1 || dst_format != OUT_S16) {
        nlog(env, LOG_W, "ExternalAudioTrack", "no resampler from %d Hz/%d ch/format %d to %d Hz/%d ch/format %d",
             src_rate, src_channels, src_format, dst_rate, dst_channels, dst_format);
        return 0;
    }
    resampler *r = calloc(1, sizeof *r);
    int err = 0;
    if (r) r->st = speex_resampler_init(1, src_rate, dst_rate, SPEEX_RESAMPLER_QUALITY_DEFAULT, &err);
    if (!r || !r->st) {
        free(r);
        return 0;
    }
    r->src_rate = src_rate;
    r->dst_rate = dst_rate;
    r->channels = src_channels;
    r->format = src_format;
    r->bytes = sample_bytes(src_format);
    return HANDLE(r);
}

/* An upper bound in bytes of what resample makes from input_size bytes. */
FN(jint, getMaxOutputBufferSize)(JNIEnv *env, jobject thiz, jlong h, jint input_size) {
    resampler *r = PTR(h);
    if (!r || input_size < 0) return 0;
    long long frames = input_size / (r->bytes * r->channels);
    return (jint)(((frames * r->dst_rate + r->src_rate - 1) / r->src_rate + MARGIN) * 2);
}

/* Returns the bytes written into out, or -1. */
FN(jint, resample)(JNIEnv *env, jobject thiz, jlong h, jbyteArray data, jint input_size, jbyteArray out) {
    resampler *r = PTR(h);
    if (!r || !in_array(env, data, 0, input_size) || !out) return -1;
    spx_uint32_t frames = input_size / (r->bytes * r->channels);
    spx_uint32_t room = (*env)->GetArrayLength(env, out) / 2;
    unsigned char *raw = malloc((size_t)input_size + 1);
    float *in = malloc(((size_t)frames + 1) * sizeof *in), *res = malloc(((size_t)room + 1) * sizeof *res);
    unsigned char *le = malloc((size_t)room * 2 + 1);
    jint ret = -1;
    if (raw && in && res && le) {
        (*env)->GetByteArrayRegion(env, data, 0, input_size, (jbyte *)raw);
        for (spx_uint32_t i = 0; i < frames; i++) {
            float sum = 0;
            for (int c = 0; c < r->channels; c++) sum += sample_at(raw + ((size_t)i * r->channels + c) * r->bytes, r->format);
            in[i] = sum / r->channels;
        }
        spx_uint32_t in_len = frames, out_len = room;
        if (speex_resampler_process_float(r->st, 0, in, &in_len, res, &out_len) == RESAMPLER_ERR_SUCCESS) {
            for (spx_uint32_t i = 0; i < out_len; i++) {   /* s16le, as the Java side reads it */
                float v = res[i];
                int16_t s = v > 32767 ? 32767 : v < -32768 ? -32768 : (int16_t)v;
                le[2 * i] = s & 0xff;
                le[2 * i + 1] = (s >> 8) & 0xff;
            }
            (*env)->SetByteArrayRegion(env, out, 0, (jsize)out_len * 2, (jbyte *)le);
            ret = (jint)out_len * 2;
        }
    }
    free(raw);
    free(in);
    free(res);
    free(le);
    return ret;
}

FN(void, releaseAudioResampler)(JNIEnv *env, jobject thiz, jlong h) {
    resampler *r = PTR(h);
    if (!r) return;
    speex_resampler_destroy(r->st);
    free(r);
}
