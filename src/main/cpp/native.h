/* Shared by the JNI glue of native-lib: handle conversion, array checks and the log that reaches
 * LogNative once the SDK has switched it on (LogNative.setNativeLogSwitch). */
#ifndef CYLANIA_NATIVE_H
#define CYLANIA_NATIVE_H

#include <jni.h>
#include <stdint.h>

#define PTR(h) ((void *)(intptr_t)(h))
#define HANDLE(p) ((jlong)(intptr_t)(p))

/* Android log priorities, as LogNative.log takes them. */
enum { LOG_D = 3, LOG_I = 4, LOG_W = 5, LOG_E = 6 };

/* Logs through LogNative.log when the switch is on; only on a thread that entered from Java. */
void nlog(JNIEnv *env, int prio, const char *tag, const char *fmt, ...)
    __attribute__((format(printf, 4, 5)));
/* Logs through LogNative.logInterval: at most once per interval_ms for the id. */
void nlog_interval(JNIEnv *env, const char *tag, const char *id, int interval_ms, const char *fmt, ...)
    __attribute__((format(printf, 5, 6)));

/* 1 when [off, off+len) lies inside the Java array (a null array holds nothing). */
static inline int in_array(JNIEnv *env, jarray a, jint off, jint len) {
    return a && off >= 0 && len >= 0 && (jlong)off + len <= (*env)->GetArrayLength(env, a);
}

#endif
