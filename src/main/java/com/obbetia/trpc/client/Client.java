/*
 * Wraps a Thrift AideService client that talks to a remote server over a TCP socket using the
 * binary protocol, and runs every network operation on one background thread. connect must succeed
 * before ping, post or apost do anything. Each of them first checks isConnecting and does no work
 * when the socket is not open; post then returns null. A transport error inside any call closes
 * the socket and clears the shared client field, so later calls take the not-connected path until
 * connect runs again.
 */
package com.obbetia.trpc.client;

import android.content.Context;
import android.util.Log;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.trpc.AideService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class Client implements AideService.Iface {

    private static final String TAG = "AiderClient";
    /**
     * Socket timeout in milliseconds passed to TSocket: 2 * 1000 = 2000 ms.
     */
    private static final int TIME_OUT = 2 * 1000;
    private static final String HOST = "192.168.30.2";
    private static final int PORT = 11091;

    /**
     * One worker thread runs connect, disconnect and every RPC in order, so the Thrift client is
     * never used by two calls at once.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the worker thread sets and clears it while caller threads read it through
     * isConnecting.
     */
    private volatile AideService.Client client;

    public Client() {

    }

    @Override
    public void ping() {
        if (isConnecting()) {
            // The future is never awaited, so the caller returns at once and failures are only
            // printed. The state is checked again inside the task because the connection may have
            // dropped while the task waited in the queue.
            Future<Void> future = executor.submit(new Callable<Void>() {
                public Void call() throws Exception {
                    if (isConnecting()) {
                        try {
                            client.ping();
                        } catch (TTransportException e) {
                            // Only transport errors close the connection; any other exception ends
                            // the task inside its future and is not seen by anyone.
                            e.printStackTrace();
                            doDisconnect();
                        }
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public String post(String topic, String message) {
        if (isConnecting()) {
            Future<String> future = executor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    if (isConnecting()) {
                        try {
                            return client.post(topic, message);
                        } catch (TTransportException e) {
                            e.printStackTrace();
                            doDisconnect();
                        }
                    }
                    return null;
                }
            });
            // Blocks the caller until the worker finishes. An interrupt, a non-transport failure
            // wrapped in ExecutionException, or a dropped connection all end in a null result.
            try {
                return future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void apost(String topic, String message) {
        if (isConnecting()) {
            Future<Void> future = executor.submit(new Callable<Void>() {
                public Void call() throws Exception {
                    if (isConnecting()) {
                        try {
                            client.apost(topic, message);
                        } catch (TTransportException e) {
                            e.printStackTrace();
                            doDisconnect();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Blocks until the attempt ends, which can take up to the socket timeout. It returns nothing,
     * so callers learn the outcome only through isConnecting.
     */
    public void connect(Context context) {
        if (isConnecting()) {
            Log.i(TAG, "Aider server connected yet, ignore");
            return;
        }
        java.util.concurrent.Future<Boolean> future = executor.submit(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return doConnect(context);
            }
        });
        boolean res = false;
        try {
            // An exception, a null result or a false result all leave res false and log the
            // failure.
            if (future.get() != null && future.get()) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!res) {
            Log.i(TAG, "Aider connect fail");
        }
    }

    public void disconnect() {
        if (!isConnecting()) {
            Log.i(TAG, "Aider server not connected yet, ignore");
            return;
        }
        // Closing runs on the worker, so it waits behind already queued RPCs instead of closing
        // the socket during one.
        Future<Void> future = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                doDisconnect();
                return null;
            }
        });
        try {
            future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnecting() {
        // read the field once, it may be cleared on the executor thread
        AideService.Client client = this.client;
        // The transport is reached through the output protocol built in doConnect, so "connected"
        // here means that socket is still open.
        return client != null && client.getOutputProtocol().getTransport().isOpen();
    }

    private boolean doConnect(Context context) {
        // The address comes from SysUtils.getAideIp on every attempt, combined with the fixed port
        // and the 2000 ms timeout.
        TTransport transport = new TSocket(SysUtils.getAideIp(context), PORT, TIME_OUT);
        if (client == null) {
            client = new AideService.Client(new TBinaryProtocol(transport));
        }
        try {
            transport.open();
        } catch (TTransportException e) {
            // On failure the socket is closed and the field cleared, so isConnecting reports false
            // afterwards.
            e.printStackTrace();
            transport.close();
            client = null;
            return false;
        }
        return transport.isOpen();
    }

    private void doDisconnect() {
        // Calling this again once the socket is closed or the field is null does nothing.
        if (isConnecting()) {
            client.getOutputProtocol().getTransport().close();
            client = null;
        }
    }
}
