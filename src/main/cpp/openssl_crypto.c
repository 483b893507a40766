/* OpenSSLCrypto (ai.velmerel.sdk.sdwan.cipher): an EC key pair (secp256k1, NID 714) and ECDH
 * with a peer's public key (libcrypto, OpenSSL 3). */
#include <openssl/bn.h>
#include <openssl/core_names.h>
#include <openssl/ec.h>
#include <openssl/evp.h>
#include <openssl/objects.h>
#include <openssl/param_build.h>
#include <pthread.h>
#include <stdlib.h>
#include "native.h"

typedef struct crypto {
    pthread_mutex_t lock;
    EVP_PKEY *key;
} crypto;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_ai_velmerel_sdk_sdwan_cipher_OpenSSLCrypto_##name

static jbyteArray to_java(JNIEnv *env, const unsigned char *b, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)b);
    return a;
}

FN(jlong, nativeCreateCrypto)(JNIEnv *env, jobject thiz) {
    crypto *c = calloc(1, sizeof *c);
    if (c) pthread_mutex_init(&c->lock, NULL);
    return HANDLE(c);
}

/* -1 on failure */
FN(jint, nativeCreateKeyPair)(JNIEnv *env, jobject thiz, jlong h, jint nid) {
    crypto *c = PTR(h);
    const char *curve = OBJ_nid2sn(nid);
    EVP_PKEY *key = c && curve ? EVP_EC_gen(curve) : NULL;
    if (!key) return -1;
    pthread_mutex_lock(&c->lock);
    EVP_PKEY_free(c->key);
    c->key = key;
    pthread_mutex_unlock(&c->lock);
    return 0;
}

FN(jbyteArray, nativeGetPrivateKey)(JNIEnv *env, jobject thiz, jlong h) {
    crypto *c = PTR(h);
    if (!c) return NULL;
    BIGNUM *priv = NULL;
    unsigned char b[32];
    jbyteArray a = NULL;
    pthread_mutex_lock(&c->lock);
    if (c->key && EVP_PKEY_get_bn_param(c->key, OSSL_PKEY_PARAM_PRIV_KEY, &priv) && BN_bn2binpad(priv, b, 32) == 32)
        a = to_java(env, b, 32);
    pthread_mutex_unlock(&c->lock);
    BN_clear_free(priv);
    return a;
}

/* 65 bytes, uncompressed: 04 X Y */
FN(jbyteArray, nativeGetPublicKey)(JNIEnv *env, jobject thiz, jlong h) {
    crypto *c = PTR(h);
    if (!c) return NULL;
    unsigned char b[65];
    size_t n = 0;
    jbyteArray a = NULL;
    pthread_mutex_lock(&c->lock);
    if (c->key && EVP_PKEY_get_octet_string_param(c->key, OSSL_PKEY_PARAM_ENCODED_PUBLIC_KEY, b, sizeof b, &n))
        a = to_java(env, b, n);
    pthread_mutex_unlock(&c->lock);
    return a;
}

/* The shared secret's X (32 bytes) with the peer's key (33 compressed or 65 uncompressed bytes);
 * null when the key is not a point of the curve. */
FN(jbyteArray, nativeECDH)(JNIEnv *env, jobject thiz, jlong h, jbyteArray peer_key) {
    crypto *c = PTR(h);
    if (!c || !peer_key) return NULL;
    jsize len = (*env)->GetArrayLength(env, peer_key);
    if (len != 33 && len != 65) return NULL;
    unsigned char pub[65], secret[66];
    (*env)->GetByteArrayRegion(env, peer_key, 0, len, (jbyte *)pub);
    char group[64];
    size_t n = 0;
    jbyteArray a = NULL;
    EVP_PKEY *peer = NULL;
    EVP_PKEY_CTX *from = NULL, *derive = NULL;
    OSSL_PARAM_BLD *bld = NULL;
    OSSL_PARAM *params = NULL;
    pthread_mutex_lock(&c->lock);
    if (c->key && EVP_PKEY_get_utf8_string_param(c->key, OSSL_PKEY_PARAM_GROUP_NAME, group, sizeof group, NULL)
        && (bld = OSSL_PARAM_BLD_new())
        && OSSL_PARAM_BLD_push_utf8_string(bld, OSSL_PKEY_PARAM_GROUP_NAME, group, 0)
        && OSSL_PARAM_BLD_push_octet_string(bld, OSSL_PKEY_PARAM_PUB_KEY, pub, len)
        && (params = OSSL_PARAM_BLD_to_param(bld))
        && (from = EVP_PKEY_CTX_new_from_name(NULL, "EC", NULL))
        && EVP_PKEY_fromdata_init(from) > 0
        && EVP_PKEY_fromdata(from, &peer, EVP_PKEY_PUBLIC_KEY, params) > 0
        && (derive = EVP_PKEY_CTX_new(c->key, NULL))
        && EVP_PKEY_derive_init(derive) > 0
        && EVP_PKEY_derive_set_peer(derive, peer) > 0
        && EVP_PKEY_derive(derive, NULL, &n) > 0 && n <= sizeof secret
        && EVP_PKEY_derive(derive, secret, &n) > 0)
        a = to_java(env, secret, n);
    pthread_mutex_unlock(&c->lock);
    EVP_PKEY_CTX_free(derive);
    EVP_PKEY_CTX_free(from);
    EVP_PKEY_free(peer);
    OSSL_PARAM_free(params);
    OSSL_PARAM_BLD_free(bld);
    return a;
}
