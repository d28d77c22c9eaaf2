/*
 * Plays the microphone service's side of its Unix socket and checks where each line the client
 * reads ends up. A temporary folder stands for the device root through UnixLocalSocketShadow. The
 * test binds a server socket at the client's path, gives the client three recording proxies that
 * share one queue, writes a batch of lines, and compares the recorded calls, in order, with the
 * expected list.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

import static org.junit.Assert.assertEquals;

import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.solution.tenos.IAlgCallback;
import com.obbetia.ai.ourex.solution.tenos.IWakeupAgentListener;
import com.obbetia.ai.ourex.solution.tenos.UnixLocalSocketShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The lines of the microphone service's socket ("code:value[:extra]") and what each reaches: the
 * wake-up agent, the DSP upgrade and the algorithm callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnixLocalSocketShadow.class)
public class LocalSocketClientManagerTest {

    /**
     * Builds a proxy of the interface that turns each call into a string and adds it to the queue:
     * the method name, then its arguments separated by spaces, with a VoicePrint written as its
     * user's gender. Because the three listeners share one queue, the order of calls across them
     * is kept.
     */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, BlockingQueue<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods such as toString or hashCode run on the queue itself and return
            // before the add, so they never show up as calls.
            if (m.getDeclaringClass() == Object.class) return m.invoke(calls, a);
            StringBuilder call = new StringBuilder(m.getName());
            for (Object arg : a == null ? new Object[0] : a) {
                call.append(' ').append(arg instanceof VoicePrint ? ((VoicePrint) arg).getVoiceprintUser().getGender() : arg);
            }
            calls.add(call.toString());
            return null;
        });
    }

    @Test
    public void eachLineReachesItsListener() throws Exception {
        File root = Files.createTempDirectory("device").toFile();
        UnixLocalSocketShadow.root = root;
        File socket = new File(root, "data/local/ipc/ourex_socket");
        socket.getParentFile().mkdirs();
        BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        try (ServerSocketChannel service = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            // Bound before the client is created, since the client connects to this path once the
            // shadow resolves its address under root.
            service.bind(UnixDomainSocketAddress.of(socket.getPath()));
            LocalSocketClientManager client = new LocalSocketClientManager();
            client.setWakeupAgentListener(recorder(IWakeupAgentListener.class, calls));
            client.setDspOtaCallback(recorder(IDspOtaCallback.class, calls));
            client.setAlgCallback(recorder(IAlgCallback.class, calls));
            try (SocketChannel peer = service.accept()) {
                // Seventeen lines give fewer calls than lines: the repeated 5:30 is heard only
                // once, and 12:6, which has no value, is heard as 0.0.
                String lines = "3:1:90\n3:4:70\n12:5:80\n12:6\n14:3\n14:9\n10:a:b\n2:4\n5:30\n5:30\n5:31\n2:6\n"
                        + "99:x\n0:0:v7.0.4\n0:0\n2:\nrubbish\n";
                peer.write(ByteBuffer.wrap(lines.getBytes()));

                List<String> expected = Arrays.asList("onWakeupSucceed 90.0", "onHotWordsSucceed 4 70.0",
                        "onCustomWakeupSucceed 5 80.0", "onCustomWakeupSucceed 6 0.0", "onVoicePrintInfo woman",
                        "onWakeInfo a:b", "onOtaStart", "onProgressChanged 30", "onProgressChanged 31", "onOtaFailed",
                        "onError 0", "onSdkVersionUpdate v7.0.4");
                List<String> heard = new ArrayList<>();
                // Stops at the expected count, or when ten seconds pass with no call; the 500 ms
                // poll after it then fails the test on any extra call.
                for (String call; heard.size() < expected.size() && (call = calls.poll(10, TimeUnit.SECONDS)) != null; ) {
                    heard.add(call);
                }
                assertEquals(expected, heard);
                assertEquals(null, calls.poll(500, TimeUnit.MILLISECONDS));
            }
        } finally {
            socket.delete();
        }
    }
}
