/*
 * Stand-in for libMFWSdk_jni.so, the JNI bridge of the video call SDK (com.rallavex.mfw.sdk and .android).
 * No media engine: it places no real call, plays nothing and sends no event. Init calls hand out
 * a fresh handle and report success (0); every other call reports 0/false/empty; key/value
 * lists keep their values in a small table so what is set can be read back.
 */
#include <jni.h>
#include <stddef.h>
#include <string.h>

/* A new object of the named class through its no-argument constructor, or null. */
static jobject new_object(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    jmethodID init;
    if (c == NULL) { (*env)->ExceptionClear(env); return NULL; }
    init = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (init == NULL) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObject(env, c, init);
}

/* Handles for init calls, and a small key/value table for PLCM_MFW_KVList. */
static int next_handle = 0;
static int fresh_handle(void) { return __sync_add_and_fetch(&next_handle, 1); }

#define KV_MAX 256
static struct { int list; int key; char value[256]; } kv[KV_MAX];
static int kv_count = 0;

static int kv_handle(JNIEnv *env, jobject list) {
    jclass c = (*env)->GetObjectClass(env, list);
    jfieldID f = (*env)->GetFieldID(env, c, "mKvHandle", "I");
    int h = (*env)->GetIntField(env, list, f);
    if (h == 0) { h = fresh_handle(); (*env)->SetIntField(env, list, f, h); }
    return h;
}

static void set_int_field(JNIEnv *env, jobject o, const char *name, int v) {
    jfieldID f;
    if (o == NULL) return;
    f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    if (f == NULL) { (*env)->ExceptionClear(env); return; }
    (*env)->SetIntField(env, o, f, v);
}

/* com.rallavex.mfw.sdk.mfwsdk */
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_InitializeJNI(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3) { set_int_field(env, self, "mCoreHandle", fresh_handle()); return 0; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetVersion(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "0.0.0-stub"); }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_Log(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT jobject JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_CreateKVList(JNIEnv *env, jclass cls) { jobject l = new_object(env, "com/rallavex/mfw/sdk/PLCM_MFW_KVList"); if (l != NULL) kv_handle(env, l); return l; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_DestroyKVList(JNIEnv *env, jclass cls, jobject a0) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetAppPath(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetVideoDeviceNative(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetAudioDevice(JNIEnv *env, jobject self, jstring a0, jstring a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_EnumerateDevicesNative(JNIEnv *env, jobject self, jint a0, jobjectArray a1, jobject a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_RegisterClient(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_UnRegisterClient(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_InstallLicenseKey(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StartPlayAlert(JNIEnv *env, jobject self, jstring a0, jboolean a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StopPlayAlert(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_FreeEvent(JNIEnv *env, jobject self, jobject a0) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_UpdateConfig(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_PlaceCall(JNIEnv *env, jobject self, jobject a0, jstring a1, jint a2, jobject a3, jobject a4) { set_int_field(env, a0, "mCallHandle", fresh_handle()); return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_AnswerCall(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_RejectCall(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_TerminateCall(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_ChangeCallMode(JNIEnv *env, jobject self, jint a0, jint a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_Hold(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_Resume(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_MuteMic(JNIEnv *env, jobject self, jint a0, jboolean a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_MuteSpeaker(JNIEnv *env, jobject self, jboolean a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_MuteLocalVideo(JNIEnv *env, jobject self, jboolean a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetMicphoneVolume(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetSpeakerVolume(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetMicphoneVolume(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetSpeakerVolume(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SendDTMFKey(JNIEnv *env, jobject self, jint a0, jint a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SendFECCKey(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetStaticImage(JNIEnv *env, jobject self, jbyteArray a0, jint a1, jint a2, jint a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetRemoteVideoStreamNum(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_DetachStreamWnd(JNIEnv *env, jobject self, jint a0, jobject a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetContentBuffer(JNIEnv *env, jobject self, jint a0, jbyteArray a1, jint a2, jint a3, jint a4, jint a5, jint a6) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetMediaStatistics(JNIEnv *env, jobject self, jint a0, jobjectArray a1) { return 0; }
JNIEXPORT jobject JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetCallStatistics(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StartRecord(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetRecordStatus(JNIEnv *env, jobject self, jint a0, jobject a1, jobject a2, jobjectArray a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_PauseRecord(JNIEnv *env, jobject self, jint a0, jint a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_ResumeRecord(JNIEnv *env, jobject self, jint a0, jint a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StopRecord(JNIEnv *env, jobject self, jint a0, jint a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StartPlayback(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StopPlayback(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_PausePlayback(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_ResumePlayback(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetFileDuration(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetPlayPosition(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetPlayPosition(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StopContent(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StartCamera(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StopCamera(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetPreferencesCapabilities(JNIEnv *env, jobject self, jstring a0, jobject a1) { return 0; }
JNIEXPORT jobject JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetSupportedCapabilities(JNIEnv *env, jobject self, jobject a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetCapabilitiesToEnable(JNIEnv *env, jobject self, jstring a0, jobject a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetCertificateChoice(JNIEnv *env, jobject self, jstring a0, jint a1, jint a2) { return 0; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_Destroy(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetRotationAngleToMP(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetVideoRotationAngleNative(JNIEnv *env, jobject self, jint a0) { return 0; }

/* com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle */
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1CoreHandle_StartPlayAlert(JNIEnv *env, jobject self, jobject a0, jstring a1, jboolean a2, jint a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1CoreHandle_SetStreamWnd(JNIEnv *env, jobject self, jint a0, jobject a1, jobject a2, jobject a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1CoreHandle_StartContent(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1CoreHandle_StartBFCPContent(JNIEnv *env, jobject self, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1CoreHandle_ResizeStreamWnd(JNIEnv *env, jobject self, jint a0, jobject a1, jobject a2, jobject a3) { return 0; }

/* com.rallavex.mfw.sdk.PLCM_MFW_KVList */
JNIEXPORT jintArray JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1KVList_GetKeys(JNIEnv *env, jobject self) { int h = kv_handle(env, self), n = 0, i; jint keys[KV_MAX]; jintArray a;
    for (i = 0; i < kv_count; i++) if (kv[i].list == h) keys[n++] = kv[i].key;
    a = (*env)->NewIntArray(env, n); (*env)->SetIntArrayRegion(env, a, 0, n, keys); return a; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1KVList_GetValue(JNIEnv *env, jobject self, jint a0) { int h = kv_handle(env, self), i;
    for (i = 0; i < kv_count; i++) if (kv[i].list == h && kv[i].key == a0) return (*env)->NewStringUTF(env, kv[i].value);
    return NULL; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1KVList_SetValue(JNIEnv *env, jobject self, jint a0, jstring a1) { int h = kv_handle(env, self), i; const char *s;
    for (i = 0; i < kv_count; i++) if (kv[i].list == h && kv[i].key == a0) break;
    if (i == kv_count) { if (kv_count == KV_MAX) return; kv_count++; }
    kv[i].list = h; kv[i].key = a0; kv[i].value[0] = 0;
    if (a1 != NULL) { s = (*env)->GetStringUTFChars(env, a1, NULL); strncpy(kv[i].value, s, sizeof kv[i].value - 1); kv[i].value[sizeof kv[i].value - 1] = 0; (*env)->ReleaseStringUTFChars(env, a1, s); } }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1KVList_Destroy(JNIEnv *env, jobject self) { int h = kv_handle(env, self), i, j = 0;
    for (i = 0; i < kv_count; i++) if (kv[i].list != h) kv[j++] = kv[i];
    kv_count = j; }

/* com.rallavex.mfw.sdk.PLCM_MFW_Event */
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCallMode(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetRegId(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetSipCallId(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPeerName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCertFailReason(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCertConfirmId(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetTalkingStatus(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPlugStatus(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetEventType(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCalleeDisplayName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCallerDisplayName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetReasonText(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jboolean JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_IsHostNameOK(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetIceStatus(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetNetworkIpAddr(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPlaceId(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetRemoteDisplayName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetActiveSpeakerStreamId(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_IsActiveSpeaker(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetUserCode(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetRemoteVideoStreamNum(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jobject JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetTLSCertInfo(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPlugDeviceHandle(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPlugDeviceName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jobject JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetStreamWndSize(JNIEnv *env, jobject self) { return new_object(env, "com/rallavex/mfw/sdk/PLCM_MFW_WndSize"); }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetStreamId(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetViewId(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetActiveSpeakerViewId(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCallHandleValue(JNIEnv *env, jobject self) { return 0; }

/* com.rallavex.mfw.sdk.android.mfwAudioTrack */
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwAudioTrack_onMarkerReached(JNIEnv *env, jobject self, jobject a0) { }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwAudioTrack_onPeriodicNotification(JNIEnv *env, jobject self, jobject a0) { }

/* com.rallavex.mfw.sdk.android.mfwCameraAndroid */
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwCameraAndroid_onPreviewSize(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwCameraAndroid_onPreviewFrameNative(JNIEnv *env, jobject self, jbyteArray a0, jobject a1) { }
