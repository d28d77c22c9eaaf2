/*
 * Runs a Thrift nonblocking server on port 11092, using the binary protocol over framed transport,
 * and forwards each incoming call to a delegate handler. serve() blocks until the server stops, so
 * start() runs it on a throwaway single-thread executor, and stop() calls server.stop() from
 * another such thread. The volatile server field is the state shared between the serving thread
 * and callers, and isServing() reads it.
 */
package com.obbetia.angel.lanserver;

import android.util.Log;

import com.obbetia.trpc.AideService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TNonblockingServer;
import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TTransportException;

/**
 * Is both the Thrift service implementation, so the processor can dispatch straight to it, and the
 * Runnable that the start executor runs.
 */
public class Aider implements AideService.Iface, Runnable {

    private static final String TAG = "Aider";
    static final int DEFAULT_SERVER_PORT = 11092;

    /**
     * Written on the serving thread and read by callers on other threads, hence volatile; it is
     * null before the first serve and after stop.
     */
    private volatile TServer server;
    /**
     * When null, every call does nothing, and post answers null.
     */
    private final AideService.Iface handler;

    public Aider(AideService.Iface handler) {
        this.handler = handler;
        if (this.handler == null) {
            Log.w(TAG, "Given handler is null");
        }
    }

    public void start() {
        if (isServing()) {
            Log.i(TAG, "Aider serving yet, ignore");
            return;
        }

        ExecutorService starter = Executors.newSingleThreadExecutor();
        starter.execute(this);
        // shutdown() lets the queued run() keep going until serve() returns, then the thread ends;
        // the caller is never blocked.
        starter.shutdown();
    }

    public void stop() {
        if (!isServing()) {
            Log.i(TAG, "Aider not serving, ignore");
            return;
        }

        ExecutorService stopper = Executors.newSingleThreadExecutor();
        stopper.execute(new Runnable() {
            @Override
            public void run() {
                if (!isServing()) {
                    Log.i(TAG, "Aider not serving ignore");
                    return;
                }
                // Stopping the server makes the blocking serve() on the serving thread return,
                // after which run() logs that serving is done.
                server.stop();
                server = null;
            }
        });
        stopper.shutdown();
    }

    public boolean isServing() {
        // Needs both a built server and one that reports it is serving.
        return server != null && server.isServing();
    }

    @Override
    public void ping() throws TException {
        Log.i(TAG, "ping");
        if (handler != null) {
            handler.ping();
        }
    }

    @Override
    public String post(String target, String content) throws TException {
        Log.i(TAG, "post, target: " + target + ", content: " + content);
        if (handler == null) {
            return null;
        } else {
            return handler.post(target, content);
        }
    }

    @Override
    public void apost(String target, String content) throws TException {
        Log.i(TAG, "apost, target: " + target + ", content: " + content);
        if (handler != null) {
            handler.apost(target, content);
        }
    }

    @Override
    public void run() {
        if (isServing()) {
            Log.i(TAG, "Aider serving yet, ignore");
            return;
        }

        Log.i(TAG, "Aider serve on tid " + Thread.currentThread().getId() + " ...");

        serve();

        Log.i(TAG, "Aider serve done.");
    }

    private void serve() {
        try {
            // If the port cannot be bound, the TTransportException is only printed, and server
            // stays null, so isServing() remains false.
            TNonblockingServerSocket socket = new TNonblockingServerSocket(DEFAULT_SERVER_PORT);

            TNonblockingServer.Args tArgs = new TNonblockingServer.Args(socket);
            tArgs.protocolFactory(new TBinaryProtocol.Factory());
            tArgs.transportFactory(new TFramedTransport.Factory());
            // The processor decodes each request and calls this object's methods, which then
            // delegate to handler.
            tArgs.processor(new AideService.Processor(this));

            server = new TNonblockingServer(tArgs);
            server.serve();
        } catch (TTransportException e) {
            e.printStackTrace();
        }
    }
}
