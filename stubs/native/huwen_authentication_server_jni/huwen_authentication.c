/*
 * Stand-in for libhuwen_authentication_server_jni.so, the wake-word vendor's authentication
 * (licence) server that com.obbetia.ai.ourex.HuwenAuthentication starts. No licence can be had
 * here, so the stand-in refuses: it starts no server, grants nothing and returns.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_obbetia_ai_ourex_HuwenAuthentication_start_1huwen_1authentication_1server(
        JNIEnv *env, jobject thiz) {
    fprintf(stderr, "huwen_authentication_server: no licence here, authentication refused\n");
}
