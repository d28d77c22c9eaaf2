package com.obbetia.ai.ourex.solution.tenos.api.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a multipart body (RFC 2046) from a stream part by part: skipPreamble finds the first
 * boundary, readHeaders gives a part's header block, readBodyData / newInputStream give its body
 * up to the next boundary, readBoundary tells whether another part follows.
 */
public class MultipartStream {

    private static final byte CR = 0x0D;
    private static final byte LF = 0x0A;
    private static final byte DASH = 0x2D;
    /** Upper bound of one part's header block. */
    private static final int HEADER_PART_SIZE_MAX = 10240;
    private static final int BUFFER_SIZE = 4096;

    private final InputStream input;
    /** The delimiter in use: CRLF "--" boundary (without the CRLF while the preamble is skipped). */
    private byte[] boundary;
    private final byte[] buffer;
    private int head;
    private int tail;

    public MultipartStream(InputStream input, byte[] boundary) {
        this.input = input;
        this.boundary = new byte[boundary.length + 4];
        this.boundary[0] = CR;
        this.boundary[1] = LF;
        this.boundary[2] = DASH;
        this.boundary[3] = DASH;
        System.arraycopy(boundary, 0, this.boundary, 4, boundary.length);
        this.buffer = new byte[Math.max(BUFFER_SIZE, this.boundary.length * 2)];
    }

    /**
     * Moves the unread bytes to the buffer's start and reads more; -1 at the end of the input.
     */
    private int fill() throws IOException {
        if (head > 0) {
            System.arraycopy(buffer, head, buffer, 0, tail - head);
            tail -= head;
            head = 0;
        }
        int n = input.read(buffer, tail, buffer.length - tail);
        if (n > 0) {
            tail += n;
        }
        return n;
    }

    public byte readByte() throws IOException {
        if (head == tail && fill() <= 0) {
            throw new MalformedStreamException("No more data is available");
        }
        return buffer[head++];
    }

    /**
     * Skips the delimiter at the read position; true when a part follows (CRLF), false at the
     * closing delimiter ("--").
     */
    public boolean readBoundary() throws IOException {
        for (int i = 0; i < boundary.length; i++) {
            readByte();
        }
        byte first = readByte();
        byte second = readByte();
        if (first == DASH && second == DASH) {
            return false;
        }
        if (first == CR && second == LF) {
            return true;
        }
        throw new MalformedStreamException("Unexpected characters follow a boundary");
    }

    /**
     * The header block of the current part, up to and including the blank line.
     */
    public String readHeaders() throws IOException {
        byte[] headers = new byte[256];
        int size = 0;
        while (size < 4 || headers[size - 4] != CR || headers[size - 3] != LF
                || headers[size - 2] != CR || headers[size - 1] != LF) {
            if (size == HEADER_PART_SIZE_MAX) {
                throw new MalformedStreamException("Header section has more than " + HEADER_PART_SIZE_MAX + " bytes");
            }
            if (size == headers.length) {
                byte[] larger = new byte[headers.length * 2];
                System.arraycopy(headers, 0, larger, 0, size);
                headers = larger;
            }
            headers[size++] = readByte();
        }
        return new String(headers, 0, size, StandardCharsets.UTF_8);
    }

    /**
     * Copies the current part's body to output (dropped when output is null); the byte count.
     */
    public int readBodyData(OutputStream output) throws IOException {
        ItemInputStream in = newInputStream();
        byte[] chunk = new byte[BUFFER_SIZE];
        int total = 0;
        int n;
        while ((n = in.read(chunk, 0, chunk.length)) != -1) {
            if (output != null) {
                output.write(chunk, 0, n);
            }
            total += n;
        }
        return total;
    }

    public int discardBodyData() throws IOException {
        return readBodyData(null);
    }

    /**
     * The current part's body as a stream that ends at the next delimiter.
     */
    public ItemInputStream newInputStream() {
        return new ItemInputStream();
    }

    /**
     * Skips the bytes before the first boundary; true when a first part follows.
     */
    public boolean skipPreamble() throws IOException {
        byte[] full = boundary;
        // the first delimiter has no CRLF before it
        boundary = new byte[full.length - 2];
        System.arraycopy(full, 2, boundary, 0, boundary.length);
        try {
            discardBodyData();
            return readBoundary();
        } catch (MalformedStreamException e) {
            return false;
        } finally {
            boundary = full;
        }
    }

    /**
     * Index of the delimiter in the buffered bytes, or -1.
     */
    private int findSeparator() {
        for (int i = head; i <= tail - boundary.length; i++) {
            int j = 0;
            while (j < boundary.length && buffer[i + j] == boundary[j]) {
                j++;
            }
            if (j == boundary.length) {
                return i;
            }
        }
        return -1;
    }

    public class ItemInputStream extends InputStream implements Closeable {
        private boolean closed;

        /**
         * Bytes of the body that can be read without passing a delimiter; 0 with the delimiter at
         * the read position.
         */
        private int bodyBytes() {
            int pos = findSeparator();
            if (pos != -1) {
                return pos - head;
            }
            return Math.max(0, tail - head - boundary.length + 1);
        }

        private boolean atSeparator() {
            return findSeparator() == head;
        }

        @Override
        public int available() {
            return closed ? 0 : bodyBytes();
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("The stream is closed");
            }
            if (len == 0) {
                return 0;
            }
            while (true) {
                int available = bodyBytes();
                if (available > 0) {
                    int n = Math.min(available, len);
                    System.arraycopy(buffer, head, b, off, n);
                    head += n;
                    return n;
                }
                if (atSeparator()) {
                    return -1;
                }
                if (fill() <= 0) {
                    throw new MalformedStreamException("Stream ended unexpectedly");
                }
            }
        }

        @Override
        public void close() throws IOException {
            if (closed) {
                return;
            }
            byte[] rest = new byte[BUFFER_SIZE];
            while (read(rest, 0, rest.length) != -1) {
                // skip the rest of the body
            }
            closed = true;
        }

        @Override
        public boolean isClosed() {
            return closed;
        }
    }

    public static class MalformedStreamException extends IOException {
        public MalformedStreamException(String message) {
            super(message);
        }
    }
}
