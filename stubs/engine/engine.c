/* Stand-in for the game engine's native side (libgame.so): each native method of the Java helpers
 * logs its name and arguments with tag "engine"; onLogin brackets its strings. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char msg[1200];
    va_list args;
    va_start(args, format);
    vsnprintf(msg, sizeof msg, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, msg));
}

static char *utf(JNIEnv *env, jstring s, char out[256]) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, 256, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return out;
}

JNIEXPORT void JNICALL Java_com_games_helper_audio_AudioHelper_onRecord(JNIEnv *env, jobject self, jint type, jfloatArray value) {
    jfloat peak;
    (*env)->GetFloatArrayRegion(env, value, 0, 1, &peak);
    say(env, "onRecord %d %g", type, peak);
}

JNIEXPORT void JNICALL Java_com_games_helper_fir_FIRDatabaseHelper_onGetStepShowAds(JNIEnv *env, jobject self,
        jstring listFull, jstring listNative, jlong countShowGift, jlong timecountShowGift) {
    char a[256], b[256];
    say(env, "onGetStepShowAds %s %s %lld %lld", utf(env, listFull, a), utf(env, listNative, b),
        (long long) countShowGift, (long long) timecountShowGift);
}

JNIEXPORT void JNICALL Java_com_games_helper_game_GGHelper_onLogin(JNIEnv *env, jobject self, jint status,
        jstring aCode, jstring idToken, jstring email, jstring display) {
    char a[256], b[256], c[256], d[256];
    say(env, "onLogin %d [%s] [%s] [%s] [%s]", status, utf(env, aCode, a), utf(env, idToken, b),
        utf(env, email, c), utf(env, display, d));
}

JNIEXPORT void JNICALL Java_com_games_helper_game_GameHelper_onChangeNetwork(JNIEnv *env, jobject self, jint type) {
    say(env, "onChangeNetwork %d", type);
}

JNIEXPORT void JNICALL Java_com_games_helper_game_GameHelper_setTimeSubmit(JNIEnv *env, jobject self, jlong timeSubmit) {
    say(env, "setTimeSubmit %lld", (long long) timeSubmit);
}

JNIEXPORT void JNICALL Java_com_games_helper_game_GameHelper_onSendSms(JNIEnv *env, jobject self, jint result) {
    say(env, "onSendSms %d", result);
}
