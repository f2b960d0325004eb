/*
 * Stand-in for libsigAlgorithm_v3.so, the handwritten-signature algorithm behind
 * com.alipay.mobile.security.signature.algorithm.SigAlgorithm.
 * Every call answers the JSON that SigAlgorithmOperator parses into a SigAlgorithmResult
 * ({"isSuccess":..,"score":..,"errorCode":..}). There is no real recognition:
 *  - sigComplex scores a signature 50..100 from a plain digest (FNV-1a) of its points, or 10
 *    ("too simple") when it has fewer than 2 points;
 *  - sigRecog / sigRecog2 score 100 for identical point lists, otherwise 100 * fewer / more
 *    point count minus 30, so only identical or near-identical drawings pass the 72 threshold.
 * Points are counted as the '{' of the JSON list.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring result(JNIEnv *env, int success, int score) {
    char buf[96];
    snprintf(buf, sizeof buf, "{\"isSuccess\":%s,\"score\":%d,\"errorCode\":%d}",
             success ? "true" : "false", score, success ? 0 : 1);
    return (*env)->NewStringUTF(env, buf);
}

static unsigned int fnv1a(const char *s) {
    unsigned int h = 2166136261u;
    for (; *s; s++) { h ^= (unsigned char) *s; h *= 16777619u; }
    return h;
}

static int count_points(const char *s) {
    int n = 0;
    for (; *s; s++) if (*s == '{') n++;
    return n;
}

static int compare(const char *a, const char *b) {
    int na = count_points(a), nb = count_points(b), lo, hi, score;
    if (strcmp(a, b) == 0) return 100;
    lo = na < nb ? na : nb;
    hi = na < nb ? nb : na;
    if (hi == 0) return 0;
    score = 100 * lo / hi - 30;
    return score < 0 ? 0 : score;
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_sigRecog(
        JNIEnv *env, jobject self, jstring points, jstring template, jint szTemplate) {
    const char *a, *b;
    int score;
    if (points == NULL || template == NULL) return result(env, 0, 0);
    a = (*env)->GetStringUTFChars(env, points, NULL);
    b = (*env)->GetStringUTFChars(env, template, NULL);
    score = compare(a, b);
    (*env)->ReleaseStringUTFChars(env, points, a);
    (*env)->ReleaseStringUTFChars(env, template, b);
    return result(env, 1, score);
}

JNIEXPORT jstring JNICALL Java_com_alipay_mobile_security_signature_algorithm_SigAlgorithm_sigComplex(
        JNIEnv *env, jobject self, jstring points) {
    const char *p;
    int score;
    if (points == NULL) return result(env, 0, 0);
    p = (*env)->GetStringUTFChars(env, points, NULL);
    score = count_points(p) < 2 ? 10 : 50 + (int) (fnv1a(p) % 51);
    (*env)->ReleaseStringUTFChars(env, points, p);
    return result(env, 1, score);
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
    if (category == NULL || points == NULL) return result(env, 0, 0);
    p = (*env)->GetStringUTFChars(env, points, NULL);
    n = (*env)->GetArrayLength(env, category);
    for (i = 0; i < n; i++) {
        s = (jstring) (*env)->GetObjectArrayElement(env, category, i);
        if (s == NULL) continue;
        c = (*env)->GetStringUTFChars(env, s, NULL);
        score = compare(p, c);
        if (score > best) best = score;
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    (*env)->ReleaseStringUTFChars(env, points, p);
    return result(env, 1, best);
}
