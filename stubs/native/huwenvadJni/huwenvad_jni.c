/*
 * Stand-in for libhuwenvadJni.so, the voice activity detector that com.obbetia.HuwenVad loads.
 * Debian serves no WebRTC/fvad VAD library for C, so this is a plain energy-based VAD.
 *
 * 16-bit mono PCM is cut into 10 ms frames. A frame's score (0..1) is its level above the
 * tracked noise floor, 30 dB and more scoring 1. Speech starts when frames score at least
 * frame_start_score for sence_start_ms (at least one frame), and ends when they score below
 * frame_end_score for sence_end_ms.
 *
 * vadProcess hands back through audio_out and its return value, and tells in left_audio_out_lenght[0]:
 *   0  no speech yet: nothing handed back (the audio is kept, the last 400 ms of it)
 *   1  speech started: the kept 400 ms and this block are handed back
 *   2  speech goes on: this block is handed back
 *   3  speech ended (until vadReset): nothing handed back
 *  -1  vadInit was not called
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define FRAME_MS 10
#define PREROLL_MS 400
#define BLOCK 512
#define SCORE_RANGE_DB 30.0f
#define NOISE_MIN_DB (-70.0f)
#define NOISE_RISE_DB 0.05f

enum { IDLE = 0, STARTED = 1, SPEECH = 2, ENDED = 3 };

typedef struct {
    int frameSamples;
    float startScore, endScore;
    int startMs, endMs;
    int state;
    int runMs;              /* how long the current run of speech (IDLE) or silence (SPEECH) lasts */
    float noiseDb;
    short *frame;           /* samples of the frame being filled */
    int frameFill;
    unsigned char *ring;    /* the last PREROLL_MS of audio, kept while IDLE */
    int ringSize, ringStart, ringFill;
} Vad;

static Vad *vad;

static void resetVad(Vad *v) {
    v->state = IDLE;
    v->runMs = 0;
    v->noiseDb = NOISE_MIN_DB;
    v->frameFill = 0;
    v->ringStart = v->ringFill = 0;
}

static void freeVad(void) {
    if (vad != NULL) {
        free(vad->frame);
        free(vad->ring);
        free(vad);
        vad = NULL;
    }
}

static float frameScore(Vad *v) {
    double sum = 0;
    for (int i = 0; i < v->frameSamples; i++) {
        sum += (double) v->frame[i] * v->frame[i];
    }
    float db = 20.0f * log10f(sqrtf(sum / v->frameSamples) / 32768.0f + 1e-9f);
    float score = (db - v->noiseDb) / SCORE_RANGE_DB;
    /* the floor follows the level down at once and up slowly */
    if (db < v->noiseDb) {
        v->noiseDb = db < NOISE_MIN_DB ? NOISE_MIN_DB : db;
    } else {
        v->noiseDb += fminf(db - v->noiseDb, NOISE_RISE_DB);
    }
    return score < 0 ? 0 : (score > 1 ? 1 : score);
}

static void onFrame(Vad *v) {
    float score = frameScore(v);
    if (v->state == IDLE) {
        v->runMs = score >= v->startScore ? v->runMs + FRAME_MS : 0;
        if (v->runMs > 0 && v->runMs >= v->startMs) {
            v->state = STARTED;
            v->runMs = 0;
        }
    } else if (v->state == STARTED || v->state == SPEECH) {
        v->runMs = score < v->endScore ? v->runMs + FRAME_MS : 0;
        if (v->runMs >= v->endMs) {
            v->state = ENDED;
        }
    }
}

static void keep(Vad *v, const unsigned char *in, int len) {
    for (int i = 0; i < len; i++) {
        if (v->ringFill < v->ringSize) {
            v->ring[(v->ringStart + v->ringFill++) % v->ringSize] = in[i];
        } else {
            v->ring[v->ringStart] = in[i];
            v->ringStart = (v->ringStart + 1) % v->ringSize;
        }
    }
}

JNIEXPORT void JNICALL Java_com_obbetia_HuwenVad_vadInit(JNIEnv *env, jobject thiz, jint samplerate,
        jfloat frame_start_score, jfloat frame_end_score, jint sence_start_ms, jint sence_end_ms) {
    freeVad();
    vad = calloc(1, sizeof(Vad));
    if (vad == NULL) {
        return;
    }
    vad->frameSamples = samplerate * FRAME_MS / 1000;
    vad->startScore = frame_start_score;
    vad->endScore = frame_end_score;
    vad->startMs = sence_start_ms;
    vad->endMs = sence_end_ms;
    vad->ringSize = samplerate * 2 * PREROLL_MS / 1000 / BLOCK * BLOCK;
    vad->frame = malloc(vad->frameSamples * sizeof(short));
    vad->ring = malloc(vad->ringSize);
    if (vad->frameSamples <= 0 || vad->ringSize <= 0 || vad->frame == NULL || vad->ring == NULL) {
        freeVad();
        return;
    }
    resetVad(vad);
}

JNIEXPORT void JNICALL Java_com_obbetia_HuwenVad_vadReset(JNIEnv *env, jobject thiz) {
    if (vad != NULL) {
        resetVad(vad);
    }
}

JNIEXPORT void JNICALL Java_com_obbetia_HuwenVad_vadDestroy(JNIEnv *env, jobject thiz) {
    freeVad();
}

JNIEXPORT jint JNICALL Java_com_obbetia_HuwenVad_vadProcess(JNIEnv *env, jobject thiz, jbyteArray audio_in,
        jint audio_len, jbyteArray audio_out, jintArray left_audio_out_lenght) {
    jint flag = -1, out = 0;
    if (vad != NULL && audio_in != NULL && audio_out != NULL) {
        jsize inLen = (*env)->GetArrayLength(env, audio_in);
        int len = audio_len < inLen ? audio_len : inLen;
        jbyte *in = (*env)->GetByteArrayElements(env, audio_in, NULL);
        const unsigned char *bytes = (const unsigned char *) in;
        int wasIdle = vad->state == IDLE;
        for (int i = 0; i + 1 < len && vad->state != ENDED; i += 2) {
            vad->frame[vad->frameFill++] = (short) (bytes[i] | (bytes[i + 1] << 8));
            if (vad->frameFill == vad->frameSamples) {
                vad->frameFill = 0;
                onFrame(vad);
            }
        }
        jsize outCap = (*env)->GetArrayLength(env, audio_out);
        if (wasIdle && vad->state != IDLE) {
            /* speech started in this block (it may already have ended in it) */
            keep(vad, bytes, len);
            int first = vad->ringSize - vad->ringStart;
            out = vad->ringFill < outCap ? vad->ringFill : outCap;
            if (first > out) {
                first = out;
            }
            (*env)->SetByteArrayRegion(env, audio_out, 0, first, (jbyte *) vad->ring + vad->ringStart);
            (*env)->SetByteArrayRegion(env, audio_out, first, out - first, (jbyte *) vad->ring);
            vad->ringStart = vad->ringFill = 0;
            if (vad->state == STARTED) {
                vad->state = SPEECH;
            }
            flag = STARTED;
        } else if (vad->state == IDLE) {
            keep(vad, bytes, len);
            flag = IDLE;
        } else if (vad->state == SPEECH) {
            out = len < outCap ? len : outCap;
            (*env)->SetByteArrayRegion(env, audio_out, 0, out, in);
            flag = SPEECH;
        } else {
            flag = ENDED;
        }
        (*env)->ReleaseByteArrayElements(env, audio_in, in, JNI_ABORT);
    }
    if (left_audio_out_lenght != NULL && (*env)->GetArrayLength(env, left_audio_out_lenght) > 0) {
        (*env)->SetIntArrayRegion(env, left_audio_out_lenght, 0, 1, &flag);
    }
    return out;
}
