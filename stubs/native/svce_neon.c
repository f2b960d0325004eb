/*
 * Stand-in for libsvce_neon.so, the SVC video encoder (NEON build) of the video SDK (com.rallavex.mfw.sdk.mfwsdk loads it before libMFWSdk_jni.so).
 * The Java side calls nothing in it directly; the JNI bridge (MFWSdk_jni.c) answers every native
 * method, so this library only has to load.
 */
#include <jni.h>
#include <stddef.h>

/* Nothing to export: loading is all the Java side does with this library. */
int svce_neon_stub_loaded = 1;
