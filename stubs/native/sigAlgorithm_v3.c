/*
 * Stand-in for libsigAlgorithm_v3.so, the handwritten-signature algorithm behind
 * com.alipay.mobile.security.signature.algorithm.SigAlgorithm.
 * Every call answers the JSON that SigAlgorithmOperator parses into a SigAlgorithmResult
 * ({"isSuccess":..,"score":..,"errorCode":..}). A signature is the JSON point list; only x, y and
 * segIndex are read. Points nearer than 1/40 of the drawing's size to the previous one are dropped,
 * and the strokes, joined in order, are resampled to 64 points evenly spaced along the drawn path.
 *  - sigComplex: 10 ("too simple") under 10 points or 150 px of path, otherwise 50 + path / 40
 *    + 5 per extra stroke + 2 per turn sharper than 45 degrees, at most 100;
 *  - sigRecog / sigRecog2 (best template): both traces are centred and scaled by the larger side
 *    of their bounding box; 100 - 150 * mean distance of matching points - 30 * mean difference of
 *    their unit directions - 3 per differing stroke (at most 12). 72 or more is the same signature.
 * init and close do nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define N 64
#define D2(a, b) (((a).x - (b).x) * ((a).x - (b).x) + ((a).y - (b).y) * ((a).y - (b).y))

typedef struct { double x, y; int seg; } pt;

static jstring result(JNIEnv *env, int success, int score) {
    char buf[96];
    snprintf(buf, sizeof buf, "{\"isSuccess\":%s,\"score\":%d,\"errorCode\":%d}",
             success ? "true" : "false", score, success ? 0 : 1);
    return (*env)->NewStringUTF(env, buf);
}

/* Square root by Newton's method (the build links no libm). */
static double root(double v) {
    double r = v > 1 ? v : 1;
    int i;
    for (i = 0; v > 0 && i < 80; i++) r = 0.5 * (r + v / r);
    return v > 0 ? r : 0;
}

/* Unit vector from a to b, or 0,0 when they coincide. */
static pt unit(pt a, pt b) {
    double l = root(D2(a, b));
    pt u = { 0, 0, 0 };
    if (l > 0) { u.x = (b.x - a.x) / l; u.y = (b.y - a.y) / l; }
    return u;
}

/* Reads the number after key (e.g. "x":) between s and e, kept within +-1e6. */
static int field(const char *s, const char *e, const char *key, double *v) {
    size_t n = strlen(key);
    char *end;
    for (; s + n <= e; s++) {
        if (strncmp(s, key, n) != 0) continue;
        *v = strtod(s + n, &end);
        *v = *v > 1e6 ? 1e6 : *v < -1e6 ? -1e6 : *v;
        return end != s + n && *v == *v;
    }
    return 0;
}

/* Larger side of the bounding box of n points. */
static double extent(const pt *p, int n) {
    double x0 = n ? p->x : 0, x1 = x0, y0 = n ? p->y : 0, y1 = y0;
    for (; n > 0; n--, p++) {
        x0 = p->x < x0 ? p->x : x0; x1 = p->x > x1 ? p->x : x1;
        y0 = p->y < y0 ? p->y : y0; y1 = p->y > y1 ? p->y : y1;
    }
    return x1 - x0 > y1 - y0 ? x1 - x0 : y1 - y0;
}

/* Parses a signature into r (N points resampled along the drawn path); returns the path length
 * in px, with the point and stroke counts. Garbage gives no points. */
static double prep(const char *s, pt *r, int *npts, int *strokes) {
    const char *c, *e;
    pt *p, prev;
    int n = 0, m = 0, i, k = 0;
    double seg = 0, gap, len = 0, step, acc = 0, d, t;
    for (c = s; *c; c++) if (*c == '{') n++;
    if ((p = malloc((n + 1) * sizeof(pt))) == NULL) n = 0;
    for (c = n ? strchr(s, '{') : NULL, n = 0; c != NULL; c = *e ? strchr(e, '{') : NULL) {
        if ((e = strchr(c + 1, '}')) == NULL) e = c + strlen(c);
        field(c, e, "\"segIndex\":", &seg);
        if (field(c, e, "\"x\":", &p[n].x) && field(c, e, "\"y\":", &p[n].y)) p[n++].seg = (int) seg;
    }
    gap = extent(p, n) / 40;
    for (i = 0; i < n; i++) /* drop points within gap of the last kept one, but keep stroke ends */
        if (m == 0 || p[i].seg != p[m - 1].seg || D2(p[i], p[m - 1]) >= gap * gap
                || i == n - 1 || p[i + 1].seg != p[i].seg) p[m++] = p[i];
    for (*npts = n, *strokes = n > 0, i = 1; i < m; i++)
        if (p[i].seg != p[i - 1].seg) (*strokes)++;
        else len += root(D2(p[i], p[i - 1]));
    step = len / (N - 1);
    if (m > 0) r[k++] = p[0];
    for (i = 1; len > 0 && i < m; i++) {
        if (p[i].seg != p[i - 1].seg) continue; /* a pen lift adds no length */
        prev = p[i - 1];
        for (d = root(D2(p[i], prev)); d > 0 && acc + d >= step && k < N; acc = 0) {
            t = (step - acc) / d;
            prev.x += t * (p[i].x - prev.x);
            prev.y += t * (p[i].y - prev.y);
            r[k++] = prev;
            d -= step - acc;
        }
        acc += d;
    }
    while (m > 0 && k < N) r[k++] = p[m - 1];
    free(p);
    return len;
}

/* Moves the trace to its centroid and scales it by the larger bounding-box side. */
static void normalize(pt *r) {
    double cx = 0, cy = 0, size = extent(r, N);
    int i;
    for (i = 0; i < N; i++) { cx += r[i].x / N; cy += r[i].y / N; }
    if (size < 1e-9) size = 1;
    for (i = 0; i < N; i++) { r[i].x = (r[i].x - cx) / size; r[i].y = (r[i].y - cy) / size; }
}

static int complexity(const char *s) {
    pt r[N], u, v;
    int n, strokes, turns = 0, i, score;
    double len = prep(s, r, &n, &strokes);
    if (n < 10 || len < 150) return 10;
    for (i = 2; i < N; i++) { /* turns sharper than 45 degrees */
        u = unit(r[i - 2], r[i - 1]); v = unit(r[i - 1], r[i]);
        if (u.x * v.x + u.y * v.y < 0.7071) turns++;
    }
    score = 50 + (int) (len / 40) + 5 * (strokes - 1) + 2 * turns;
    return score > 100 ? 100 : score;
}

static int compare(const char *a, const char *b) {
    pt ra[N], rb[N], u, v;
    int na, nb, sa, sb, i;
    double la = prep(a, ra, &na, &sa), lb = prep(b, rb, &nb, &sb), d = 0, g = 0, score;
    if (la <= 0 || lb <= 0) return 0;
    normalize(ra); normalize(rb);
    for (i = 0; i < N; i++) {
        d += root(D2(ra[i], rb[i])) / N;
        if (i == 0) continue;
        u = unit(ra[i - 1], ra[i]); v = unit(rb[i - 1], rb[i]);
        if ((u.x != 0 || u.y != 0) && (v.x != 0 || v.y != 0)) g += root(D2(u, v)) / (N - 1);
    }
    i = 3 * (sa > sb ? sa - sb : sb - sa);
    score = 100.5 - 150 * d - 30 * g - (i > 12 ? 12 : i);
    return score < 0 ? 0 : score > 100 ? 100 : (int) score;
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_sigRecog(
        JNIEnv *env, jobject self, jstring points, jstring template, jint szTemplate) {
    const char *a = points ? (*env)->GetStringUTFChars(env, points, NULL) : NULL;
    const char *b = template ? (*env)->GetStringUTFChars(env, template, NULL) : NULL;
    int ok = a && b, score = ok ? compare(a, b) : 0;
    if (a) (*env)->ReleaseStringUTFChars(env, points, a);
    if (b) (*env)->ReleaseStringUTFChars(env, template, b);
    return result(env, ok, score);
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_sigComplex(
        JNIEnv *env, jobject self, jstring points) {
    const char *p = points ? (*env)->GetStringUTFChars(env, points, NULL) : NULL;
    int ok = p != NULL, score = ok ? complexity(p) : 0;
    if (ok) (*env)->ReleaseStringUTFChars(env, points, p);
    return result(env, ok, score);
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_init(
        JNIEnv *env, jobject self, jbyteArray sigBytes) {
    return result(env, 1, 0);
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_close(
        JNIEnv *env, jobject self) {
    return result(env, 1, 0);
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_sigRecog2(
        JNIEnv *env, jobject self, jobjectArray category, jstring points) {
    const char *p, *c;
    jstring s;
    int i, n, best = 0, score;
    if (category == NULL || points == NULL || (p = (*env)->GetStringUTFChars(env, points, NULL)) == NULL)
        return result(env, 0, 0);
    n = (*env)->GetArrayLength(env, category);
    for (i = 0; i < n; i++) {
        s = (jstring) (*env)->GetObjectArrayElement(env, category, i);
        c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
        if (c && (score = compare(p, c)) > best) best = score;
        if (c) (*env)->ReleaseStringUTFChars(env, s, c);
        if (s) (*env)->DeleteLocalRef(env, s);
    }
    (*env)->ReleaseStringUTFChars(env, points, p);
    return result(env, 1, best);
}
