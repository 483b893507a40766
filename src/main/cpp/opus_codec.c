/* Opus for YCKOpus and OpusJavaUtils (libopus), and OpusUtils.openFile (libopusfile). */
#include <opus.h>
#include <opusfile.h>
#include <pthread.h>
#include <stdlib.h>
#include "native.h"

#define TAG "Opus"

typedef struct codec {
    jlong id;
    int encoder, channels;
    union { OpusEncoder *enc; OpusDecoder *dec; };
    struct codec *next;
} codec;

/* YCKOpus encodes, sets and destroys one codec from several threads at once, and clears its handle
 * only after destroy returns. So every call on a codec runs under this lock, and a handle is an id
 * looked up among the live codecs: a destroyed one is found dead, even when its memory is reused. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static codec *codecs;
static jlong next_id = 1;

static jlong codec_new(int encoder, jint rate, jint channels, jint application) {
    if (channels != 1 && channels != 2) return 0;
    codec *c = calloc(1, sizeof *c);
    if (!c) return 0;
    int err;
    c->encoder = encoder;
    c->channels = channels;
    if (encoder) c->enc = opus_encoder_create(rate, channels, application, &err);
    else c->dec = opus_decoder_create(rate, channels, &err);
    if (err != OPUS_OK) {
        free(c);
        return 0;
    }
    pthread_mutex_lock(&lock);
    jlong id = c->id = next_id++;
    c->next = codecs;
    codecs = c;
    pthread_mutex_unlock(&lock);
    return id;
}

/* The live codec of handle h and its kind, or NULL; the caller holds the lock. */
static codec *as(jlong h, int encoder) {
    codec *c = codecs;
    while (c && c->id != h) c = c->next;
    return c && c->encoder == encoder ? c : NULL;
}

static void codec_free(jlong h, int encoder) {
    pthread_mutex_lock(&lock);
    codec **p = &codecs, *c;
    while (*p && (*p)->id != h) p = &(*p)->next;
    if ((c = *p) && c->encoder == encoder) {
        *p = c->next;
        if (encoder) opus_encoder_destroy(c->enc);
        else opus_decoder_destroy(c->dec);
        free(c);
    }
    pthread_mutex_unlock(&lock);
}

/* An encoder ctl; OPUS_BAD_ARG when the handle is dead. */
static int ctl(jlong h, int request, opus_int32 value) {
    pthread_mutex_lock(&lock);
    codec *c = as(h, 1);
    int err = c ? opus_encoder_ctl(c->enc, request, value) : OPUS_BAD_ARG;
    pthread_mutex_unlock(&lock);
    return err;
}

/* samples: per channel; returns bytes written into out (at most max), or an opus error */
static jint encode(JNIEnv *env, codec *c, jshortArray pcm, jint off, jint samples, jbyteArray out, jint max) {
    if (!c || samples <= 0 || !in_array(env, pcm, off, samples * c->channels) || !out) return OPUS_BAD_ARG;
    jint cap = (*env)->GetArrayLength(env, out);
    if (max > cap) max = cap;
    if (max <= 0) return OPUS_BUFFER_TOO_SMALL;
    opus_int16 *in = malloc((size_t)samples * c->channels * sizeof *in);
    unsigned char *bytes = malloc((size_t)max);
    jint n = OPUS_ALLOC_FAIL;
    if (in && bytes) {
        (*env)->GetShortArrayRegion(env, pcm, off, samples * c->channels, in);
        n = opus_encode(c->enc, in, samples, bytes, max);
        if (n > 0) (*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *)bytes);
    }
    free(in);
    free(bytes);
    return n;
}

/* data NULL: conceal a lost frame; returns samples per channel written into out, or an opus error */
static jint decode(JNIEnv *env, codec *c, jbyteArray data, jint off, jint len, jshortArray out, jint frame, int fec) {
    if (!c || !out) return OPUS_BAD_ARG;
    if (data && !in_array(env, data, off, len)) return OPUS_BAD_ARG;
    jint cap = (*env)->GetArrayLength(env, out) / c->channels;
    if (frame > cap) frame = cap;
    if (frame <= 0) return OPUS_BUFFER_TOO_SMALL;
    unsigned char *bytes = data && len > 0 ? malloc((size_t)len) : NULL;
    opus_int16 *pcm = malloc((size_t)frame * c->channels * sizeof *pcm);
    jint n = OPUS_ALLOC_FAIL;
    if (pcm && (bytes || !data || len == 0)) {
        if (bytes) (*env)->GetByteArrayRegion(env, data, off, len, (jbyte *)bytes);
        n = opus_decode(c->dec, bytes, bytes ? len : 0, pcm, frame, fec && bytes);
        if (n > 0) (*env)->SetShortArrayRegion(env, out, 0, n * c->channels, pcm);
    }
    free(bytes);
    free(pcm);
    return n;
}

#define YCK(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_kit_audio_YCKOpus_##name

YCK(jlong, nativeEncoderCreate)(JNIEnv *env, jclass cls, jint rate, jint channels, jint application) {
    return codec_new(1, rate, channels, application);
}

YCK(jlong, nativeDecoderCreate)(JNIEnv *env, jclass cls, jint rate, jint channels) {
    return codec_new(0, rate, channels, 0);
}

/* The last argument is the room in encoded (its length); YCKOpus wraps 0..n of it, so errors give 0. */
YCK(jint, nativeEncode)(JNIEnv *env, jclass cls, jlong h, jshortArray pcm, jint off, jint len,
                        jbyteArray encoded, jint max) {
    pthread_mutex_lock(&lock);
    codec *c = as(h, 1);
    jint n = encode(env, c, pcm, off, c ? len / c->channels : 0, encoded, max);
    pthread_mutex_unlock(&lock);
    if (n < 0) nlog_interval(env, TAG, "opus_encode", 3000, "encode of %d samples failed: %s", len, opus_strerror(n));
    return n < 0 ? 0 : n;
}

YCK(jint, nativeDecode)(JNIEnv *env, jclass cls, jlong h, jbyteArray encoded, jint off, jint len,
                        jshortArray out, jint frame, jboolean fec) {
    pthread_mutex_lock(&lock);
    jint n = decode(env, as(h, 0), encoded, off, len, out, frame, fec);
    pthread_mutex_unlock(&lock);
    return n;
}

YCK(jint, nativeDestroyEncoder)(JNIEnv *env, jclass cls, jlong h) {
    codec_free(h, 1);
    return 0;
}

YCK(jint, nativeDestroyDecoder)(JNIEnv *env, jclass cls, jlong h) {
    codec_free(h, 0);
    return 0;
}

YCK(jint, nativeSetLossRate)(JNIEnv *env, jclass cls, jlong h, jint percent) {
    if (percent < 0 || percent > 100) return OPUS_BAD_ARG;
    int err = ctl(h, OPUS_SET_PACKET_LOSS_PERC(percent));
    return err ? err : ctl(h, OPUS_SET_INBAND_FEC(percent > 0));
}

/* The quality is a step 0..10 (AudioEngine maps the suggested bitrate to it): 12 to 52 kbit/s. */
YCK(jint, nativeSetQuality)(JNIEnv *env, jclass cls, jlong h, jint step, jint rate) {
    if (step < 0) step = 0;
    if (step > 10) step = 10;
    return ctl(h, OPUS_SET_BITRATE(12000 + 4000 * step));
}

/* libopus has no voice/music probability to read; out of 0..100 YCKOpus ignores it. */
YCK(jint, nativeGetVoiceRatio)(JNIEnv *env, jclass cls, jlong h) {
    return -1;
}

#define OJU(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_sdk_OpusJavaUtils_##name

OJU(jlong, createEncoder)(JNIEnv *env, jclass cls, jint rate, jint channels, jint bitrate) {
    jlong h = codec_new(1, rate, channels, OPUS_APPLICATION_VOIP);
    if (h && bitrate > 0) ctl(h, OPUS_SET_BITRATE(bitrate));
    return h;
}

OJU(void, destroyEncoder)(JNIEnv *env, jclass cls, jlong h) { codec_free(h, 1); }

OJU(jint, encode)(JNIEnv *env, jclass cls, jlong h, jshortArray pcm, jint frame, jbyteArray out) {
    pthread_mutex_lock(&lock);
    jint n = encode(env, as(h, 1), pcm, 0, frame, out, out ? (*env)->GetArrayLength(env, out) : 0);
    pthread_mutex_unlock(&lock);
    return n;
}

OJU(jlong, createDecoder)(JNIEnv *env, jclass cls, jint rate, jint channels) {
    return codec_new(0, rate, channels, 0);
}

OJU(void, destroyDecoder)(JNIEnv *env, jclass cls, jlong h) { codec_free(h, 0); }

OJU(jint, decode)(JNIEnv *env, jclass cls, jlong h, jbyteArray encoded, jshortArray pcm) {
    if (!encoded) return OPUS_BAD_ARG;
    pthread_mutex_lock(&lock);
    jint n = decode(env, as(h, 0), encoded, 0, (*env)->GetArrayLength(env, encoded), pcm,
                    pcm ? (*env)->GetArrayLength(env, pcm) : 0, 0);
    pthread_mutex_unlock(&lock);
    return n;
}

/* Decodes a whole Ogg Opus file held in data; returns the samples (per channel) decoded, or
 * an opusfile error (<0). Nothing is kept, so there is nothing to close. */
JNIEXPORT jlong JNICALL Java_ai_velmerel_sdk_OpusUtils_openFile(JNIEnv *env, jobject thiz, jint size, jbyteArray data) {
    if (!in_array(env, data, 0, size) || size == 0) return OP_EFAULT;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (!bytes) return OP_EFAULT;
    int err;
    OggOpusFile *f = op_open_memory((const unsigned char *)bytes, (size_t)size, &err);
    jlong total = err;
    if (f) {
        opus_int16 pcm[5760 * 2];
        int n;
        total = 0;
        while ((n = op_read(f, pcm, 5760 * 2, NULL)) > 0) total += n;
        if (n < 0) total = n;
        op_free(f);
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (total <= 0) nlog(env, LOG_W, TAG, "opus file of %d bytes not decoded: %lld", size, (long long)total);
    return total;
}
