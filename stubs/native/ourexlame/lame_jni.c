/*
 * Stand-in for libourexlame.so, the MP3 library that com.obbetia.ourex.lame.Lame loads: one MP3
 * decoder and one MP3 encoder a process, handing on to Debian's libmp3lame (libmp3lame-dev; the
 * decoder is its hip_* API).
 *
 * Decoder: Lame.configureDecoder feeds the stream 100 bytes at a time until the first frame's
 * header is parsed (0) ; Lame.decodeFrame then asks for one frame at a time, first from what the
 * decoder holds (size 0), then with more bytes, and hands on a size of -1 at the end of the stream
 * (answered with the frames the decoder still holds, one a call, then -1). PCM decoded while
 * configuring is kept and handed out by the next frame call.
 * A mono stream's samples are written to both channel buffers (the callers play the right one).
 */
#include <jni.h>
#include <string.h>
#include <lame.h>

#define MAX_FRAME 4608

static hip_t decoder;
static mp3data_struct mp3data;
static int decoderDelay = -1;
static int decoderPadding = -1;
static short pendingL[MAX_FRAME];
static short pendingR[MAX_FRAME];
static int pending;

static lame_global_flags *encoder;
static int encoderPreset;

/* Decodes up to one frame from the len bytes at buf (and what the decoder holds) into pendingL/R. */
static int decodeOne(unsigned char *buf, size_t len) {
    int n = hip_decode1_headersB(decoder, buf, len, pendingL, pendingR, &mp3data,
                                 &decoderDelay, &decoderPadding);
    if (n > 0 && mp3data.stereo == 1) {
        memcpy(pendingR, pendingL, n * sizeof(short));
    }
    return n;
}

static int decodeBytes(JNIEnv *env, jbyteArray in, jint size) {
    unsigned char empty[1];
    if (size <= 0 || in == NULL) {
        return decodeOne(empty, 0);
    }
    if (size > (*env)->GetArrayLength(env, in)) {
        size = (*env)->GetArrayLength(env, in);
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, in, NULL);
    int n = decodeOne((unsigned char *) bytes, size);
    (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    return n;
}

static jint clampSize(JNIEnv *env, jbyteArray buf, jint size) {
    jsize len = (*env)->GetArrayLength(env, buf);
    return size < len ? size : len;
}

static void copyOut(JNIEnv *env, jshortArray out, short *pcm, int n) {
    if (out != NULL) {
        jsize len = (*env)->GetArrayLength(env, out);
        (*env)->SetShortArrayRegion(env, out, 0, n < len ? n : len, pcm);
    }
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_initializeDecoder(JNIEnv *env, jclass clazz) {
    if (decoder != NULL) {
        hip_decode_exit(decoder);
    }
    memset(&mp3data, 0, sizeof(mp3data));
    decoderDelay = decoderPadding = -1;
    pending = 0;
    decoder = hip_decode_init();
    return decoder != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_nativeConfigureDecoder(
        JNIEnv *env, jclass clazz, jbyteArray buf, jint len) {
    if (decoder == NULL || len <= 0) {
        return -1;
    }
    int n = decodeBytes(env, buf, len);
    if (n > 0) {
        pending = n;
    }
    return mp3data.header_parsed ? 0 : -1;
}

/* Returns the samples a channel of one frame, 0 when more bytes are needed, -1 at the end or on error. */
JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_nativeDecodeFrame(
        JNIEnv *env, jclass clazz, jbyteArray in, jint size, jshortArray pcmL, jshortArray pcmR) {
    if (decoder == NULL) {
        return -1;
    }
    int n;
    if (pending > 0) {
        n = pending;
        pending = 0;
    } else {
        n = decodeBytes(env, in, size);
        if (size < 0 && n <= 0) {
            return -1;
        }
    }
    if (n > 0) {
        copyOut(env, pcmL, pendingL, n);
        copyOut(env, pcmR, pendingR, n);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderSampleRate(JNIEnv *env, jclass clazz) {
    return mp3data.samplerate;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderChannels(JNIEnv *env, jclass clazz) {
    return mp3data.stereo;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderPadding(JNIEnv *env, jclass clazz) {
    return decoderPadding;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderTotalFrames(JNIEnv *env, jclass clazz) {
    return mp3data.totalframes;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderFrameSize(JNIEnv *env, jclass clazz) {
    return mp3data.framesize;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderBitrate(JNIEnv *env, jclass clazz) {
    return mp3data.bitrate;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_getDecoderDelay(JNIEnv *env, jclass clazz) {
    return decoderDelay;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_closeDecoder(JNIEnv *env, jclass clazz) {
    if (decoder != NULL) {
        hip_decode_exit(decoder);
        decoder = NULL;
    }
    pending = 0;
    return 0;
}

/* One of Lame.LAME_PRESET_*, used by the next initializeEncoder; LAME_PRESET_DEFAULT keeps libmp3lame's defaults. */
JNIEXPORT void JNICALL Java_com_obbetia_ourex_lame_Lame_setEncoderPreset(JNIEnv *env, jclass clazz, jint preset) {
    encoderPreset = preset;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_initializeEncoder(
        JNIEnv *env, jclass clazz, jint inSampleRate, jint inNumChannels) {
    static const int presets[] = {0, MEDIUM, STANDARD, EXTREME};
    if (encoder != NULL) {
        lame_close(encoder);
    }
    encoder = lame_init();
    if (encoder == NULL) {
        return -1;
    }
    lame_set_in_samplerate(encoder, inSampleRate);
    lame_set_num_channels(encoder, inNumChannels);
    if (inNumChannels == 1) {
        lame_set_mode(encoder, MONO);
    }
    /* the stream is written out as it is made: no Xing tag frame is kept to be filled in later */
    lame_set_bWriteVbrTag(encoder, 0);
    if (encoderPreset > 0 && encoderPreset < 4) {
        lame_set_preset(encoder, presets[encoderPreset]);
    }
    if (lame_init_params(encoder) < 0) {
        lame_close(encoder);
        encoder = NULL;
        return -1;
    }
    return 0;
}

/* Returns the MP3 bytes written to mp3buf, or a negative libmp3lame error code. */
JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_encode(
        JNIEnv *env, jclass clazz, jshortArray bufferL, jshortArray bufferR, jint samples,
        jbyteArray mp3buf, jint mp3bufSize) {
    if (encoder == NULL || bufferL == NULL || mp3buf == NULL) {
        return -1;
    }
    jshort *l = (*env)->GetShortArrayElements(env, bufferL, NULL);
    jshort *r = bufferR != NULL ? (*env)->GetShortArrayElements(env, bufferR, NULL) : NULL;
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_buffer(encoder, l, r != NULL ? r : l, samples, (unsigned char *) out,
                               clampSize(env, mp3buf, mp3bufSize));
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    if (r != NULL) {
        (*env)->ReleaseShortArrayElements(env, bufferR, r, JNI_ABORT);
    }
    (*env)->ReleaseShortArrayElements(env, bufferL, l, JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_flushEncoder(
        JNIEnv *env, jclass clazz, jbyteArray mp3buf, jint mp3bufSize) {
    if (encoder == NULL || mp3buf == NULL) {
        return -1;
    }
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_flush(encoder, (unsigned char *) out,
                               clampSize(env, mp3buf, mp3bufSize));
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_obbetia_ourex_lame_Lame_closeEncoder(JNIEnv *env, jclass clazz) {
    if (encoder != NULL) {
        lame_close(encoder);
        encoder = NULL;
    }
    return 0;
}
