/*
 * Stand-in for libglmap.so, the OpenGL indoor map engine behind com.taobao.aliglmap (JniGLMap, SearchCore).
 * It draws nothing. It keeps the map data it is given (onNativeLoadMapDataBinWithBytes: the
 * building's data file, from the assets or the data update), returns its floors, loads a floor by
 * its key, and searches the POIs by name, by the names the alias list gives (setAliasString) and
 * by the type names of the POI types (setPOITypeString). A plain camera (centre, zoom, the surface
 * size of initEngine) turns map points into screen points and back, so taps find POIs and markers
 * get screen places.
 *
 * The map data is text, one record a line, fields split by tabs; "#" starts a comment line:
 *   version <text>
 *   floor   <index> <name> <key>            e.g. 1 "1F" "B023B1D4BX_F1"; listed in this order
 *   poi     <id> <type> <floor index> <x> <y> <name>
 * x and y are map coordinates, the app's: arc seconds of longitude and latitude.
 * The alias list and the POI types are flat JSON objects of strings: {"alias":"POI name"} and
 * {"type code":"type name"}.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

/* Pixels an arc second spans at zoom 1, and the metres of an arc second of latitude. */
#define PIXELS_PER_SECOND 40.0
#define METRES_PER_SECOND 30.87
/* A tap hits a POI within this many pixels. */
#define TAP_PIXELS 24.0

typedef struct { int index; char *name; char *key; } Floor;
typedef struct { char *id; int type; int floor; double x; double y; char *name; } Poi;
typedef struct { char *key; char *value; } Pair;
typedef struct { Pair *items; int count; } Pairs;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *version = NULL;
static Floor *floors = NULL;
static int floorCount = 0;
static Poi *pois = NULL;
static int poiCount = 0;
static Pairs aliases = { NULL, 0 };
static Pairs types = { NULL, 0 };
/* The loaded floor's index, or -1 before a floor is loaded. */
static int currentFloor = -1;
static double centerX = 0, centerY = 0, zoom = 1;
static int width = 0, height = 0;

static char *copy(const char *s, size_t n) {
    char *c = malloc(n + 1);
    memcpy(c, s, n);
    c[n] = 0;
    return c;
}

static void clear_data(void) {
    int i;
    for (i = 0; i < floorCount; i++) { free(floors[i].name); free(floors[i].key); }
    for (i = 0; i < poiCount; i++) { free(pois[i].id); free(pois[i].name); }
    free(floors); free(pois); free(version);
    floors = NULL; pois = NULL; version = NULL;
    floorCount = poiCount = 0;
    currentFloor = -1;
}

/* Splits a line at tabs in place; returns the number of fields, at most max. */
static int split(char *line, char **fields, int max) {
    int n = 0;
    char *p = line;
    while (n < max) {
        fields[n++] = p;
        p = strchr(p, '\t');
        if (p == NULL) break;
        *p++ = 0;
    }
    return n;
}

/* Reads the map data text; the camera goes to the middle of its POIs. */
static void load_data(const char *data, size_t size) {
    char *text = copy(data, size), *line = text, *next;
    char *f[8];
    double minX = 0, maxX = 0, minY = 0, maxY = 0;
    int i, n;
    clear_data();
    for (; line != NULL; line = next) {
        next = strchr(line, '\n');
        if (next != NULL) *next++ = 0;
        n = strlen(line);
        if (n > 0 && line[n - 1] == '\r') line[n - 1] = 0;
        if (line[0] == '#' || line[0] == 0) continue;
        n = split(line, f, 8);
        if (n >= 2 && strcmp(f[0], "version") == 0) {
            version = copy(f[1], strlen(f[1]));
        } else if (n >= 4 && strcmp(f[0], "floor") == 0) {
            floors = realloc(floors, (floorCount + 1) * sizeof(Floor));
            floors[floorCount].index = atoi(f[1]);
            floors[floorCount].name = copy(f[2], strlen(f[2]));
            floors[floorCount].key = copy(f[3], strlen(f[3]));
            floorCount++;
        } else if (n >= 7 && strcmp(f[0], "poi") == 0) {
            pois = realloc(pois, (poiCount + 1) * sizeof(Poi));
            pois[poiCount].id = copy(f[1], strlen(f[1]));
            pois[poiCount].type = atoi(f[2]);
            pois[poiCount].floor = atoi(f[3]);
            pois[poiCount].x = atof(f[4]);
            pois[poiCount].y = atof(f[5]);
            pois[poiCount].name = copy(f[6], strlen(f[6]));
            poiCount++;
        }
    }
    free(text);
    for (i = 0; i < poiCount; i++) {
        if (i == 0 || pois[i].x < minX) minX = pois[i].x;
        if (i == 0 || pois[i].x > maxX) maxX = pois[i].x;
        if (i == 0 || pois[i].y < minY) minY = pois[i].y;
        if (i == 0 || pois[i].y > maxY) maxY = pois[i].y;
    }
    centerX = (minX + maxX) / 2;
    centerY = (minY + maxY) / 2;
    zoom = 1;
}

/* Appends the UTF-8 bytes of a \uXXXX escape. */
static int put_utf8(char *out, unsigned u) {
    if (u < 0x80) { out[0] = u; return 1; }
    if (u < 0x800) { out[0] = 0xC0 | (u >> 6); out[1] = 0x80 | (u & 0x3F); return 2; }
    out[0] = 0xE0 | (u >> 12); out[1] = 0x80 | ((u >> 6) & 0x3F); out[2] = 0x80 | (u & 0x3F);
    return 3;
}

/* Reads the JSON string starting at the quote *p; returns a new copy, *p moves past it. */
static char *json_string(const char **p) {
    const char *s = *p + 1;
    char *out = malloc(strlen(s) * 3 + 1);
    int n = 0;
    while (*s && *s != '"') {
        if (*s == '\\' && s[1]) {
            s++;
            if (*s == 'u' && strlen(s) >= 5) {
                char hex[5];
                memcpy(hex, s + 1, 4);
                hex[4] = 0;
                n += put_utf8(out + n, (unsigned) strtoul(hex, NULL, 16));
                s += 5;
                continue;
            }
            out[n++] = *s == 'n' ? '\n' : *s == 't' ? '\t' : *s;
            s++;
        } else {
            out[n++] = *s++;
        }
    }
    out[n] = 0;
    *p = *s ? s + 1 : s;
    return out;
}

/* Keeps the string members of a flat JSON object; other members are skipped. */
static void load_pairs(Pairs *pairs, const char *json) {
    const char *p = json;
    int i;
    for (i = 0; i < pairs->count; i++) { free(pairs->items[i].key); free(pairs->items[i].value); }
    free(pairs->items);
    pairs->items = NULL;
    pairs->count = 0;
    while (p != NULL && (p = strchr(p, '"')) != NULL) {
        char *key = json_string(&p);
        while (*p == ' ' || *p == ':' || *p == '\t' || *p == '\r' || *p == '\n') p++;
        if (*p == '"') {
            pairs->items = realloc(pairs->items, (pairs->count + 1) * sizeof(Pair));
            pairs->items[pairs->count].key = key;
            pairs->items[pairs->count].value = json_string(&p);
            pairs->count++;
        } else {
            free(key);
            p = strpbrk(p, ",}");
        }
    }
}

/* Whether text holds word, ASCII letters in any case. */
static int contains(const char *text, const char *word) {
    size_t n = strlen(word), i;
    for (; *text; text++) {
        for (i = 0; i < n && text[i] && (text[i] == word[i]
                || ((text[i] | 0x20) == (word[i] | 0x20) && ((text[i] | 0x20) >= 'a' && (text[i] | 0x20) <= 'z'))); i++);
        if (i == n) return 1;
    }
    return n == 0;
}

/* Whether the POI is found by the word: its name, an alias of its name, or its type's name. */
static int matches(const Poi *poi, const char *word) {
    int i;
    if (contains(poi->name, word)) return 1;
    for (i = 0; i < aliases.count; i++) {
        if (contains(aliases.items[i].key, word) && contains(poi->name, aliases.items[i].value)) return 1;
    }
    for (i = 0; i < types.count; i++) {
        if (atoi(types.items[i].key) == poi->type && contains(types.items[i].value, word)) return 1;
    }
    return 0;
}

static double pixels_per_second(void) {
    return PIXELS_PER_SECOND * zoom;
}

static jobject new_list(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

static void add(JNIEnv *env, jobject list, jobject item) {
    jclass c = (*env)->GetObjectClass(env, list);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->DeleteLocalRef(env, item);
}

static jobject new_poi_info(JNIEnv *env, const Poi *p) {
    jclass c = (*env)->FindClass(env, "com/taobao/aliglmap/mapcore/POIInfo");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(IIDDLjava/lang/String;Ljava/lang/String;)V");
    return (*env)->NewObject(env, c, init, p->type, p->floor, p->x, p->y,
            (*env)->NewStringUTF(env, p->id), (*env)->NewStringUTF(env, p->name));
}

static jobject new_cell(JNIEnv *env, const Poi *p) {
    jclass c = (*env)->FindClass(env, "com/taobao/aliglmap/mapview/PoiMapCell");
    jobject cell = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IDDLjava/lang/String;)V"),
            p->type, p->x, p->y, (*env)->NewStringUTF(env, p->name));
    (*env)->CallVoidMethod(env, cell, (*env)->GetMethodID(env, c, "setPoiId", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, p->id));
    (*env)->CallVoidMethod(env, cell, (*env)->GetMethodID(env, c, "setFloorNo", "(I)V"), p->floor);
    return cell;
}

/* The POI of the floor nearest to (x, y), within max (any distance when max < 0), else null. */
static const Poi *nearest(int floor, double x, double y, double max) {
    const Poi *best = NULL;
    double bestD = 0, d;
    int i;
    for (i = 0; i < poiCount; i++) {
        if (pois[i].floor != floor) continue;
        d = hypot(pois[i].x - x, pois[i].y - y);
        if ((max < 0 || d <= max) && (best == NULL || d < bestD)) { best = &pois[i]; bestD = d; }
    }
    return best;
}

static jobject search_list(JNIEnv *env, jstring input) {
    const char *word = (*env)->GetStringUTFChars(env, input, NULL);
    jobject list = new_list(env);
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < poiCount; i++) {
        if (matches(&pois[i], word)) add(env, list, new_poi_info(env, &pois[i]));
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, input, word);
    return list;
}

/* Keeps a flat JSON object of strings given from Java (null keeps what was there). */
static void set_pairs(JNIEnv *env, Pairs *pairs, jstring json) {
    const char *s;
    if (json == NULL) return;
    s = (*env)->GetStringUTFChars(env, json, NULL);
    pthread_mutex_lock(&lock);
    load_pairs(pairs, s);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, json, s);
}

static void load_bytes(JNIEnv *env, jbyteArray bytes) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    pthread_mutex_lock(&lock);
    load_data((const char *) data, n);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
}

/* com.taobao.aliglmap.mapview.JniGLMap */
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadColorConf(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadOutdoorKey(JNIEnv *env, jclass cls, jstring a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeInitEngine(JNIEnv *env, jclass cls, jint w, jint h) {
    pthread_mutex_lock(&lock);
    width = w;
    height = h;
    pthread_mutex_unlock(&lock);
}
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeRender(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetFollowingMode(JNIEnv *env, jclass cls, jint a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeCloseEngine(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataJsonWithBytes(JNIEnv *env, jclass cls, jbyteArray a0) { load_bytes(env, a0); }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataBinWithBytes(JNIEnv *env, jclass cls, jbyteArray a0) { load_bytes(env, a0); }
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataShapeFilePath(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataStr(JNIEnv *env, jclass cls, jstring a0) { }

/* Loads the floor of this key: 0, or -1 when the data has no such floor. */
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataWithKey(JNIEnv *env, jclass cls, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    int i, result = -1;
    pthread_mutex_lock(&lock);
    for (i = 0; i < floorCount; i++) {
        if (strcmp(floors[i].key, k) == 0) {
            currentFloor = floors[i].index;
            result = 0;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

/* The screen point of a map point on the loaded floor; null for another floor. */
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetCoordOnScreen(JNIEnv *env, jclass cls, jdouble x, jdouble y, jint floor, jdouble h) {
    jclass c;
    float sx, sy;
    if (floor != currentFloor) return NULL;
    sx = (float) (width / 2.0 + (x - centerX) * pixels_per_second());
    sy = (float) (height / 2.0 - (y - centerY) * pixels_per_second());
    c = (*env)->FindClass(env, "android/graphics/PointF");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(FF)V"), sx, sy);
}

/* The map point under a screen point, on the loaded floor, with the POI there (or null). */
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGraphPoint2POI(JNIEnv *env, jclass cls, jdouble sx, jdouble sy) {
    jclass c = (*env)->FindClass(env, "com/taobao/aliglmap/mapview/ScreenPointInfo");
    double x, y;
    const Poi *hit;
    int floor;
    pthread_mutex_lock(&lock);
    x = centerX + (sx - width / 2.0) / pixels_per_second();
    y = centerY - (sy - height / 2.0) / pixels_per_second();
    hit = nearest(currentFloor, x, y, TAP_PIXELS / pixels_per_second());
    floor = currentFloor;
    pthread_mutex_unlock(&lock);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(DDILcom/taobao/aliglmap/mapview/PoiMapCell;)V"),
            x, y, floor, hit == NULL ? NULL : new_cell(env, hit));
}

/* The POIs of the loaded floor. */
JNIEXPORT jobjectArray JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetTagMap(JNIEnv *env, jclass cls) {
    jclass c = (*env)->FindClass(env, "com/taobao/aliglmap/mapview/PoiMapCell");
    jobjectArray cells;
    int i, n = 0;
    pthread_mutex_lock(&lock);
    for (i = 0; i < poiCount; i++) if (pois[i].floor == currentFloor) n++;
    cells = (*env)->NewObjectArray(env, n, c, NULL);
    for (i = 0, n = 0; i < poiCount; i++) {
        if (pois[i].floor == currentFloor) (*env)->SetObjectArrayElement(env, cells, n++, new_cell(env, &pois[i]));
    }
    pthread_mutex_unlock(&lock);
    return cells;
}

JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetRotationZ(JNIEnv *env, jclass cls, jfloat a0) { }

/* A drag of the screen by (dx, dy) pixels, y upwards. */
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetTranslation(JNIEnv *env, jclass cls, jfloat dx, jfloat dy) {
    pthread_mutex_lock(&lock);
    centerX -= dx / pixels_per_second();
    centerY -= dy / pixels_per_second();
    pthread_mutex_unlock(&lock);
}
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetSegments(JNIEnv *env, jclass cls, jobjectArray a0, jint a1, jint a2) { }
JNIEXPORT jdouble JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetFixHeight(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jint a2) { return 0; }

/* Zooms by the factor given. */
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetScale(JNIEnv *env, jclass cls, jfloat factor) {
    pthread_mutex_lock(&lock);
    zoom *= factor;
    pthread_mutex_unlock(&lock);
}
JNIEXPORT jfloat JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetScale(JNIEnv *env, jclass cls) { return (jfloat) zoom; }
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadCachedMapDataKey(JNIEnv *env, jclass cls, jstring a0) {
    return Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeLoadMapDataWithKey(env, cls, a0);
}
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeUpdateLoc(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jint a2) { }

/* Centres the camera on a map point. */
JNIEXPORT jint JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetViewPortToLocationX(JNIEnv *env, jclass cls, jdouble x, jdouble y, jdouble z) {
    pthread_mutex_lock(&lock);
    centerX = x;
    centerY = y;
    pthread_mutex_unlock(&lock);
    return 0;
}
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetMagnetic(JNIEnv *env, jclass cls, jfloat a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_setPathData(JNIEnv *env, jclass cls, jobject a0, jint a1, jint a2, jint a3) { }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_saveState(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_restoreState(JNIEnv *env, jclass cls, jobject a0) { }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_setPathsData(JNIEnv *env, jclass cls, jobject a0, jint a1) { }

/* The floors of the data, in its order: FloorInfo(name, key, index). */
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetFloorInfo(JNIEnv *env, jclass cls) {
    jclass c = (*env)->FindClass(env, "com/taobao/aliglmap/mapview/FloorInfo");
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;I)V");
    jobject list = new_list(env);
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < floorCount; i++) {
        add(env, list, (*env)->NewObject(env, c, init, (*env)->NewStringUTF(env, floors[i].name),
                (*env)->NewStringUTF(env, floors[i].key), floors[i].index));
    }
    pthread_mutex_unlock(&lock);
    return list;
}

/* The metres the given pixels span at the current zoom, east-west at the camera's latitude. */
JNIEXPORT jfloat JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeConvertPixelsToMeters(JNIEnv *env, jclass cls, jint pixels) {
    return (jfloat) (pixels / pixels_per_second() * METRES_PER_SECOND * cos(centerY / 3600.0 * M_PI / 180.0));
}
JNIEXPORT jstring JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeGetMapDataVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, version == NULL ? "" : version);
}
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapview_JniGLMap_onNativeSetPrecisionRange(JNIEnv *env, jclass cls, jfloat a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) { }

/* com.taobao.aliglmap.mapcore.SearchCore */
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_setPOITypeString(JNIEnv *env, jclass cls, jstring json) { set_pairs(env, &types, json); }
JNIEXPORT void JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_setAliasString(JNIEnv *env, jclass cls, jstring json) { set_pairs(env, &aliases, json); }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_getPOIKeys(JNIEnv *env, jclass cls, jstring input) { return search_list(env, input); }
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_search(JNIEnv *env, jclass cls, jstring input) { return search_list(env, input); }

/* The POI nearest to a map point (GraphPoint: longitude x, latitude y, layer the floor), or null. */
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_graphPoint2NearestPOI(JNIEnv *env, jclass cls, jobject point) {
    jclass c = (*env)->GetObjectClass(env, point);
    double x = (*env)->GetDoubleField(env, point, (*env)->GetFieldID(env, c, "longitude", "D"));
    double y = (*env)->GetDoubleField(env, point, (*env)->GetFieldID(env, c, "latitude", "D"));
    int floor = (*env)->GetIntField(env, point, (*env)->GetFieldID(env, c, "layer", "I"));
    const Poi *p;
    jobject info = NULL;
    pthread_mutex_lock(&lock);
    p = nearest(floor, x, y, -1);
    if (p != NULL) info = new_poi_info(env, p);
    pthread_mutex_unlock(&lock);
    return info;
}
JNIEXPORT jstring JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_graphPoint2NearestPOIStr(JNIEnv *env, jclass cls, jobject point) {
    jobject info = Java_com_taobao_aliglmap_mapcore_SearchCore_graphPoint2NearestPOI(env, cls, point);
    jclass c;
    if (info == NULL) return NULL;
    c = (*env)->GetObjectClass(env, info);
    return (jstring) (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, c, "nameCN", "Ljava/lang/String;"));
}
JNIEXPORT jobject JNICALL Java_com_taobao_aliglmap_mapcore_SearchCore_getPOIByPoiId(JNIEnv *env, jclass cls, jstring id) {
    const char *s = (*env)->GetStringUTFChars(env, id, NULL);
    jobject list = new_list(env);
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < poiCount; i++) {
        if (strcmp(pois[i].id, s) == 0) add(env, list, new_poi_info(env, &pois[i]));
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, id, s);
    return list;
}
