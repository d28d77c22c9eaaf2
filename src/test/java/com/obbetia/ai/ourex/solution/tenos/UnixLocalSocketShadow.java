package com.obbetia.ai.ourex.solution.tenos;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

/**
 * The client side of android.net.LocalSocket (whose native socket Robolectric lacks) over a Unix
 * domain socket of this machine: a FILESYSTEM address names a path under {@link #root}, where the
 * test puts the device's folders.
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class UnixLocalSocketShadow {
    public static File root;
    private SocketChannel channel;

    @Implementation
    protected void create(int sockType) throws IOException {
        channel = SocketChannel.open(StandardProtocolFamily.UNIX);
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        channel.connect(UnixDomainSocketAddress.of(new File(root, address.getName()).getPath()));
    }

    @Implementation
    protected InputStream getInputStream() {
        return Channels.newInputStream(channel);
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return Channels.newOutputStream(channel);
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) channel.close();
    }
}
