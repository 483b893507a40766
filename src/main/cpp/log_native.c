/* LogNative (ai.velmerel.sdk.debug): the switch for native logging and the calls back into
 * LogNative.log / logInterval. The class is cached as a global ref from the switch call, so the
 * sandbox's own LogNative is the one called. */
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include "native.h"

static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;
static jclass log_class;
static jmethodID log_mid, interval_mid;
static volatile int log_on;

JNIEXPORT void JNICALL
Java_ai_velmerel_sdk_debug_LogNative_setNativeLogSwitch(JNIEnv *env, jclass cls, jint on) {
    pthread_mutex_lock(&log_lock);
    if (!log_class) {
        log_mid = (*env)->GetStaticMethodID(env, cls, "log", "(ILjava/lang/String;Ljava/lang/String;)V");
        interval_mid = log_mid ? (*env)->GetStaticMethodID(env, cls, "logInterval",
                "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V") : NULL;
        if (interval_mid) log_class = (*env)->NewGlobalRef(env, cls);
        else (*env)->ExceptionClear(env);
    }
    log_on = on != 0;
    pthread_mutex_unlock(&log_lock);
}

static void call_log(JNIEnv *env, const char *tag, const char *id, int prio_or_ms, const char *fmt, va_list ap) {
    if (!log_on || !log_class || (*env)->ExceptionCheck(env)) return;
    char msg[512];
    vsnprintf(msg, sizeof msg, fmt, ap);
    jstring jtag = (*env)->NewStringUTF(env, tag);
    jstring jmsg = (*env)->NewStringUTF(env, msg);
    jstring jid = id ? (*env)->NewStringUTF(env, id) : NULL;
    if (jtag && jmsg && (!id || jid)) {
        if (id) (*env)->CallStaticVoidMethod(env, log_class, interval_mid, jtag, jid, prio_or_ms, jmsg);
        else (*env)->CallStaticVoidMethod(env, log_class, log_mid, prio_or_ms, jtag, jmsg);
    }
    /* a failing log never breaks the caller */
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (jtag) (*env)->DeleteLocalRef(env, jtag);
    if (jmsg) (*env)->DeleteLocalRef(env, jmsg);
    if (jid) (*env)->DeleteLocalRef(env, jid);
}

void nlog(JNIEnv *env, int prio, const char *tag, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    call_log(env, tag, NULL, prio, fmt, ap);
    va_end(ap);
}

void nlog_interval(JNIEnv *env, const char *tag, const char *id, int interval_ms, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    call_log(env, tag, id, interval_ms, fmt, ap);
    va_end(ap);
}
