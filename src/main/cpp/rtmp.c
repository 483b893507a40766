/* RtmpPusher and RtmpPuller (ai.velmerel.kit.live.rtmp) over librtmp: FLV tags for H.264 and AAC.
 * A pusher is used from its pipeline thread only. A puller's connect is its read loop; nativeStop
 * from another thread ends it by shutting the socket, and the loop frees the puller once stopped. */
#include <librtmp/amf.h>
#include <librtmp/rtmp.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include "native.h"

#define TAG "Rtmp"
#define TIMEOUT_S 5

enum { FAIL_URL = 1, FAIL_CONNECT = 2, FAIL_STREAM = 3, FAIL_CLOSED = 4 };

typedef struct client {
    RTMP *r;
    char *url;                  /* librtmp keeps pointers into it */
    uint32_t start;             /* ms, for timestamps */
    pthread_mutex_t lock;       /* puller: stop against the loop */
    int stopped, in_loop;
} client;

static jlong client_new(void) {
    client *c = calloc(1, sizeof *c);
    if (!c || !(c->r = RTMP_Alloc())) {
        free(c);
        return 0;
    }
    RTMP_Init(c->r);
    pthread_mutex_init(&c->lock, NULL);
    return HANDLE(c);
}

static void client_free(client *c) {
    RTMP_Close(c->r);
    RTMP_Free(c->r);
    pthread_mutex_destroy(&c->lock);
    free(c->url);
    free(c);
}

/* Java keeps 0 or -1 for "no client" */
static client *valid(jlong h) { return h == 0 || h == -1 ? NULL : PTR(h); }

static void call_void(JNIEnv *env, jobject thiz, const char *name, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (!m) return;
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, thiz, m, ap);
    va_end(ap);
}

static void connect_failed(JNIEnv *env, jobject thiz, int code, const char *msg) {
    nlog(env, LOG_W, TAG, "connect failed (%d): %s", code, msg);
    jstring jmsg = (*env)->NewStringUTF(env, msg);
    if (jmsg) call_void(env, thiz, "onConnectFailed", "(ILjava/lang/String;)V", code, jmsg);
}

/* Connects (publishing when write), then calls onConnected or onConnectFailed; 1 when connected. */
static int do_connect(JNIEnv *env, jobject thiz, client *c, jstring jurl, int write) {
    if (jurl) {
        const char *u = (*env)->GetStringUTFChars(env, jurl, NULL);
        if (!u) return 0;
        free(c->url);
        c->url = strdup(u);
        (*env)->ReleaseStringUTFChars(env, jurl, u);
    }
    RTMP_Close(c->r);
    if (!c->url || !RTMP_SetupURL(c->r, c->url)) {
        connect_failed(env, thiz, FAIL_URL, "bad url");
        return 0;
    }
    c->r->Link.timeout = TIMEOUT_S;
    if (write) RTMP_EnableWrite(c->r);
    if (!RTMP_Connect(c->r, NULL)) {
        connect_failed(env, thiz, FAIL_CONNECT, "cannot connect");
        return 0;
    }
    if (!RTMP_ConnectStream(c->r, 0)) {
        RTMP_Close(c->r);
        connect_failed(env, thiz, FAIL_STREAM, write ? "cannot publish" : "cannot play");
        return 0;
    }
    c->start = RTMP_GetTime();
    call_void(env, thiz, "onConnected", "()V");
    return !(*env)->ExceptionCheck(env);
}

/* Sends one FLV tag body; 0, or -1 when it was not sent. */
static int send_tag(client *c, int type, const unsigned char *body, uint32_t size, int header) {
    if (!c || !RTMP_IsConnected(c->r)) return -1;
    RTMPPacket p;
    RTMPPacket_Reset(&p);
    if (!RTMPPacket_Alloc(&p, size)) return -1;
    memcpy(p.m_body, body, size);
    p.m_packetType = type;
    p.m_nBodySize = size;
    p.m_nChannel = type == RTMP_PACKET_TYPE_AUDIO ? 0x05 : 0x04;
    p.m_headerType = RTMP_PACKET_SIZE_LARGE;
    p.m_nTimeStamp = header ? 0 : RTMP_GetTime() - c->start;
    p.m_hasAbsTimestamp = 0;
    p.m_nInfoField2 = c->r->m_stream_id;
    int ok = RTMP_SendPacket(c->r, &p, FALSE);
    RTMPPacket_Free(&p);
    return ok ? 0 : -1;
}

static void put32(unsigned char *p, uint32_t v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }

#define PUSH(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_kit_live_rtmp_RtmpPusher_##name

PUSH(jlong, initNativePusher)(JNIEnv *env, jobject thiz) { return client_new(); }

PUSH(void, connect)(JNIEnv *env, jobject thiz, jlong h, jstring url) {
    client *c = valid(h);
    if (c) do_connect(env, thiz, c, url, 1);
}

PUSH(void, reconnect)(JNIEnv *env, jobject thiz, jlong h) {
    client *c = valid(h);
    if (c) do_connect(env, thiz, c, NULL, 1);
}

PUSH(void, closeConnection)(JNIEnv *env, jobject thiz, jlong h) {
    client *c = valid(h);
    if (c) RTMP_Close(c->r);
}

/* librtmp sends at once and keeps no cache. */
PUSH(void, setCacheDuration)(JNIEnv *env, jobject thiz, jlong h, jlong duration, jint policy) {}

PUSH(jint, nativeStop)(JNIEnv *env, jobject thiz, jlong h) {
    client *c = valid(h);
    if (c) client_free(c);
    return 0;
}

/* AVC sequence header: AVCDecoderConfigurationRecord of one SPS and one PPS (no start codes). */
PUSH(jint, setVideoParameter)(JNIEnv *env, jobject thiz, jlong h, jint width, jint height, jint bitrate, jint codec,
                              jbyteArray sps, jbyteArray pps) {
    client *c = valid(h);
    jsize ns = sps ? (*env)->GetArrayLength(env, sps) : 0, np = pps ? (*env)->GetArrayLength(env, pps) : 0;
    if (!c || ns < 4 || np < 1 || ns > 0xffff || np > 0xffff) return -1;
    unsigned char *b = malloc(16 + (size_t)ns + np), *p = b;
    if (!b) return -1;
    (*env)->GetByteArrayRegion(env, sps, 0, ns, (jbyte *)b + 13);
    (*env)->GetByteArrayRegion(env, pps, 0, np, (jbyte *)b + 16 + ns);
    *p++ = 0x17; *p++ = 0x00; *p++ = 0; *p++ = 0; *p++ = 0;
    *p++ = 0x01; *p++ = b[14]; *p++ = b[15]; *p++ = b[16];   /* version; profile, compatibility, level */
    *p++ = 0xff; *p++ = 0xe1; *p++ = ns >> 8; *p++ = ns & 0xff; /* 4-byte lengths; one SPS */
    p += ns;
    *p++ = 0x01; *p++ = np >> 8; *p++ = np & 0xff;
    p += np;
    int ret = send_tag(c, RTMP_PACKET_TYPE_VIDEO, b, (uint32_t)(p - b), 1);
    free(b);
    return ret;
}

/* start code at i: its length (3 or 4), else 0 */
static int start_code(const unsigned char *d, size_t n, size_t i) {
    if (i + 3 <= n && d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) return 3;
    if (i + 4 <= n && d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 0 && d[i + 3] == 1) return 4;
    return 0;
}

/* data: NAL units, the first without its start code; -1 when not sent */
PUSH(jint, pushVideo)(JNIEnv *env, jobject thiz, jlong h, jbyteArray data, jboolean key) {
    client *c = valid(h);
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    if (!c || n <= 0) return -1;
    unsigned char *d = malloc((size_t)n), *b = malloc(5 + 4 * (size_t)n), *p = b + 5;
    int ret = -1;
    if (d && b) {
        (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)d);
        b[0] = key ? 0x17 : 0x27; b[1] = 0x01; b[2] = b[3] = b[4] = 0;
        for (size_t i = 0, nal = 0; i <= (size_t)n; i++) {
            int sc = i < (size_t)n ? start_code(d, n, i) : 0;
            if (i == (size_t)n || sc) {
                if (i > nal) { put32(p, (uint32_t)(i - nal)); memcpy(p + 4, d + nal, i - nal); p += 4 + i - nal; }
                if (sc) { i += sc - 1; nal = i + 1; }
            }
        }
        if (p > b + 5) ret = send_tag(c, RTMP_PACKET_TYPE_VIDEO, b, (uint32_t)(p - b), 0);
    }
    if (ret < 0) nlog_interval(env, TAG, "push_video", 3000, "video frame of %d bytes not sent", n);
    free(d);
    free(b);
    return ret;
}

static jint push_audio(JNIEnv *env, client *c, jbyteArray data, int header) {
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    if (!c || n <= 0) return -1;
    unsigned char *b = malloc(2 + (size_t)n);
    if (!b) return -1;
    b[0] = 0xAF;                 /* AAC, 44 kHz, 16 bit, stereo: as FLV requires for AAC */
    b[1] = header ? 0x00 : 0x01;
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)b + 2);
    int ret = send_tag(c, RTMP_PACKET_TYPE_AUDIO, b, 2 + (uint32_t)n, header);
    free(b);
    return ret;
}

/* esds: the AAC AudioSpecificConfig */
PUSH(void, setAudioParameter)(JNIEnv *env, jobject thiz, jlong h, jbyteArray esds) {
    push_audio(env, valid(h), esds, 1);
}

PUSH(jint, pushAudio)(JNIEnv *env, jobject thiz, jlong h, jbyteArray data, jboolean header) {
    return push_audio(env, valid(h), data, header);
}

PUSH(jint, nativePushMetaData)(JNIEnv *env, jobject thiz, jlong h, jobject info) {
    static const char *fields[] = {"videoWidth", "videoHeight", "videoFrameRate", "videoBitrate", "videoCodecId",
                                   "audioSampleRate", "audioSampleSize", "audioChannels", "audioBitrate", "audioCodecId"};
    static const AVal names[] = {AVC("width"), AVC("height"), AVC("framerate"), AVC("videodatarate"),
                                 AVC("videocodecid"), AVC("audiosamplerate"), AVC("audiosamplesize"),
                                 AVC("stereo"), AVC("audiodatarate"), AVC("audiocodecid")};
    static const AVal set_data = AVC("@setDataFrame"), on_meta = AVC("onMetaData");
    client *c = valid(h);
    if (!c || !info) return -1;
    jclass cls = (*env)->GetObjectClass(env, info);
    char buf[512], *p = buf, *end = buf + sizeof buf;
    p = AMF_EncodeString(p, end, &set_data);
    p = AMF_EncodeString(p, end, &on_meta);
    *p++ = AMF_ECMA_ARRAY;
    p = AMF_EncodeInt32(p, end, 10);
    for (int i = 0; i < 10 && p; i++) {
        jfieldID f = (*env)->GetFieldID(env, cls, fields[i], "I");
        if (!f) break;
        jint v = (*env)->GetIntField(env, info, f);
        p = i == 7 ? AMF_EncodeNamedBoolean(p, end, &names[i], v == 2) : AMF_EncodeNamedNumber(p, end, &names[i], v);
    }
    (*env)->DeleteLocalRef(env, cls);
    if (!p || (*env)->ExceptionCheck(env) || p + 3 > end) return -1;
    *p++ = 0; *p++ = 0; *p++ = AMF_OBJECT_END;
    return send_tag(c, RTMP_PACKET_TYPE_INFO, (unsigned char *)buf, (uint32_t)(p - buf), 1);
}

#define PULL(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_kit_live_rtmp_RtmpPuller_##name

PULL(jlong, initNativePuller)(JNIEnv *env, jobject thiz) { return client_new(); }

static jbyteArray bytes(JNIEnv *env, const void *d, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize)n, d);
    return a;
}

static uint32_t get32(const unsigned char *p) { return (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }

/* video tag: the AVC configuration, or NAL units with 4-byte lengths handed on as Annex-B */
static void on_video(JNIEnv *env, jobject thiz, const unsigned char *b, uint32_t n) {
    if (n < 5 || (b[0] & 0x0f) != 7) return;
    if (b[1] == 0) {
        if (n < 16) return;
        uint32_t ns = b[11] << 8 | b[12];
        if (13 + ns + 3 > n) return;
        uint32_t np = b[14 + ns] << 8 | b[15 + ns];
        if (16 + ns + np > n) return;
        jbyteArray sps = bytes(env, b + 13, ns), pps = bytes(env, b + 16 + ns, np);
        if (sps && pps) call_void(env, thiz, "onReceiveVideoHeader", "([B[B)V", sps, pps);
        if (sps) (*env)->DeleteLocalRef(env, sps);
        if (pps) (*env)->DeleteLocalRef(env, pps);
        return;
    }
    unsigned char *out = malloc(n), *p = out;
    if (!out) return;
    for (uint32_t i = 5; i + 4 <= n;) {
        uint32_t len = get32(b + i);
        if (len > n - i - 4) break;
        put32(p, 1);
        memcpy(p + 4, b + i + 4, len);
        p += 4 + len;
        i += 4 + len;
    }
    jbyteArray data = p > out ? bytes(env, out, p - out) : NULL;
    if (data) call_void(env, thiz, "onReceiveVideoData", "(Z[B)V", (jboolean)((b[0] >> 4) == 1), data);
    if (data) (*env)->DeleteLocalRef(env, data);
    free(out);
}

static void on_audio(JNIEnv *env, jobject thiz, const unsigned char *b, uint32_t n) {
    if (n < 2) return;
    int codec = b[0] >> 4, aac = codec == 10;
    if (aac && b[1] == 0) {
        jbyteArray asc = bytes(env, b + 2, n - 2);
        if (asc) call_void(env, thiz, "onReceiveAudioHeader", "(IIII[B)V", codec, (b[0] >> 2) & 3, b[0] & 1,
                           (b[0] >> 1) & 1, asc);
        if (asc) (*env)->DeleteLocalRef(env, asc);
    } else {
        jbyteArray data = bytes(env, b + 1 + aac, n - 1 - aac);
        if (data) call_void(env, thiz, "onReceiveAudioData", "([B)V", data);
        if (data) (*env)->DeleteLocalRef(env, data);
    }
}

PULL(void, connect)(JNIEnv *env, jobject thiz, jlong h, jstring url) {
    client *c = valid(h);
    if (!c) return;
    pthread_mutex_lock(&c->lock);
    int stopped = c->stopped;
    c->in_loop = !stopped;
    pthread_mutex_unlock(&c->lock);
    if (stopped) return;
    if (do_connect(env, thiz, c, url, 0)) {
        RTMPPacket p = {0};
        while (!c->stopped && RTMP_IsConnected(c->r) && !(*env)->ExceptionCheck(env)) {
            if (RTMP_GetNextMediaPacket(c->r, &p) <= 0) {
                if (RTMP_IsTimedout(c->r)) continue;
                break;
            }
            const unsigned char *b = (const unsigned char *)p.m_body;
            if (p.m_packetType == RTMP_PACKET_TYPE_VIDEO) on_video(env, thiz, b, p.m_nBodySize);
            else if (p.m_packetType == RTMP_PACKET_TYPE_AUDIO) on_audio(env, thiz, b, p.m_nBodySize);
            else if (p.m_packetType == RTMP_PACKET_TYPE_INFO) call_void(env, thiz, "onMetaData", "()V");
            RTMPPacket_Free(&p);
        }
        RTMPPacket_Free(&p);
        if (!c->stopped && !(*env)->ExceptionCheck(env)) connect_failed(env, thiz, FAIL_CLOSED, "stream ended");
    }
    pthread_mutex_lock(&c->lock);
    c->in_loop = 0;
    int gone = c->stopped;
    pthread_mutex_unlock(&c->lock);
    if (gone) client_free(c);
}

/* 0: stopped (the handle is gone once the read loop has ended) */
PULL(jint, nativeStop)(JNIEnv *env, jobject thiz, jlong h) {
    client *c = valid(h);
    if (!c) return 0;
    pthread_mutex_lock(&c->lock);
    c->stopped = 1;
    int in_loop = c->in_loop;
    if (in_loop && RTMP_Socket(c->r) >= 0) shutdown(RTMP_Socket(c->r), SHUT_RDWR);
    pthread_mutex_unlock(&c->lock);
    if (!in_loop) client_free(c);
    return 0;
}
