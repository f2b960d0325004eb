/*
 * Stand-in for libblelocaloc.so, the indoor (Bluetooth) positioning engine behind com.taobao.mteam.localoc.LocalLocation.
 * No radio and no fingerprint data here: every call succeeds (0), no position is found (null),
 * no fingerprints are stored (empty FingerInfo[]), angles are 0.
 */
#include <jni.h>
#include <stddef.h>

/* An empty array of the named element class, or null when that class is not there. */
static jobjectArray empty_array(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    if (c == NULL) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObjectArray(env, 0, c, NULL);
}

/* com.taobao.mteam.localoc.LocalLocation */
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStart(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStop(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeDestroy(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateScan(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateStep(JNIEnv *env, jobject self, jint a0, jdouble a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeLoadMap(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeReLoadMap(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jobject JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeCalcLocation__Ljava_lang_String_2(JNIEnv *env, jobject self, jstring a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeInit(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeAddLayer(JNIEnv *env, jobject self, jint a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jint a5, jint a6) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStoreData(JNIEnv *env, jobject self, jstring a0, jint a1, jobjectArray a2) { return 0; }
JNIEXPORT jobject JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeCalcLocation__Ljava_lang_String_2I(JNIEnv *env, jobject self, jstring a0, jint a1) { return NULL; }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeClear(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeDelStoreData(JNIEnv *env, jobject self, jstring a0, jint a1, jobject a2, jobject a3) { return 0; }
JNIEXPORT jstring JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeGetDebugString(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeEnablePressure(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdatePressure(JNIEnv *env, jobject self, jfloat a0) { }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeReback(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeReinit(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeMatFilter(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6, jfloat a7, jfloat a8, jfloat a9, jfloat a10, jfloat a11, jfloat a12) { }
JNIEXPORT jfloat JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeGetFilterAngle(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jobjectArray JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeReadAllData(JNIEnv *env, jobject self, jstring a0) { return empty_array(env, "com/taobao/mteam/localoc/FingerInfo"); }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeSetLayerConnect(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateOutDoor(JNIEnv *env, jobject self, jdouble a0, jdouble a1, jdouble a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStartAngleFilterSquare(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStopAngleFilterSquare(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateMag(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jdouble a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateGyro(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jdouble a3) { return 0; }
JNIEXPORT jdouble JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeGetCurrentAngleFilterSquare(JNIEnv *env, jobject self, jdouble a0, jdouble a1, jdouble a2) { return 0; }
