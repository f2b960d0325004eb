/*
 * Stand-in for libglmap.so, the OpenGL indoor map engine behind com.taobao.aliglmap (JniGLMap, SearchCore).
 * It draws nothing and holds no map: loads succeed (0), searches find nothing (empty lists),
 * the scale is 1, screen points and states are null, the tag map is an empty array.
 */
#include <jni.h>
#include <stddef.h>

/* An empty array of the named element class, or null when that class is not there. */
static jobjectArray empty_array(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    if (c == NULL) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObjectArray(env, 0, c, NULL);
}

/* A new object of the named class through its no-argument constructor, or null. */
static jobject new_object(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    jmethodID init;
    if (c == NULL) { (*env)->ExceptionClear(env); return NULL; }
    init = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (init == NULL) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObject(env, c, init);
}

/* com.taobao.aliglmap.mapview.JniGLMap */
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadColorConf(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadOutdoorKey(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeInitEngine(JNIEnv *env, jclass cls, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeRender(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetFollowingMode(JNIEnv *env, jclass cls, jint a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeCloseEngine(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataJsonWithBytes(JNIEnv *env, jclass cls, jbyteArray a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataBinWithBytes(JNIEnv *env, jclass cls, jbyteArray a0) { }
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataShapeFilePath(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataStr(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataWithKey(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetCoordOnScreen(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jint a2, jdouble a3) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGraphPoint2POI(JNIEnv *env, jclass cls, jdouble a0, jdouble a1) { return NULL; }
JNIEXPORT jobjectArray JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetTagMap(JNIEnv *env, jclass cls) { return empty_array(env, "com/taobao/aliglmap/mapview/PoiMapCell"); }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetRotationZ(JNIEnv *env, jclass cls, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetTranslation(JNIEnv *env, jclass cls, jfloat a0, jfloat a1) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetSegments(JNIEnv *env, jclass cls, jobjectArray a0, jint a1, jint a2) { }
JNIEXPORT jdouble JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetFixHeight(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jint a2) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetScale(JNIEnv *env, jclass cls, jfloat a0) { }
JNIEXPORT jfloat JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetScale(JNIEnv *env, jclass cls) { return 1.0f; }
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadCachedMapDataKey(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeUpdateLoc(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jint a2) { }
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetViewPortToLocationX(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jdouble a2) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetMagnetic(JNIEnv *env, jclass cls, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_setPathData(JNIEnv *env, jclass cls, jobject a0, jint a1, jint a2, jint a3) { }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_saveState(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_restoreState(JNIEnv *env, jclass cls, jobject a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_setPathsData(JNIEnv *env, jclass cls, jobject a0, jint a1) { }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetFloorInfo(JNIEnv *env, jclass cls) { return new_object(env, "java/util/ArrayList"); }
JNIEXPORT jfloat JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeConvertPixelsToMeters(JNIEnv *env, jclass cls, jint a0) { return (jfloat) a0 / 10.0f; }
JNIEXPORT jstring JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetMapDataVersion(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetPrecisionRange(JNIEnv *env, jclass cls, jfloat a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }

/* com.taobao.aliglmap.mapcore.SearchCore */
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_setPOITypeString(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_setAliasString(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_getPOIKeys(JNIEnv *env, jclass cls, jstring a0) { return new_object(env, "java/util/ArrayList"); }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_search(JNIEnv *env, jclass cls, jstring a0) { return new_object(env, "java/util/ArrayList"); }
JNIEXPORT jstring JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_graphPoint2NearestPOIStr(JNIEnv *env, jclass cls, jobject a0) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_graphPoint2NearestPOI(JNIEnv *env, jclass cls, jobject a0) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_getPOIByPoiId(JNIEnv *env, jclass cls, jstring a0) { return new_object(env, "java/util/ArrayList"); }
