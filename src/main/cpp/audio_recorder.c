/* AudioRecorder (ai.velmerel.kit.audio): the recorder object behind the Java handle and the loop
 * that runs on the Java thread "AudioRecorder" (RecorderThread), handing each 20 ms frame to
 * notifyRecordDataAvailable and asking notifyPlayDataNeeded for one playback frame.
 * Handles are ids looked up in a list, so a call with a destroyed handle (RecorderThread keeps its
 * own copy) finds nothing; the object is freed when its last user lets go. */
#include <pthread.h>
#include <stdlib.h>
#include "audio_device.h"
#include "native.h"

#define TAG "AudioRecorder"
#define CFG_MUTE_RECORD 0x10001
#define CFG_MUTE_ALL 0x10003
#define CFG_DENOISE 0x10009
#define CFG_VAD_PROB 0x30100
#define MAX_CFG 16

typedef struct recorder {
    jlong id;
    int refs, destroyed;
    volatile int running;
    int rate, channels, gain, error;
    int ncfg, keys[MAX_CFG], vals[MAX_CFG];
    audio_dev *dev;
    struct recorder *next;
} recorder;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static recorder *recorders;
static jlong next_id = 1;

static recorder *get(jlong id) {
    pthread_mutex_lock(&lock);
    recorder *r = recorders;
    while (r && r->id != id) r = r->next;
    if (r) r->refs++;
    pthread_mutex_unlock(&lock);
    return r;
}

static void put(recorder *r) {
    pthread_mutex_lock(&lock);
    int gone = --r->refs == 0 && r->destroyed;
    pthread_mutex_unlock(&lock);
    if (gone) {
        if (r->dev) audio_dev_close(r->dev);
        free(r);
    }
}

static int cfg_get(recorder *r, int key, int dflt) {
    for (int i = 0; i < r->ncfg; i++) if (r->keys[i] == key) return r->vals[i];
    return dflt;
}

static int cfg_set(recorder *r, int key, int value) {
    int i = 0;
    while (i < r->ncfg && r->keys[i] != key) i++;
    if (i == MAX_CFG) return -1;
    if (i == r->ncfg) r->ncfg++;
    r->keys[i] = key;
    r->vals[i] = value;
    return 0;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_kit_audio_AudioRecorder_##name

FN(jlong, nativeCreate)(JNIEnv *env, jclass cls, jint rate, jint min_buf, jint channels, jint record_mode,
                        jint play_mode, jint flags, jintArray config) {
    if (rate < 8000 || rate > 192000) return 0;
    recorder *r = calloc(1, sizeof *r);
    if (!r) return 0;
    r->rate = rate;
    r->channels = channels == 2 ? 2 : 1;
    r->refs = 1;
    /* {denoise, hwAEC, recordMode, agc, recordGain, playGain, residualEcho} */
    if (config && (*env)->GetArrayLength(env, config) >= 5) {
        jint c[5];
        (*env)->GetIntArrayRegion(env, config, 0, 5, c);
        cfg_set(r, CFG_DENOISE, c[0]);
        r->gain = c[4];
    }
    pthread_mutex_lock(&lock);
    r->id = next_id++;
    r->next = recorders;
    recorders = r;
    pthread_mutex_unlock(&lock);
    nlog(env, LOG_I, TAG, "create %lld: %d Hz, %d ch, record mode %d, play mode %d", (long long)r->id, rate,
         r->channels, record_mode, play_mode);
    return r->id;
}

FN(void, nativeDestroy)(JNIEnv *env, jclass cls, jlong id) {
    pthread_mutex_lock(&lock);
    recorder **p = &recorders;
    while (*p && (*p)->id != id) p = &(*p)->next;
    recorder *r = *p;
    if (r) {
        *p = r->next;
        r->destroyed = 1;
        r->running = 0;
    }
    pthread_mutex_unlock(&lock);
    if (r) put(r);
}

FN(jint, nativePrepareRecording)(JNIEnv *env, jclass cls, jlong id) {
    recorder *r = get(id);
    if (!r) return 0;
    pthread_mutex_lock(&lock);
    if (!r->dev) r->dev = audio_dev_open(r->rate, r->channels);
    int ok = r->dev != NULL;
    r->error = ok ? 0 : -1;
    pthread_mutex_unlock(&lock);
    put(r);
    return ok;
}

FN(jint, nativeStartRecording)(JNIEnv *env, jclass cls, jlong id) {
    recorder *r = get(id);
    if (!r) return 0;
    int ok = r->dev != NULL;
    r->running = ok;
    put(r);
    return ok;
}

FN(jint, nativeStopRecording)(JNIEnv *env, jclass cls, jlong id) {
    recorder *r = get(id);
    if (!r) return 0;
    r->running = 0;
    put(r);
    return 1;
}

FN(jint, nativeRunEncoding)(JNIEnv *env, jclass cls, jlong id, jobject target) {
    recorder *r = get(id);
    if (!r) return -1;
    int ret = -1;
    jclass tc = target ? (*env)->GetObjectClass(env, target) : NULL;
    jmethodID on_record = tc ? (*env)->GetMethodID(env, tc, "notifyRecordDataAvailable", "(I[SI)V") : NULL;
    jmethodID on_need = on_record ? (*env)->GetMethodID(env, tc, "notifyPlayDataNeeded", "()Z") : NULL;
    int period = r->dev ? audio_dev_period(r->dev) : 0;
    short *buf = period ? malloc((size_t)period * sizeof *buf) : NULL;
    if (on_need && buf) {
        nlog(env, LOG_I, TAG, "recorder %lld running", (long long)id);
        for (jint seq = 0; r->running; seq++) {
            int n = audio_dev_read(r->dev, buf, period);
            pthread_mutex_lock(&lock);
            int mute = cfg_get(r, CFG_MUTE_RECORD, 0) || cfg_get(r, CFG_MUTE_ALL, 0);
            pthread_mutex_unlock(&lock);
            for (int i = 0; mute && i < n; i++) buf[i] = 0;
            jshortArray frame = (*env)->NewShortArray(env, period);
            if (!frame) break;
            (*env)->SetShortArrayRegion(env, frame, 0, n, buf);
            (*env)->CallVoidMethod(env, target, on_record, seq, frame, n);
            (*env)->DeleteLocalRef(env, frame);
            if ((*env)->ExceptionCheck(env)) break;
            (*env)->CallBooleanMethod(env, target, on_need);
            if ((*env)->ExceptionCheck(env)) break;
        }
        ret = 0;
        nlog(env, LOG_I, TAG, "recorder %lld stopped", (long long)id);
    } else if (!tc || !on_need) {
        (*env)->ExceptionClear(env);
    }
    free(buf);
    if (tc) (*env)->DeleteLocalRef(env, tc);
    put(r);
    return ret;
}

FN(jint, nativePlayDataAvailable)(JNIEnv *env, jclass cls, jlong id, jshortArray data, jint off, jint len) {
    if (!in_array(env, data, off, len)) return -1;
    recorder *r = get(id);
    if (!r) return -1;
    int ret = -1;
    short *buf = r->dev ? malloc((size_t)len * sizeof *buf + 1) : NULL;
    if (buf) {
        (*env)->GetShortArrayRegion(env, data, off, len, buf);
        ret = audio_dev_write(r->dev, buf, len);
        free(buf);
    }
    put(r);
    return ret;
}

FN(jint, nativeGetAvailablePlayFrameCnt)(JNIEnv *env, jclass cls, jlong id) {
    recorder *r = get(id);
    if (!r) return 0;
    int n = r->dev ? audio_dev_queued(r->dev) : 0;
    put(r);
    return n;
}

FN(jint, nativeGetRecordGainLevel)(JNIEnv *env, jclass cls, jlong id) {
    recorder *r = get(id);
    if (!r) return 0;
    int g = r->gain;
    put(r);
    return g;
}

FN(jint, nativeSetRecordGainLevel)(JNIEnv *env, jclass cls, jlong id, jint gain) {
    recorder *r = get(id);
    if (!r) return -1;
    r->gain = gain;
    put(r);
    return 0;
}

FN(jint, nativeLastError)(JNIEnv *env, jclass cls, jlong id) {
    recorder *r = get(id);
    if (!r) return -1;
    int err = r->error;
    put(r);
    return err;
}

FN(jint, nativeSetConfig)(JNIEnv *env, jclass cls, jlong id, jint key, jint value) {
    recorder *r = get(id);
    if (!r) return -1;
    pthread_mutex_lock(&lock);
    int ret = cfg_set(r, key, value);
    pthread_mutex_unlock(&lock);
    put(r);
    return ret;
}

/* The device gives no voice probability: negative means "no VAD, take it as speech". */
FN(jint, nativeGetConfig)(JNIEnv *env, jclass cls, jlong id, jint key) {
    recorder *r = get(id);
    if (!r) return 0;
    pthread_mutex_lock(&lock);
    int v = cfg_get(r, key, key == CFG_VAD_PROB ? -1 : 0);
    pthread_mutex_unlock(&lock);
    put(r);
    return v;
}
