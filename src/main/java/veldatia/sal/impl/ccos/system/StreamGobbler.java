package veldatia.sal.impl.ccos.system;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Drains a started process's output and error streams (so it never blocks on a full pipe) and
 * waits for it: start() answers its exit code, or -1 when it has not ended within the delay.
 */
public class StreamGobbler {

    private static final String TAG = "SAL-Ccos-Gobbler";
    private final Process process;
    private int delaySecond;

    public StreamGobbler(Process process) {
        this.process = process;
    }

    public void setDelaySecond(int delaySecond) {
        this.delaySecond = delaySecond;
    }

    public int start() throws InterruptedException {
        drain(process.getInputStream(), "out");
        drain(process.getErrorStream(), "err");
        if (delaySecond > 0) {
            if (!process.waitFor(delaySecond, TimeUnit.SECONDS)) {
                process.destroy();
                return -1;
            }
            return process.exitValue();
        }
        return process.waitFor();
    }

    private void drain(final InputStream in, final String name) {
        Thread t = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.d(TAG, name + ": " + line);
                }
            } catch (IOException e) {
                // the process has gone
            }
        }, "StreamGobbler-" + name);
        t.setDaemon(true);
        t.start();
    }
}
