/* nvnano: NanoRaptor (ai.velmerel.sdk.raptor), the FEC encoder and decoder YCKRaptor runs for
 * audio, video and data packets, over the RaptorQ stand-in in stubs/native/raptorq.c.
 * An io context is a native copy of a Java buffer; destroying it copies it back. Encoder and
 * decoder handles are the same object. OTI: common = F<<24 | T-1, scheme = (Z-1)<<24 | 1;
 * FEC payload id = sbn<<24 | esi. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "raptorq.h"

typedef struct ioctx {
    size_t len;
    uint8_t data[];
} ioctx;

#define Q(h) ((rq *)(intptr_t)(h))
#define IO(h) ((ioctx *)(intptr_t)(h))
#define FN(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_sdk_raptor_NanoRaptor_##name

FN(jlong, ioctx_1from_1buf)(JNIEnv *env, jobject thiz, jbyteArray data, jint len) {
    if (!data || len < 0 || len > (*env)->GetArrayLength(env, data)) return 0;
    ioctx *io = malloc(sizeof *io + (size_t)len + 1);
    if (!io) return 0;
    io->len = (size_t)len;
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)io->data);
    return (jlong)(intptr_t)io;
}

FN(void, ioctx_1destory)(JNIEnv *env, jobject thiz, jlong h, jbyteArray output) {
    ioctx *io = IO(h);
    if (!io) return;
    if (output) {
        jsize n = (*env)->GetArrayLength(env, output);
        if ((size_t)n > io->len) n = (jsize)io->len;
        (*env)->SetByteArrayRegion(env, output, 0, n, (const jbyte *)io->data);
    }
    free(io);
}

FN(jlong, nanorq_1encoder_1new_1ex)(JNIEnv *env, jobject thiz, jlong len, jint T, jint overhead, jint reserved,
                                    jint substreams) {
    return len <= 0 ? 0 : (jlong)(intptr_t)rq_new((uint64_t)len, T, 0);
}

FN(jlong, nanorq_1decoder_1new)(JNIEnv *env, jobject thiz, jlong common, jint scheme) {
    return common <= 0 ? 0 : (jlong)(intptr_t)rq_new((uint64_t)common >> 24, (int)(common & 0xFFFFFF) + 1,
                                                     ((scheme >> 24) & 0xFF) + 1);
}

FN(void, nanorq_1free)(JNIEnv *env, jobject thiz, jlong h) { rq_free(Q(h)); }

FN(jlong, nanorq_1oti_1common)(JNIEnv *env, jobject thiz, jlong h) {
    return Q(h) ? (jlong)(rq_length(Q(h)) << 24 | (uint64_t)(rq_symbol_size(Q(h)) - 1)) : 0;
}

FN(jint, nanorq_1oti_1scheme_1specific)(JNIEnv *env, jobject thiz, jlong h) {
    return Q(h) ? (jint)((uint32_t)(rq_blocks(Q(h)) - 1) << 24 | 1) : 0;
}

FN(jshort, nanorq_1blocks)(JNIEnv *env, jobject thiz, jlong h) { return Q(h) ? (jshort)rq_blocks(Q(h)) : 0; }

FN(jint, nanorq_1block_1symbols)(JNIEnv *env, jobject thiz, jlong h, jshort sbn) {
    return Q(h) ? rq_source_symbols(Q(h), sbn) : 0;
}

FN(jint, nanorq_1symbol_1size)(JNIEnv *env, jobject thiz, jlong h) { return Q(h) ? rq_symbol_size(Q(h)) : 0; }

FN(jlong, nanorq_1transfer_1length)(JNIEnv *env, jobject thiz, jlong h) {
    return Q(h) ? (jlong)rq_length(Q(h)) : 0;
}

FN(jint, nanorq_1fid)(JNIEnv *env, jobject thiz, jshort sbn, jint esi) {
    return (jint)((uint32_t)(sbn & 0xFF) << 24 | (uint32_t)(esi & 0xFFFFFF));
}

/* The stand-in needs no precomputation. */
FN(jboolean, nanorq_1generate_1symbols)(JNIEnv *env, jobject thiz, jlong h, jshort sbn, jlong ctx) {
    return Q(h) && IO(ctx) && rq_source_symbols(Q(h), sbn) > 0;
}

FN(void, nanorq_1encode_1cleanup)(JNIEnv *env, jobject thiz, jlong h, jshort sbn) {}
FN(void, nanorq_1decode_1cleanup)(JNIEnv *env, jobject thiz, jlong h, jshort sbn) {}

/* Writes symbol esi of block sbn into output; returns its size, or 0. */
FN(jlong, nanorq_1encode)(JNIEnv *env, jobject thiz, jlong h, jbyteArray output, jint esi, jshort sbn, jlong ctx) {
    rq *q = Q(h);
    ioctx *io = IO(ctx);
    if (!q || !io || !output || esi < 0 || (*env)->GetArrayLength(env, output) < rq_symbol_size(q)) return 0;
    uint8_t *sym = malloc((size_t)rq_symbol_size(q));
    int n = sym ? rq_encode(q, io->data, io->len, sbn, (uint32_t)esi, sym) : 0;
    if (n) (*env)->SetByteArrayRegion(env, output, 0, n, (const jbyte *)sym);
    free(sym);
    return n;
}

FN(jboolean, nanorq_1decoder_1add_1symbol)(JNIEnv *env, jobject thiz, jlong h, jbyteArray symbol, jint fid, jlong ctx) {
    rq *q = Q(h);
    ioctx *io = IO(ctx);
    if (!q || !io || !symbol || (*env)->GetArrayLength(env, symbol) < rq_symbol_size(q)) return JNI_FALSE;
    jbyte *sym = (*env)->GetByteArrayElements(env, symbol, NULL);
    if (!sym) return JNI_FALSE;
    int used = rq_add(q, io->data, io->len, ((uint32_t)fid >> 24) & 0xFF, (uint32_t)fid & 0xFFFFFF, (uint8_t *)sym);
    (*env)->ReleaseByteArrayElements(env, symbol, sym, JNI_ABORT);
    return used ? JNI_TRUE : JNI_FALSE;
}

/* Nonzero (the block's source symbols) once every source symbol of the block is in the context. */
FN(jlong, nanorq_1decode_1block)(JNIEnv *env, jobject thiz, jlong h, jlong ctx, jshort sbn) {
    rq *q = Q(h);
    return q && IO(ctx) && rq_missing(q, sbn) == 0 ? rq_source_symbols(q, sbn) : 0;
}

FN(jint, nanorq_1num_1missing)(JNIEnv *env, jobject thiz, jlong h, jshort sbn) { return Q(h) ? rq_missing(Q(h), sbn) : 0; }
FN(jint, nanorq_1num_1repair)(JNIEnv *env, jobject thiz, jlong h, jshort sbn) { return Q(h) ? rq_repairs(Q(h), sbn) : 0; }
FN(jint, nanorq_1encoder_1max_1repair)(JNIEnv *env, jobject thiz, jlong h, jshort sbn) {
    return Q(h) ? rq_max_repair(Q(h), sbn) : 0;
}

/* round encode/decode runs of random objects up to len bytes (1024-byte symbols, a tenth more
 * repair symbols, each block's first source symbol lost); returns (bytes decoded << 32) + ms. */
JNIEXPORT jlong JNICALL Java_ai_velmerel_sdk_raptor_NanoRaptor_nanoRaptorBenchmark(JNIEnv *env, jclass cls, jint len, jint round) {
    if (len <= 0) len = (1 << 14) - 2;
    struct timespec t0, t1;
    clock_gettime(CLOCK_MONOTONIC, &t0);
    uint8_t *in = malloc((size_t)len), *out = malloc((size_t)len), sym[1024];
    long long total = 0;
    unsigned seed = (unsigned)t0.tv_nsec;
    for (int r = 0; in && out && r < round; r++) {
        size_t n = 1 + rand_r(&seed) % (unsigned)len;
        for (size_t i = 0; i < n; i++) in[i] = (uint8_t)rand_r(&seed);
        rq *enc = rq_new(n, sizeof sym, 0), *dec = rq_new(n, sizeof sym, 0);
        int ok = enc && dec;
        for (int b = 0; ok && b < rq_blocks(enc); b++) {
            int K = rq_source_symbols(enc, b);
            for (int esi = 0; esi < K + K / 10 + 1; esi++)
                if (esi) rq_encode(enc, in, n, b, esi, sym), rq_add(dec, out, n, b, esi, sym);
            ok = rq_missing(dec, b) == 0;
        }
        if (ok && !memcmp(in, out, n)) total += (long long)n;
        rq_free(enc);
        rq_free(dec);
    }
    free(in);
    free(out);
    clock_gettime(CLOCK_MONOTONIC, &t1);
    return (jlong)((uint64_t)total << 32) + (t1.tv_sec - t0.tv_sec) * 1000 + (t1.tv_nsec - t0.tv_nsec) / 1000000;
}
