/* NativeOpenSL (ai.velmerel.sdk): record to a PCM file, play one, and record-and-play loops on the
 * audio device. Each call blocks its Java thread until the matching stop (or the file's end for
 * play); the state is process-wide, as every owner has its own NativeOpenSL. */
#include <stdio.h>
#include <stdlib.h>
#include "audio_device.h"
#include "native.h"

#define TAG "NativeOpenSL"
#define LOOP_RATE 48000

static volatile int recording, playing, looping;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_sdk_NativeOpenSL_##name

FN(jboolean, isRecording)(JNIEnv *env, jobject thiz) { return recording != 0; }
FN(jboolean, isPlaying)(JNIEnv *env, jobject thiz) { return playing != 0; }
FN(jboolean, isRecordingAndPlaying)(JNIEnv *env, jobject thiz) { return looping != 0; }

/* Opens the device and the file; NULL (and logged) when either fails. */
static audio_dev *open_both(JNIEnv *env, jint rate, jint channels, jstring path, const char *mode, FILE **f) {
    audio_dev *d = audio_dev_open(rate, channels);
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    *f = p && d ? fopen(p, mode) : NULL;
    if (!*f) {
        nlog(env, LOG_E, TAG, "cannot open %s (%d Hz, %d ch)", p ? p : "(no path)", rate, channels);
        audio_dev_close(d);
        d = NULL;
    }
    if (p) (*env)->ReleaseStringUTFChars(env, path, p);
    return d;
}

FN(void, startRecording)(JNIEnv *env, jobject thiz, jint rate, jint channels, jint period, jstring path) {
    if (recording) return;
    FILE *f;
    audio_dev *d = open_both(env, rate, channels, path, "wb", &f);
    if (!d) return;
    int n = audio_dev_period(d);
    short *buf = malloc((size_t)n * sizeof *buf);
    for (recording = buf != NULL; recording;) {
        int got = audio_dev_read(d, buf, n);
        if (fwrite(buf, sizeof *buf, (size_t)got, f) != (size_t)got) {
            nlog(env, LOG_E, TAG, "recording stopped: write failed");
            break;
        }
    }
    recording = 0;
    free(buf);
    fclose(f);
    audio_dev_close(d);
}

FN(void, stopRecording)(JNIEnv *env, jobject thiz) { recording = 0; }

FN(void, playRecording)(JNIEnv *env, jobject thiz, jint rate, jint channels, jint period, jstring path) {
    if (playing) return;
    FILE *f;
    audio_dev *d = open_both(env, rate, channels, path, "rb", &f);
    if (!d) return;
    int n = audio_dev_period(d);
    short *buf = malloc((size_t)n * sizeof *buf);
    for (playing = buf != NULL; playing;) {
        audio_dev_read(d, buf, n);   /* the device's clock */
        size_t got = fread(buf, sizeof *buf, (size_t)n, f);
        if (!got) break;
        audio_dev_write(d, buf, (int)got);
    }
    playing = 0;
    free(buf);
    fclose(f);
    audio_dev_close(d);
}

FN(void, stopPlaying)(JNIEnv *env, jobject thiz) { playing = 0; }

FN(void, recordAndPlayPCM)(JNIEnv *env, jobject thiz, jboolean process, jboolean play) {
    if (looping) return;
    audio_dev *d = audio_dev_open(LOOP_RATE, 1);
    int n = d ? audio_dev_period(d) : 0;
    short *buf = n ? malloc((size_t)n * sizeof *buf) : NULL;
    for (looping = buf != NULL; looping;) {
        int got = audio_dev_read(d, buf, n);
        if (play) audio_dev_write(d, buf, got);
    }
    looping = 0;
    free(buf);
    if (d) audio_dev_close(d);
}

FN(void, recordAndPlay)(JNIEnv *env, jobject thiz) {
    Java_ai_velmerel_sdk_NativeOpenSL_recordAndPlayPCM(env, thiz, JNI_TRUE, JNI_TRUE);
}

FN(void, stopRecordingAndPlaying)(JNIEnv *env, jobject thiz) { looping = 0; }
