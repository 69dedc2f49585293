/*
 * Stand-in for the robot vacuum's P2P library (libPPPP_API.so, loaded by com.p2p.DCamAPI), which
 * can't be had. It stands for the device: only the natives that the app calls are here. A connect
 * with a device id and password opens a session (handles 1, 2, ...) on its server and channel; a
 * disconnect closes that server and channel's open sessions. A command to an open session is taken
 * and written to the standard error, one line a command; to any other handle it fails.
 */
#include <jni.h>
#include <stdio.h>

#define MAX_SESSIONS 64

static int sessions = 0;
static struct { jint server, channel, closed; } links[MAX_SESSIONS + 1];

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1Lib_1Init(JNIEnv *env, jobject self, jint videoType, jbyteArray key) {
    return key == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1LibConnect(JNIEnv *env, jobject self, jint server, jint channel,
        jbyteArray did, jint didSize, jbyteArray pwd, jint pwdSize, jint videoType) {
    if (did == NULL || pwd == NULL || didSize <= 0 || pwdSize <= 0 || sessions >= MAX_SESSIONS) {
        return -1;
    }
    links[++sessions].server = server;
    links[sessions].channel = channel;
    return sessions;
}

static int opened(jint session) {
    return session > 0 && session <= sessions && !links[session].closed;
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1LibDisconnect(JNIEnv *env, jobject self, jint server, jint channel) {
    int closed = 0;
    for (int session = 1; session <= sessions; session++) {
        if (opened(session) && links[session].server == server && links[session].channel == channel) {
            links[session].closed = 1;
            closed++;
        }
    }
    fprintf(stderr, "robot vacuum: disconnect server %d channel %d, %d session(s) closed\n", server, channel, closed);
    return closed > 0 ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_p2p_DCamAPI_RJONE_1Lib_1set_1cb(JNIEnv *env, jobject self, jint enable, jint readable) {
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1LibSethandle(JNIEnv *env, jobject self, jint session) {
    return opened(session) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1LiBGetSysVer(JNIEnv *env, jobject self, jint session) {
    return opened(session) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1LibInquireMachineVersion(JNIEnv *env, jobject self, jint session) {
    return opened(session) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_RJONE_1LiBPtzCommand(JNIEnv *env, jobject self, jint session, jbyte control,
        jint speed, jint highSpeed, jint light) {
    if (!opened(session)) {
        return -1;
    }
    fprintf(stderr, "robot vacuum %d: move 0x%02x speed %d\n", session, (unsigned char) control, speed);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_p2p_DCamAPI_DCAM_1SendIOCtrl2(JNIEnv *env, jobject self, jint session, jint type,
        jbyteArray data, jint size) {
    if (!opened(session) || data == NULL) {
        return -1;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    fprintf(stderr, "robot vacuum %d: ioctrl %d code 0x%02x\n", session, type, size > 0 ? (unsigned char) bytes[0] : 0);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return size;
}
