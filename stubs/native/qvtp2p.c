/*
 * Stand-in for the door station camera's P2P library (libqvtp2p.so, loaded by wsc.P2pAPI), which
 * can't be had. It stands for the device: only the natives that the app calls are here, and no
 * video or audio is sent. A client started with a device id "a-b-pwd", the user "<id>.client" and
 * the password "pwd" opens a session (handles 1, 2, ...) and tells P2pAPI through
 * HandleEventCallback (QVT_HANDLE_OPEN; a refused one gets QVT_SESSION_FAILED). Each VP command to
 * an open session is printed on the standard error and answered as the station does, through
 * HandleVPRespCallback (VP type 2, key "response"): "camera" with the camera's info (errcode -11
 * without a password digest), "doorbell" with errcode 0, or -1 when an open-door command (3) has
 * no password; other keys with errcode 0. The camera SDK's audio natives (QVAudioDev, QVAudioCodec,
 * which load no library of their own) are here too: they take the audio and give none back.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define QVT_SUCCESS 0
#define QVT_FAILED ((jint) 0xFFFFD8F0)
#define QVT_PARAMS_ERROR ((jint) 0xFFFFD8EC)
#define QVT_LOGGIN_FAILED ((jint) 0xFFFFD8EB)
#define QVT_HANDLE_OPEN 0x1
#define QVT_SESSION_FAILED 0x100
#define MAX_SESSIONS 64

static char sessions[MAX_SESSIONS][128]; /* the device id of each open session, "" when closed */
static int used = 0;

static int find(const char *did) {
    for (int i = 0; i < used; i++) {
        if (sessions[i][0] != '\0' && strcmp(sessions[i], did) == 0) {
            return i + 1;
        }
    }
    return 0;
}

static void event(JNIEnv *env, jobject self, jlong channel, jint ev, jstring did) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "HandleEventCallback", "(JILjava/lang/String;)V");
    (*env)->CallVoidMethod(env, self, m, channel, ev, did);
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTInitialize(JNIEnv *env, jobject self, jstring json, jint isDebug) {
    return QVT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTDeInitialize(JNIEnv *env, jobject self) {
    used = 0;
    return QVT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTStartClient(JNIEnv *env, jobject self, jstring jdid, jstring juser,
        jstring jpwd, jint times) {
    if (jdid == NULL || juser == NULL || jpwd == NULL) {
        return QVT_PARAMS_ERROR;
    }
    const char *did = (*env)->GetStringUTFChars(env, jdid, NULL);
    const char *user = (*env)->GetStringUTFChars(env, juser, NULL);
    const char *pwd = (*env)->GetStringUTFChars(env, jpwd, NULL);
    /* the device's password is the third part of its id */
    const char *dash = strchr(did, '-');
    const char *third = dash == NULL ? NULL : strchr(dash + 1, '-');
    size_t n = strlen(did);
    int ok = third != NULL && strcmp(third + 1, pwd) == 0 && strncmp(user, did, n) == 0 && strcmp(user + n, ".client") == 0
            && n < sizeof(sessions[0]);
    int handle = ok ? find(did) : 0;
    if (ok && handle == 0 && used < MAX_SESSIONS) {
        strcpy(sessions[used++], did);
        handle = used;
    }
    fprintf(stderr, "door station %s: client %s %s\n", did, user, handle > 0 ? "connected" : "refused");
    (*env)->ReleaseStringUTFChars(env, jdid, did);
    (*env)->ReleaseStringUTFChars(env, juser, user);
    (*env)->ReleaseStringUTFChars(env, jpwd, pwd);
    event(env, self, handle, handle > 0 ? QVT_HANDLE_OPEN : QVT_SESSION_FAILED, jdid);
    return handle > 0 ? QVT_SUCCESS : QVT_LOGGIN_FAILED;
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTStopClient(JNIEnv *env, jobject self, jlong handle) {
    if (handle <= 0 || handle > used || sessions[handle - 1][0] == '\0') {
        return QVT_PARAMS_ERROR;
    }
    sessions[handle - 1][0] = '\0';
    return QVT_SUCCESS;
}

/* The value of "key" in a flat JSON text: a number, or a string copied into out; NULL when absent. */
static const char *field(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    snprintf(pattern, sizeof(pattern), "\"%s\"", key);
    const char *p = strstr(json, pattern);
    if (p == NULL) {
        return NULL;
    }
    p += strlen(pattern);
    while (*p == ' ' || *p == ':') {
        p++;
    }
    size_t i = 0;
    if (*p == '"') {
        for (p++; *p != '\0' && *p != '"' && i + 1 < size; p++) {
            out[i++] = *p;
        }
    } else {
        for (; *p != '\0' && *p != ',' && *p != '}' && *p != ' ' && i + 1 < size; p++) {
            out[i++] = *p;
        }
    }
    out[i] = '\0';
    return out;
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTVPSend(JNIEnv *env, jobject self, jstring jdid, jstring jkey, jstring jvalue) {
    if (jdid == NULL || jkey == NULL || jvalue == NULL) {
        return QVT_PARAMS_ERROR;
    }
    const char *did = (*env)->GetStringUTFChars(env, jdid, NULL);
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    const char *value = (*env)->GetStringUTFChars(env, jvalue, NULL);
    int handle = find(did);
    char answer[512], client[128], cmd[16], passwd[64];
    int errcode = 0;
    if (handle > 0) {
        fprintf(stderr, "door station %s: %s %s\n", did, key, value);
        if (strcmp(key, "camera") == 0) {
            errcode = field(value, "passwd", passwd, sizeof(passwd)) != NULL && passwd[0] != '\0' ? 0 : -11;
            snprintf(answer, sizeof(answer), errcode != 0 ? "{\"name\":\"camera\",\"errcode\":%d}"
                    : "{\"name\":\"camera\",\"errcode\":%d,\"camname\":\"%s\",\"vendor\":\"stand-in\",\"model\":\"door station\","
                    "\"vcodec\":0,\"vrtype\":0,\"channel\":1,\"stream\":2,\"resolution\":8,\"resolution1\":6,"
                    "\"version\":16777216,\"function\":0}", errcode, did);
        } else {
            if (strcmp(key, "doorbell") == 0 && field(value, "doorbellcmd", cmd, sizeof(cmd)) != NULL && atoi(cmd) == 3
                    && (field(value, "passwd", passwd, sizeof(passwd)) == NULL || passwd[0] == '\0')) {
                errcode = -1;
            }
            snprintf(answer, sizeof(answer), "{\"name\":\"%s\",\"errcode\":%d}", key, errcode);
        }
        size_t i = 0;
        for (; did[i] != '\0' && i + 1 < sizeof(client); i++) {
            client[i] = (char) tolower((unsigned char) did[i]);
        }
        client[i] = '\0';
    }
    (*env)->ReleaseStringUTFChars(env, jdid, did);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    (*env)->ReleaseStringUTFChars(env, jvalue, value);
    if (handle == 0) {
        return QVT_FAILED;
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "HandleVPRespCallback",
            "(JILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I)Z");
    (*env)->CallBooleanMethod(env, self, m, (jlong) handle, 2, (*env)->NewStringUTF(env, client),
            (*env)->NewStringUTF(env, "response"), (*env)->NewStringUTF(env, answer), 1);
    return QVT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTVPAck(JNIEnv *env, jobject self, jstring jdid, jlong channel, jstring key,
        jstring value) {
    return channel > 0 && channel <= used && sessions[channel - 1][0] != '\0' ? QVT_SUCCESS : QVT_FAILED;
}

JNIEXPORT jint JNICALL Java_wsc_P2pAPI_nativeQVTDataSend(JNIEnv *env, jobject self, jstring jdid, jint stream, jbyteArray data,
        jint len, jint codec) {
    if (jdid == NULL || data == NULL) {
        return QVT_PARAMS_ERROR;
    }
    const char *did = (*env)->GetStringUTFChars(env, jdid, NULL);
    int handle = find(did);
    (*env)->ReleaseStringUTFChars(env, jdid, did);
    return handle > 0 ? len : QVT_FAILED;
}

/* The MD5 digest of the first length bytes of source, as lower-case hex ending in a zero byte (the JVM's MessageDigest). */
JNIEXPORT void JNICALL Java_wsc_P2pAPI_nativeMD5String(JNIEnv *env, jclass cls, jbyteArray source, jint length, jbyteArray out,
        jint size) {
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject m = (*env)->CallStaticObjectMethod(env, md, (*env)->GetStaticMethodID(env, md, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;"), (*env)->NewStringUTF(env, "MD5"));
    (*env)->CallVoidMethod(env, m, (*env)->GetMethodID(env, md, "update", "([BII)V"), source, 0, length);
    jbyteArray d = (jbyteArray) (*env)->CallObjectMethod(env, m, (*env)->GetMethodID(env, md, "digest", "()[B"));
    jbyte digest[16];
    char hex[33];
    (*env)->GetByteArrayRegion(env, d, 0, 16, digest);
    for (int i = 0; i < 16; i++) {
        sprintf(hex + 2 * i, "%02x", (unsigned char) digest[i]);
    }
    jint count = 33 < size ? 33 : size;
    (*env)->SetByteArrayRegion(env, out, 0, count, (const jbyte *) hex);
}

/* The camera SDK's audio: a processor and a codec that take what they are given. */
static jlong audio = 0;

JNIEXPORT jlong JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioDev_nativeAudioProcessInit(JNIEnv *env, jobject self, jint up,
        jint down, jint ref) {
    return ++audio;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioDev_nativeAudioProcessUninit(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioDev_nativeAudioProcessCaptureAudio(JNIEnv *env, jobject self,
        jlong h, jbyteArray data, jint size, jlong now) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioDev_nativeAudioProcessRenderAudio(JNIEnv *env, jobject self,
        jlong h, jbyteArray data, jint size, jlong now) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecInit(JNIEnv *env, jobject self, jint id,
        jint playout, jint capture) {
    return ++audio;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecSetEncoderCodec(JNIEnv *env, jobject self,
        jlong h, jstring plname, jint rate, jint bitrate, jint channel, jint pltype, jint pacsize) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecSetDecoderCodec(JNIEnv *env, jobject self,
        jlong h, jstring plname, jint rate, jint bitrate, jint channel, jint pltype, jint pacsize) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecStartEncoder(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecStopEncoder(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecStartDecoder(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecStopDecoder(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecUninit(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecUpStream(JNIEnv *env, jobject self, jlong h,
        jbyteArray pcm, jint size, jlong ts) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecDownStream(JNIEnv *env, jobject self, jlong h,
        jbyteArray data, jint size, jlong ts) {
    return 0;
}

/* Playout is paced as the device's clock: 10 ms a call, no samples. */
JNIEXPORT jint JNICALL Java_com_TelreMex_QuickVisionLite_QVAudioCodec_nativeAudioCodecGet10MsPlayout(JNIEnv *env, jobject self, jlong h) {
    usleep(10000);
    return 0;
}
