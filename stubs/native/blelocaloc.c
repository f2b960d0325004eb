/*
 * Stand-in for libblelocaloc.so, the indoor (Bluetooth) positioning engine behind com.taobao.mteam.localoc.LocalLocation.
 * The fingerprint data (nativeLoadMap) is the data files' form (<build>.convert, localdatafile):
 * a 12-byte head ("BLEFP", 3 zero bytes, the version as 32-bit little-endian), then one known
 * beacon a line: "<beacon id> <longitude> <latitude> <floor>". A scan is
 * "id#rssi$id#rssi..." (nativeUpdateScan keeps the last one until nativeStop or nativeClear;
 * nativeCalcLocation takes its own or, when empty, that one). The position is the places of the three strongest known beacons seen,
 * weighted by signal, on the floor of the strongest; null when no known beacon is seen.
 * Steps, sensors and angles are not used: those calls succeed (0), angles are 0, no fingerprints
 * are stored (empty FingerInfo[]).
 */
#include <jni.h>
#include <stddef.h>
#include <stdio.h>
#include <string.h>

#define MAX_BEACONS 256
#define MAX_SEEN 64

typedef struct { char id[40]; double lon, lat; int floor; } beacon;
typedef struct { char id[40]; double rssi; } reading;

static beacon beacons[MAX_BEACONS];
static int beacon_count = 0;
static reading last_scan[MAX_SEEN];
static int last_scan_count = 0;

/* Reads "id#rssi$id#rssi..." into out; returns how many were read. */
static int parse_scan(const char *s, reading *out) {
    int n = 0;
    while (s != NULL && *s != '\0' && n < MAX_SEEN) {
        const char *end = strchr(s, '$');
        const char *hash = strchr(s, '#');
        size_t len = end == NULL ? strlen(s) : (size_t)(end - s);
        if (hash != NULL && hash < s + len && (size_t)(hash - s) < sizeof(out[n].id)) {
            memcpy(out[n].id, s, hash - s);
            out[n].id[hash - s] = '\0';
            if (sscanf(hash + 1, "%lf", &out[n].rssi) == 1) {
                n++;
            }
        }
        s = end == NULL ? NULL : end + 1;
    }
    return n;
}

static const beacon *find_beacon(const char *id) {
    for (int i = 0; i < beacon_count; i++) {
        if (strcmp(beacons[i].id, id) == 0) return &beacons[i];
    }
    return NULL;
}

static jint load_map(JNIEnv *env, jstring path) {
    if (path == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return -1;
    char head[12];
    if (fread(head, 1, sizeof head, f) != sizeof head || memcmp(head, "BLEFP", 5) != 0) { fclose(f); return -1; }
    beacon_count = 0;
    char line[256];
    while (fgets(line, sizeof line, f) != NULL && beacon_count < MAX_BEACONS) {
        beacon *b = &beacons[beacon_count];
        if (sscanf(line, "%39s %lf %lf %d", b->id, &b->lon, &b->lat, &b->floor) == 4) {
            beacon_count++;
        }
    }
    fclose(f);
    return 0;
}

static jobject calc_location(JNIEnv *env, jstring bits) {
    reading seen[MAX_SEEN];
    int n = 0;
    if (bits != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, bits, NULL);
        n = parse_scan(s, seen);
        (*env)->ReleaseStringUTFChars(env, bits, s);
    }
    if (n == 0) {
        n = last_scan_count;
        memcpy(seen, last_scan, n * sizeof(reading));
    }
    /* the three strongest known beacons, strongest first */
    const beacon *best[3] = {NULL, NULL, NULL};
    double best_rssi[3] = {0, 0, 0};
    for (int i = 0; i < n; i++) {
        const beacon *b = find_beacon(seen[i].id);
        if (b == NULL) continue;
        for (int k = 0; k < 3; k++) {
            if (best[k] == NULL || seen[i].rssi > best_rssi[k]) {
                for (int j = 2; j > k; j--) { best[j] = best[j - 1]; best_rssi[j] = best_rssi[j - 1]; }
                best[k] = b;
                best_rssi[k] = seen[i].rssi;
                break;
            }
        }
    }
    if (best[0] == NULL) return NULL;
    double x = 0, y = 0, sum = 0;
    for (int k = 0; k < 3 && best[k] != NULL; k++) {
        if (best[k]->floor != best[0]->floor) continue;
        double w = 1.0 / (best_rssi[k] * best_rssi[k] + 1.0); /* stronger (nearer 0 dBm) weighs more */
        x += best[k]->lon * w;
        y += best[k]->lat * w;
        sum += w;
    }
    jclass c = (*env)->FindClass(env, "com/taobao/mteam/localoc/Point");
    if (c == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(DDIDI)V");
    return (*env)->NewObject(env, c, init, x / sum, y / sum, (jint)best[0]->floor, -best_rssi[0], (jint)1);
}

/* An empty array of the named element class, or null when that class is not there. */
static jobjectArray empty_array(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    if (c == NULL) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObjectArray(env, 0, c, NULL);
}

/* com.taobao.mteam.localoc.LocalLocation */
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStart(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStop(JNIEnv *env, jobject self) { last_scan_count = 0; return 0; }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeDestroy(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateScan(JNIEnv *env, jobject self, jstring a0) {
    if (a0 == NULL) return -1;
    const char *s = (*env)->GetStringUTFChars(env, a0, NULL);
    last_scan_count = parse_scan(s, last_scan);
    (*env)->ReleaseStringUTFChars(env, a0, s);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeUpdateStep(JNIEnv *env, jobject self, jint a0, jdouble a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeLoadMap(JNIEnv *env, jobject self, jstring a0) { return load_map(env, a0); }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeReLoadMap(JNIEnv *env, jobject self, jstring a0) { return load_map(env, a0); }
JNIEXPORT jobject JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeCalcLocation__Ljava_lang_String_2(JNIEnv *env, jobject self, jstring a0) { return calc_location(env, a0); }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeInit(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeAddLayer(JNIEnv *env, jobject self, jint a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jint a5, jint a6) { return 0; }
JNIEXPORT jint JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeStoreData(JNIEnv *env, jobject self, jstring a0, jint a1, jobjectArray a2) { return 0; }
JNIEXPORT jobject JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeCalcLocation__Ljava_lang_String_2I(JNIEnv *env, jobject self, jstring a0, jint a1) { return calc_location(env, a0); }
JNIEXPORT void JNICALL Java_com_taobao_mteam_localoc_LocalLocation_nativeClear(JNIEnv *env, jobject self) { last_scan_count = 0; }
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
