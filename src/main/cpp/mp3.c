/* mp3-lib: PCMEncoderMp3's companion (app.cylania.vga), MP3 encoding with LAME. init, pcmConvertMp3,
 * flush and close work on one encoder; convertMp3 turns a raw s16le interleaved file into an MP3
 * file with an encoder of its own. */
#include <errno.h>
#include <lame.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static lame_global_flags *encoder;
static jlong converted;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_app_cylania_vga_PCMEncoderMp3_00024Companion_##name

static lame_global_flags *open_encoder(int in_rate, int channels, int mode, int out_rate, int bitrate, int quality) {
    if (channels != 1 && channels != 2) return NULL;
    lame_global_flags *gf = lame_init();
    if (!gf) return NULL;
    lame_set_in_samplerate(gf, in_rate);
    lame_set_num_channels(gf, channels);
    lame_set_mode(gf, channels == 1 ? MONO : (MPEG_mode)mode);
    lame_set_out_samplerate(gf, out_rate);
    lame_set_brate(gf, bitrate);
    lame_set_quality(gf, quality);
    if (lame_init_params(gf) < 0) {
        lame_close(gf);
        return NULL;
    }
    return gf;
}

/* frames of interleaved samples */
static int encode(lame_global_flags *gf, const short *pcm, int frames, unsigned char *mp3, int size) {
    if (lame_get_num_channels(gf) == 1) return lame_encode_buffer(gf, pcm, pcm, frames, mp3, size);
    return lame_encode_buffer_interleaved(gf, (short *)pcm, frames, mp3, size);
}

FN(jstring, getLameVersion)(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, get_lame_version());
}

FN(void, init)(JNIEnv *env, jobject thiz, jint in_rate, jint channels, jint mode, jint out_rate, jint bitrate,
               jint quality) {
    pthread_mutex_lock(&lock);
    if (encoder) lame_close(encoder);
    encoder = open_encoder(in_rate, channels, mode, out_rate, bitrate, quality);
    converted = 0;
    pthread_mutex_unlock(&lock);
}

/* count is in bytes while the array holds shorts: at most the array is taken. Returns MP3 bytes, or <0. */
FN(jint, pcmConvertMp3)(JNIEnv *env, jobject thiz, jshortArray pcm, jbyteArray mp3, jint count) {
    if (!pcm || !mp3 || count < 0) return -1;
    jsize n = (*env)->GetArrayLength(env, pcm), size = (*env)->GetArrayLength(env, mp3);
    if (count > n) count = n;
    short *in = malloc((size_t)count * sizeof *in + 1);
    unsigned char *out = malloc((size_t)size + 1);
    jint ret = -1;
    pthread_mutex_lock(&lock);
    if (encoder && in && out) {
        (*env)->GetShortArrayRegion(env, pcm, 0, count, in);
        ret = encode(encoder, in, count / lame_get_num_channels(encoder), out, size);
        if (ret > 0) {
            (*env)->SetByteArrayRegion(env, mp3, 0, ret, (jbyte *)out);
            converted += ret;
        }
    }
    pthread_mutex_unlock(&lock);
    free(in);
    free(out);
    return ret;
}

FN(jint, flush)(JNIEnv *env, jobject thiz, jbyteArray mp3) {
    if (!mp3) return -1;
    jsize size = (*env)->GetArrayLength(env, mp3);
    unsigned char *out = malloc((size_t)size + 1);
    jint ret = -1;
    pthread_mutex_lock(&lock);
    if (encoder && out) {
        ret = lame_encode_flush(encoder, out, size);
        if (ret > 0) {
            (*env)->SetByteArrayRegion(env, mp3, 0, ret, (jbyte *)out);
            converted += ret;
        }
    }
    pthread_mutex_unlock(&lock);
    free(out);
    return ret;
}

FN(jlong, getConvertBytes)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    jlong n = converted;
    pthread_mutex_unlock(&lock);
    return n;
}

FN(void, close)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    if (encoder) lame_close(encoder);
    encoder = NULL;
    pthread_mutex_unlock(&lock);
}

static void throw_io(JNIEnv *env, const char *what, const char *path, int err) {
    char msg[512];
    snprintf(msg, sizeof msg, "%s %s%s%s", what, path, err ? ": " : "", err ? strerror(err) : "");
    jclass ioe = (*env)->FindClass(env, "java/io/IOException");
    if (ioe) (*env)->ThrowNew(env, ioe, msg);
}

#define PCM_FRAMES 4096

FN(void, convertMp3)(JNIEnv *env, jobject thiz, jstring in_path, jstring out_path, jint in_rate, jint channels,
                     jint mode, jint out_rate, jint bitrate, jint quality) {
    if (!in_path || !out_path) {
        jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
        if (npe) (*env)->ThrowNew(env, npe, "path");
        return;
    }
    const char *src = (*env)->GetStringUTFChars(env, in_path, NULL);
    const char *dst = src ? (*env)->GetStringUTFChars(env, out_path, NULL) : NULL;
    if (!dst) {
        if (src) (*env)->ReleaseStringUTFChars(env, in_path, src);
        return;
    }
    FILE *in = NULL, *out = NULL;
    lame_global_flags *gf = open_encoder(in_rate, channels, mode, out_rate, bitrate, quality);
    short pcm[PCM_FRAMES * 2];
    int mp3_size = PCM_FRAMES * 5 / 4 + 7200;
    unsigned char *mp3 = malloc((size_t)mp3_size);
    if (!gf || !mp3) {
        throw_io(env, "cannot encode with these settings into", dst, 0);
    } else if (!(in = fopen(src, "rb"))) {
        throw_io(env, "cannot read", src, errno);
    } else if (!(out = fopen(dst, "wb"))) {
        throw_io(env, "cannot write", dst, errno);
    } else {
        size_t got;
        int n = 0, werr = 0;
        while (n >= 0 && !werr && (got = fread(pcm, sizeof(short) * channels, PCM_FRAMES, in)) > 0) {
            n = encode(gf, pcm, (int)got, mp3, mp3_size);
            if (n > 0 && fwrite(mp3, 1, (size_t)n, out) != (size_t)n) werr = errno;
        }
        if (n >= 0 && !werr && !ferror(in)) n = lame_encode_flush(gf, mp3, mp3_size);
        if (n > 0 && !werr && fwrite(mp3, 1, (size_t)n, out) != (size_t)n) werr = errno;
        if (ferror(in)) throw_io(env, "cannot read", src, EIO);
        else if (werr) throw_io(env, "cannot write", dst, werr);
        else if (n < 0) throw_io(env, "LAME failed on", src, 0);
    }
    if (in) fclose(in);
    if (out && fclose(out) && !(*env)->ExceptionCheck(env)) throw_io(env, "cannot write", dst, errno);
    if (gf) lame_close(gf);
    free(mp3);
    (*env)->ReleaseStringUTFChars(env, in_path, src);
    (*env)->ReleaseStringUTFChars(env, out_path, dst);
}
