// Stand-in for the karaoke microphone's tuning service (package com.garlelin.tuning, action
// com.garlelin.karaoke.voice.service), a program of the microphone's maker that is not part of this
// project: it keeps the microphone audio it is given and the commands it is sent, and answers
// getMicData from that audio (one block per call, 0 bytes once it is used up).
package com.garlelin.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garlelin.karaoke.voice.IPmKaraokeVoiceService;

import java.util.ArrayList;
import java.util.List;

public class KaraokeTuningService extends Service {
    private static byte[] micAudio = new byte[0];
    private static int readPos;
    private static final List<String> commands = new ArrayList<>();

    /** The audio the microphone hands over from now on. */
    public static synchronized void setMicAudio(byte[] audio) {
        micAudio = audio;
        readPos = 0;
    }

    /** How many bytes of the audio have been read. */
    public static synchronized int getReadBytes() {
        return readPos;
    }

    public static synchronized List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    private final IPmKaraokeVoiceService.Stub binder = new IPmKaraokeVoiceService.Stub() {
        @Override
        public int getMicData(byte[] audioData, int audioOffset, int audioSize) {
            synchronized (KaraokeTuningService.class) {
                int n = Math.min(audioSize, micAudio.length - readPos);
                System.arraycopy(micAudio, readPos, audioData, audioOffset, n);
                readPos += n;
                return n;
            }
        }

        @Override
        public int sendCmd(String cmd) {
            synchronized (KaraokeTuningService.class) {
                commands.add(cmd);
            }
            return 0;
        }

        @Override
        public int micExist() {
            synchronized (KaraokeTuningService.class) {
                return micAudio.length > 0 ? 1 : 0;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
