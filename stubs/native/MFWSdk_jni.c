/*
 * Stand-in for libMFWSdk_jni.so, the JNI bridge of the video call SDK (com.rallavex.mfw.sdk and .android).
 * No media engine: it plays nothing and sends no media. It keeps the SIP side's events: each goes
 * to the PLCM_MFW_EventQ given to InitializeJNI (AppendEvent, then Notify) from the engine's own
 * thread, and the PLCM_MFW_Event getters read that event's values:
 *   RegisterClient(list)  -> registration success (1) for SIP_UserName@SIP_Domain of the list
 *   PlaceCall             -> trying (5), ringing (6), and RING_MS later connected (13), with the
 *                            handle it wrote to the call, the address called and the call mode
 *   AnswerCall            -> connected (12) in the mode answered
 *   TerminateCall         -> call closed (8), reason "HANGUP" (a connect still to come is dropped)
 * An incoming call: a file named incoming_call in the app path (SetAppPath) holding
 * "<peer> <mode>" (mode 0 video, 1 voice) is read, deleted, and posted as an incoming call (4).
 * InstallLicenseKey refuses every key (no licence server here): the core's last error code
 * becomes PLCM_MFW_ERR_GENERIC (-17). Init calls hand out a fresh handle and report success (0);
 * every other call reports 0/false/empty; key/value lists keep their values in a small table so
 * what is set can be read back.
 */
#include <jni.h>
#include <pthread.h>
#include <stddef.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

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

static const char *kv_get(int list, int key) {
    int i;
    for (i = 0; i < kv_count; i++) if (kv[i].list == list && kv[i].key == key) return kv[i].value;
    return "";
}

/* The engine: events waiting to be posted, the events posted (read by the getters until freed)
 * and the calls it knows. */
#define RING_MS 2000
#define KEY_SIP_USERNAME 5   /* PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName */
#define KEY_SIP_DOMAIN 6     /* PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain */
#define EV_MAX 256
#define CALL_MAX 64

typedef struct { int used; long long due, seq; int handle, type, call, mode; char peer[256], reason[32], regid[256]; } event_t;
static event_t pending[EV_MAX], posted[EV_MAX];
static struct { int handle, mode; char peer[256]; } calls[CALL_MAX];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static jobject queue, core;
static jclass event_class;
static char app_path[512];
static int engine_started;
static long long next_seq;

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void copy(char *to, size_t size, const char *from) {
    strncpy(to, from != NULL ? from : "", size - 1);
    to[size - 1] = 0;
}

static void remember_call(int handle, const char *peer, int mode) {
    int i = handle % CALL_MAX;
    pthread_mutex_lock(&lock);
    calls[i].handle = handle; calls[i].mode = mode; copy(calls[i].peer, sizeof calls[i].peer, peer);
    pthread_mutex_unlock(&lock);
}

/* Queues an event for the engine thread, delay_ms from now (in order of scheduling); call -1 for none. */
static void schedule(int type, int call, const char *peer, int mode, const char *reason, const char *regid, int delay_ms) {
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < EV_MAX && pending[i].used; i++) { }
    if (i < EV_MAX) {
        event_t *e = &pending[i];
        e->used = 1; e->due = now_ms() + delay_ms; e->seq = ++next_seq; e->handle = 0; e->type = type; e->call = call; e->mode = mode;
        copy(e->peer, sizeof e->peer, peer); copy(e->reason, sizeof e->reason, reason); copy(e->regid, sizeof e->regid, regid);
    }
    pthread_mutex_unlock(&lock);
}

/* The same event for a known call, with its peer and mode. */
static void schedule_call(int type, int call, int mode, const char *reason, int delay_ms) {
    char peer[256];
    pthread_mutex_lock(&lock);
    copy(peer, sizeof peer, calls[call % CALL_MAX].handle == call ? calls[call % CALL_MAX].peer : "");
    if (mode < 0) mode = calls[call % CALL_MAX].handle == call ? calls[call % CALL_MAX].mode : 0;
    pthread_mutex_unlock(&lock);
    schedule(type, call, peer, mode, reason, "", delay_ms);
}

/* The posted event behind a PLCM_MFW_Event, or an empty one once freed. */
static event_t lookup(JNIEnv *env, jobject self) {
    static event_t none = { 0, 0, 0, 0, 0, -1, 0, "", "", "" };
    event_t e = none;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "mEventHandle", "I");
    int h = (*env)->GetIntField(env, self, f);
    pthread_mutex_lock(&lock);
    if (h != 0 && posted[h % EV_MAX].used && posted[h % EV_MAX].handle == h) e = posted[h % EV_MAX];
    pthread_mutex_unlock(&lock);
    return e;
}

/* Posts one due event through the queue: a new PLCM_MFW_Event of the core, AppendEvent, Notify. */
static void post(JNIEnv *env, event_t *e) {
    jobject q, c, ev;
    jclass qc;
    pthread_mutex_lock(&lock);
    q = queue != NULL ? (*env)->NewLocalRef(env, queue) : NULL;
    c = core != NULL ? (*env)->NewLocalRef(env, core) : NULL;
    e->handle = fresh_handle();
    posted[e->handle % EV_MAX] = *e;
    pthread_mutex_unlock(&lock);
    if (q == NULL || c == NULL) return;
    ev = (*env)->NewObject(env, event_class, (*env)->GetMethodID(env, event_class, "<init>", "(Lcom/rallavex/mfw/sdk/PLCM_MFW_CoreHandle;)V"), c);
    if (ev != NULL) {
        (*env)->SetIntField(env, ev, (*env)->GetFieldID(env, event_class, "mEventHandle", "I"), e->handle);
        qc = (*env)->GetObjectClass(env, q);
        (*env)->CallVoidMethod(env, q, (*env)->GetMethodID(env, qc, "AppendEvent", "(Lcom/rallavex/mfw/sdk/PLCM_MFW_Event;)V"), ev);
        if (!(*env)->ExceptionCheck(env)) (*env)->CallVoidMethod(env, q, (*env)->GetMethodID(env, qc, "Notify", "()V"));
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
    (*env)->DeleteLocalRef(env, q); (*env)->DeleteLocalRef(env, c);
    if (ev != NULL) (*env)->DeleteLocalRef(env, ev);
}

/* An incoming call from the file incoming_call of the app path ("<peer> <mode>"). */
static void check_incoming(void) {
    char path[600], peer[256];
    int mode = 0, call;
    FILE *f;
    pthread_mutex_lock(&lock);
    snprintf(path, sizeof path, "%s/incoming_call", app_path);
    pthread_mutex_unlock(&lock);
    if (path[0] != '/' || strcmp(path, "/incoming_call") == 0) return; /* no app path yet */
    f = fopen(path, "r");
    if (f == NULL) return;
    peer[0] = 0;
    if (fscanf(f, "%255s %d", peer, &mode) < 1) peer[0] = 0;
    fclose(f);
    unlink(path);
    if (peer[0] == 0) return;
    call = fresh_handle();
    remember_call(call, peer, mode);
    schedule(4, call, peer, mode, "", "", 0);
}

static void *engine(void *arg) {
    JNIEnv *env;
    struct timespec tick = { 0, 50 * 1000000 };
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        int i, found;
        event_t e;
        do {
            found = 0;
            pthread_mutex_lock(&lock);
            for (i = 0; i < EV_MAX; i++) {
                if (pending[i].used && pending[i].due <= now_ms() && (!found || pending[i].due < e.due || (pending[i].due == e.due && pending[i].seq < e.seq))) { e = pending[i]; found = i + 1; }
            }
            if (found) pending[found - 1].used = 0;
            pthread_mutex_unlock(&lock);
            if (found) post(env, &e);
        } while (found);
        check_incoming();
        nanosleep(&tick, NULL);
    }
    return NULL;
}

/* Takes the queue and core of a new InitializeJNI; events still waiting for the old one are dropped. */
static void start_engine(JNIEnv *env, jobject self, jobject q) {
    pthread_t t;
    jclass c = (*env)->FindClass(env, "com/rallavex/mfw/sdk/PLCM_MFW_Event");
    pthread_mutex_lock(&lock);
    if (queue != NULL) (*env)->DeleteGlobalRef(env, queue);
    if (core != NULL) (*env)->DeleteGlobalRef(env, core);
    queue = q != NULL ? (*env)->NewGlobalRef(env, q) : NULL;
    core = (*env)->NewGlobalRef(env, self);
    if (event_class == NULL) event_class = (*env)->NewGlobalRef(env, c);
    memset(pending, 0, sizeof pending);
    app_path[0] = 0;
    pthread_mutex_unlock(&lock);
    if (!engine_started) {
        engine_started = 1;
        (*env)->GetJavaVM(env, &vm);
        pthread_create(&t, NULL, engine, NULL);
        pthread_detach(t);
    }
}

/* com.rallavex.mfw.sdk.mfwsdk */
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_InitializeJNI(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3) { set_int_field(env, self, "mCoreHandle", fresh_handle()); start_engine(env, self, a0); return 0; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_GetVersion(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "0.0.0-stub"); }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_Log(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT jobject JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_CreateKVList(JNIEnv *env, jclass cls) { jobject l = new_object(env, "com/rallavex/mfw/sdk/PLCM_MFW_KVList"); if (l != NULL) kv_handle(env, l); return l; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_DestroyKVList(JNIEnv *env, jclass cls, jobject a0) { }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetAppPath(JNIEnv *env, jobject self, jstring a0) { const char *s = (*env)->GetStringUTFChars(env, a0, NULL);
    pthread_mutex_lock(&lock); copy(app_path, sizeof app_path, s); pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, a0, s); return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetVideoDeviceNative(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_SetAudioDevice(JNIEnv *env, jobject self, jstring a0, jstring a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_EnumerateDevicesNative(JNIEnv *env, jobject self, jint a0, jobjectArray a1, jobject a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_RegisterClient(JNIEnv *env, jobject self, jobject a0) { int h = kv_handle(env, a0); char regid[256];
    snprintf(regid, sizeof regid, "%s@%s", kv_get(h, KEY_SIP_USERNAME), kv_get(h, KEY_SIP_DOMAIN));
    schedule(1, -1, "", 0, "", regid, 0); return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_UnRegisterClient(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_InstallLicenseKey(JNIEnv *env, jobject self, jstring a0) { set_int_field(env, self, "errorCode", -17); }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StartPlayAlert(JNIEnv *env, jobject self, jstring a0, jboolean a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_StopPlayAlert(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_FreeEvent(JNIEnv *env, jobject self, jobject a0) { int h; if (a0 == NULL) return;
    h = (*env)->GetIntField(env, a0, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, a0), "mEventHandle", "I"));
    pthread_mutex_lock(&lock); if (posted[h % EV_MAX].handle == h) posted[h % EV_MAX].used = 0; pthread_mutex_unlock(&lock); }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_UpdateConfig(JNIEnv *env, jobject self, jobject a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_PlaceCall(JNIEnv *env, jobject self, jobject a0, jstring a1, jint a2, jobject a3, jobject a4) { int h = fresh_handle(); const char *s = (*env)->GetStringUTFChars(env, a1, NULL);
    remember_call(h, s, a2); (*env)->ReleaseStringUTFChars(env, a1, s);
    set_int_field(env, a0, "mCallHandle", h);
    schedule_call(5, h, -1, "", 0); schedule_call(6, h, -1, "", 0); schedule_call(13, h, -1, "", RING_MS); return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_AnswerCall(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) { schedule_call(12, a0, a1, "", 0); return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_RejectCall(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_TerminateCall(JNIEnv *env, jobject self, jint a0) { int i;
    pthread_mutex_lock(&lock); for (i = 0; i < EV_MAX; i++) if (pending[i].used && pending[i].call == a0) pending[i].used = 0; pthread_mutex_unlock(&lock);
    schedule_call(8, a0, -1, "HANGUP", 0); return 0; }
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
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCallMode(JNIEnv *env, jobject self) { return lookup(env, self).mode; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetRegId(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, lookup(env, self).regid); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetSipCallId(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPeerName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, lookup(env, self).peer); }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCertFailReason(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCertConfirmId(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetTalkingStatus(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetPlugStatus(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetEventType(JNIEnv *env, jobject self) { return lookup(env, self).type; }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCalleeDisplayName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCallerDisplayName(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetReasonText(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, lookup(env, self).reason); }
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
JNIEXPORT jint JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_GetCallHandleValue(JNIEnv *env, jobject self) { return lookup(env, self).call; }

/* com.rallavex.mfw.sdk.android.mfwAudioTrack */
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwAudioTrack_onMarkerReached(JNIEnv *env, jobject self, jobject a0) { }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwAudioTrack_onPeriodicNotification(JNIEnv *env, jobject self, jobject a0) { }

/* com.rallavex.mfw.sdk.android.mfwCameraAndroid */
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwCameraAndroid_onPreviewSize(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_rallavex_mfw_sdk_android_mfwCameraAndroid_onPreviewFrameNative(JNIEnv *env, jobject self, jbyteArray a0, jobject a1) { }
