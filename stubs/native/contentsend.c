/*
 * Stand-in for libcontentsend.so, the screen-content capture behind com.rallavex.mfw.contentsend.ContentSendJNI.
 * It captures nothing: getContentBuffer reports no frame (0), so nothing is sent.
 */
#include <jni.h>
#include <stddef.h>

/* com.rallavex.mfw.contentsend.ContentSendJNI */
JNIEXPORT void JNICALL Java_com_rallavex_mfw_contentsend_ContentSendJNI_unInitContentSend(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_contentsend_ContentSendJNI_setContentType(JNIEnv *env, jclass cls, jint a0) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_contentsend_ContentSendJNI_getContentBuffer(JNIEnv *env, jclass cls, jobject a0, jint a1) { return 0; }
