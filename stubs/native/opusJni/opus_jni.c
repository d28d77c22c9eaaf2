/*
 * Stand-in for libopusJni.so, the Opus codec library that com.obbetia.ourex.opustool.OpusUtils
 * loads. It hands on to Debian's libopus (libopus-dev).
 *
 * Callers: streaming ASR and voice print encode 16 kHz mono PCM, one whole short[] a packet
 * (80 ms = 1280 samples in ASR), and pair up packets into fixed 328-byte slots (8-byte header +
 * 320 bytes); the voice print reader takes every frame of a file to be as long as the first. So
 * the encoder runs at a constant bit rate of 32 kbit/s a channel (320 bytes per 80 ms).
 * createEncoder's third argument is the encoder's complexity (0..10; the callers pass 8).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <opus.h>

#define BITRATE_PER_CHANNEL 32000

/* The handle given to Java: the codec state and its channel count (libopus has no ctl to read it back). */
typedef struct {
    void *state;
    int channels;
} Codec;

static jlong newCodec(void *state, int channels) {
    Codec *c = malloc(sizeof(Codec));
    if (c == NULL) {
        return 0;
    }
    c->state = state;
    c->channels = channels;
    return (jlong) (intptr_t) c;
}

JNIEXPORT jlong JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_createEncoder(
        JNIEnv *env, jobject thiz, jint fs, jint channels, jint mode) {
    int err;
    OpusEncoder *enc = opus_encoder_create(fs, channels, OPUS_APPLICATION_VOIP, &err);
    if (err != OPUS_OK || enc == NULL) {
        return 0;
    }
    opus_encoder_ctl(enc, OPUS_SET_VBR(0));
    opus_encoder_ctl(enc, OPUS_SET_BITRATE(BITRATE_PER_CHANNEL * channels));
    opus_encoder_ctl(enc, OPUS_SET_COMPLEXITY(mode));
    opus_encoder_ctl(enc, OPUS_SET_SIGNAL(OPUS_SIGNAL_VOICE));
    jlong handle = newCodec(enc, channels);
    if (handle == 0) {
        opus_encoder_destroy(enc);
    }
    return handle;
}

JNIEXPORT void JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_destroyEncoder(
        JNIEnv *env, jobject thiz, jlong model) {
    Codec *c = (Codec *) (intptr_t) model;
    if (c != NULL) {
        opus_encoder_destroy(c->state);
        free(c);
    }
}

/*
 * Encodes inpcm as one frame (its length over the channel count must be a valid Opus frame size:
 * 2.5 to 120 ms). fileSize is not used (the callers pass 0). Returns the packet length in bal, or
 * a negative Opus error code.
 */
JNIEXPORT jint JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_encode(
        JNIEnv *env, jobject thiz, jlong model, jshortArray inpcm, jint fileSize, jbyteArray bal) {
    Codec *c = (Codec *) (intptr_t) model;
    if (c == NULL || inpcm == NULL || bal == NULL) {
        return OPUS_BAD_ARG;
    }
    jsize samples = (*env)->GetArrayLength(env, inpcm);
    jsize outLen = (*env)->GetArrayLength(env, bal);
    jshort *pcm = (*env)->GetShortArrayElements(env, inpcm, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, bal, NULL);
    int n = opus_encode(c->state, pcm, samples / c->channels, (unsigned char *) out, outLen);
    (*env)->ReleaseShortArrayElements(env, inpcm, pcm, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, bal, out, n > 0 ? 0 : JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_getFinalRange(
        JNIEnv *env, jobject thiz, jlong model) {
    opus_uint32 range = 0;
    Codec *c = (Codec *) (intptr_t) model;
    if (c != NULL) {
        opus_encoder_ctl((OpusEncoder *) c->state, OPUS_GET_FINAL_RANGE(&range));
    }
    return (jint) range;
}

JNIEXPORT jlong JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_createDecoder(
        JNIEnv *env, jobject thiz, jint fs, jint channels) {
    int err;
    OpusDecoder *dec = opus_decoder_create(fs, channels, &err);
    if (err != OPUS_OK || dec == NULL) {
        return 0;
    }
    jlong handle = newCodec(dec, channels);
    if (handle == 0) {
        opus_decoder_destroy(dec);
    }
    return handle;
}

JNIEXPORT void JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_destroyDecoder(
        JNIEnv *env, jobject thiz, jlong model) {
    Codec *c = (Codec *) (intptr_t) model;
    if (c != NULL) {
        opus_decoder_destroy(c->state);
        free(c);
    }
}

/* Decodes one packet (all of input) into ouput. Returns the samples a channel, or a negative Opus error. */
JNIEXPORT jint JNICALL Java_com_obbetia_ourex_opustool_OpusUtils_decode(
        JNIEnv *env, jobject thiz, jlong model, jbyteArray input, jshortArray ouput) {
    Codec *c = (Codec *) (intptr_t) model;
    if (c == NULL || input == NULL || ouput == NULL) {
        return OPUS_BAD_ARG;
    }
    jsize inLen = (*env)->GetArrayLength(env, input);
    jsize outLen = (*env)->GetArrayLength(env, ouput);
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jshort *pcm = (*env)->GetShortArrayElements(env, ouput, NULL);
    int n = opus_decode(c->state, (const unsigned char *) in, inLen, pcm, outLen / c->channels, 0);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, ouput, pcm, n > 0 ? 0 : JNI_ABORT);
    return n;
}
