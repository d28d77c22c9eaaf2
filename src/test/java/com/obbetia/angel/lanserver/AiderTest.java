/*
 * Starts an Aider with a handler that records ping and apost and answers post itself, and waits
 * until it serves. It then makes the three calls as a phone would, over framed binary Thrift on
 * the loopback port, and checks that each one reached the handler.
 */
package com.obbetia.angel.lanserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbetia.trpc.AideService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A phone's Thrift calls on the LAN server's port reach the handler the server was given. */
@RunWith(RobolectricTestRunner.class)
public class AiderTest {

    @Test
    public void phoneCallsReachTheHandler() throws Exception {
        // Capacity ten leaves room for the two entries; add would throw on a full queue.
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(10);
        Aider aider = new Aider(new AideService.Iface() {
            @Override
            public void ping() {
                heard.add("ping");
            }

            @Override
            public String post(String target, String content) {
                // Answers with the target and the content's length, so post of hello returns
                // voice_msg_whole:5.
                return target + ":" + content.length();
            }

            @Override
            public void apost(String target, String content) {
                heard.add(target + "=" + content);
            }
        });
        aider.start();
        // Polls every 20 ms for up to ten seconds, because the server may not yet be serving when
        // start returns.
        long end = System.currentTimeMillis() + 10_000;
        while (!aider.isServing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(aider.isServing());

        // Framing, protocol and port must match the server's, or the calls fail.
        TTransport transport = new TFramedTransport(new TSocket("127.0.0.1", 11092));
        transport.open();
        try {
            AideService.Client phone = new AideService.Client(new TBinaryProtocol(transport));
            phone.ping();
            assertEquals("ping", heard.poll(5, TimeUnit.SECONDS));
            assertEquals("voice_msg_whole:5", phone.post("voice_msg_whole", "hello"));
            phone.apost("heart_beat", "{\"t\":1}");
            assertEquals("heart_beat={\"t\":1}", heard.poll(5, TimeUnit.SECONDS));
        } finally {
            transport.close();
            aider.stop();
        }
    }
}
