/*
 * Stand-in for libMFWSdk.so, the video SDK core of the video SDK (com.rallavex.mfw.sdk.mfwsdk loads it before libMFWSdk_jni.so).
 * The Java side calls nothing in it directly; the JNI bridge (MFWSdk_jni.c) answers every native
 * method, so this library only has to load.
 */
#include <jni.h>
#include <stddef.h>

/* Nothing to export: loading is all the Java side does with this library. */
int MFWSdk_stub_loaded = 1;
