/*
 * Client for a native command service reached over a local socket in the reserved namespace, used
 * for firmware upgrades, version queries, channel reboots, LED changes and audio capture tools.
 * Every request goes through transact. It connects lazily, writes a two-byte little-endian length
 * followed by the process id and command, then reads a length-prefixed reply into one shared
 * 4096-byte buffer. The socket, its streams and that buffer are shared instance state, and
 * transact is synchronized so one exchange finishes before the next starts. execute turns a
 * reply's leading integer into a status code, while the version helpers parse the text after a
 * keyword.
 */
package com.obbetia.ai.ourex.common.utils;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

public class CmdConnection {
    /**
     * Created lazily by get(); every caller of get() shares this one connection.
     */
    private static CmdConnection sCmdConnection = null;
    private final String TAG = getClass().getSimpleName();

    private interface ICmdSetOfInterface {
        interface XmosCmdInterface {
            String queryVersion();
            boolean channelSwitch_to_2();
            boolean channelSwitch_to_7();
            boolean channelSwitch(int flag);

            @LEDStatus
            int switchLEDStatus(int status);
        }
        interface XxxCmdInterface {
            void stub();
        }
    }

    private class CmdSetofInstance{
        private class XxxInstance implements ICmdSetOfInterface.XxxCmdInterface{
            @Override
            public void stub() {

            }
        }

        private class XmosInstance implements ICmdSetOfInterface.XmosCmdInterface{
            @Override
            public String queryVersion() {
                return null;
            }

            @Override
            public boolean channelSwitch_to_2() {
                return false;
            }

            @Override
            public boolean channelSwitch_to_7() {
                return false;
            }

            @Override
            public boolean channelSwitch(int flag) {
                return false;
            }

            @Override
            public int switchLEDStatus(int status) {
                return 0;
            }
        }
    }

    /**
     * Gates the verbose info and error logs around connecting, sending and receiving.
     */
    private static final boolean LOCAL_DEBUG = true;
    private static final String SOCKET_NAME = "cmdexecutor";
    /**
     * Selectors for processMsg only; they are never sent to the service.
     */
    private static final String Version_Of_Conexant = "queryVersion_Conexant";
    private static final String Version_Of_Xmos = "queryVersion_Xmos";
    /**
     * Matched against 'Version: ' plus the parsed Xmos version: 240.3.0 matches both patterns,
     * while 1.2.3 matches only this one.
     */
    public static final String TWO_CHANNEL_REGEX = "^Version:\\s+\\d+\\.\\d+\\.\\d+$";
    public static final String SEV_CHANNEL_REGEX = "^Version:\\s+240\\.\\d\\.0$";
    /**
     * Flags passed as the reboot argument by channelSwitch.
     */
    public static final int TWO_CHANNEL_NUM = 0;
    public static final int SEV_CHANNEL_NUM = 1;
    public static final int LED_STATUS_DARK = 0;
    public static final int LED_STATUS_BRIGTH = 1;
    public static final int LED_STATUS_FLICKER = 2;
    /**
     * Source-only annotation that lets lint restrict int parameters to the three LED constants.
     */
    @IntDef({LED_STATUS_DARK, LED_STATUS_BRIGTH, LED_STATUS_FLICKER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LEDStatus{};

    /**
     * Null while disconnected; connect() treats a non-null socket as an open connection.
     */
    private LocalSocket mSocket;
    private InputStream mIn;
    private OutputStream mOut;
    /**
     * Holds the outgoing length header and then the incoming reply, so commands and replies are
     * each capped at 4096 bytes.
     */
    private final byte[] buf = new byte[4096];

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance.
     */
    public static CmdConnection get() {
        if (sCmdConnection == null) {
            synchronized (CmdConnection.class) {
                if (sCmdConnection == null) {
                    sCmdConnection = new CmdConnection();
                }
            }
        }
        return sCmdConnection;
    }

    /**
     * Returns the reply text, or the string "-1" when connecting, writing or reading fails.
     */
    public synchronized String transact(String cmd) {
        if (!connect()) {
            Log.e(TAG, "connection failed");
            return "-1";
        }
        // A failed write has already disconnected, so the second connect opens a fresh socket and
        // the command is retried once.
        if (!writeCommand(cmd)) {
            if (LOCAL_DEBUG) {
                Log.e(TAG, "write command failed? reconnect!");
            }
            if (!connect() || !writeCommand(cmd)) {
                return "-1";
            }
        }
        if (LOCAL_DEBUG) {
            Log.i(TAG, "send: '" + cmd + "'");
        }
        // A read failure or a rejected length both give -1 here.
        int replyLength = readReply();
        if (replyLength > 0) {
            // Decoded with the platform default charset.
            final String reply = new String(buf, 0, replyLength);
            if (LOCAL_DEBUG) {
                Log.i(TAG, "recv: '" + reply + "'");
            }
            return reply;
        } else {
            if (LOCAL_DEBUG) {
                Log.i(TAG, "fail");
            }
            return "-1";
        }
    }

    /**
     * Parses the text before the first space as an int. A reply of "0 done" gives 0, the failure
     * string "-1" gives -1, and non-numeric text gives -1.
     */
    public int execute(String exeCommand){
        String recvInfo = transact(exeCommand);
        try {
            int index = recvInfo.indexOf(' ');
            return Integer.parseInt(index != -1 ? recvInfo.substring(0, index) : recvInfo);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return -1;
        } catch (NumberFormatException e){
            return -1;
        }

    }

    public boolean writeUpgrade_Conexant(String filepath){
        // Success means the service reported status 0.
        return execute("conexant_control"+' '+"write_upgrade "+filepath)==0;
    }

    public boolean writeUpgrade_Xmos(String filepath){
        return execute("xmos-dfu-control"+' '+"write_upgrade "+filepath)==0;
    }

    public boolean switchLEDStatus_Xmos(@LEDStatus int status){
        return execute("xmos-control LED "+status)==0;
    }

    /**
     * Returns the trimmed text after 'version number:', or null on any failure.
     */
    public String queryVersion_Conexant(){
        String versionText = transact("conexant_control"+' '+"read_version");
        return processMsg(versionText, Version_Of_Conexant);
    }

    public String queryVersion_Xmos(){
        String versionText = transact("xmos-dfu-control"+' '+"read_version");
        return processMsg(versionText, Version_Of_Xmos);
    }

    /**
     * Dispatches on target; an unknown target returns null.
     */
    private String processMsg(String message,String target){
        String versionStr = null;
        switch (target){
            case Version_Of_Conexant:
                versionStr = innerQueryVersion_Conexant(message);
                break;
            case Version_Of_Xmos:
                versionStr = innerQueryVersion_Xmos(message);
                break;
        }
        return versionStr;
    }

    private String innerQueryVersion_Conexant(String message) {
        final String keywords = "version number:";
        return filterVersionCode(keywords, message);
    }

    private String innerQueryVersion_Xmos(String message) {
        final String keywords = "Version:";
        return filterVersionCode(keywords, message);
    }

    /**
     * Returns null when the message is null, reports a permission failure, lacks the keyword, has
     * no space, or has a leading status other than 0. For "0 Version: 1.2.3", the text before the
     * first space is 0, the keyword ends at index 10, and the trimmed tail "1.2.3" is returned.
     */
    @Nullable
    private String filterVersionCode(@NonNull String keywords, String message) {
        String versionCode = null;
        if (null == message) {
            Log.e(TAG,"Unknow Error");
            return null;
        }
        if(message.contains("permission check fail")){
            Log.e(TAG,"Permission Denied");
            return null;
        }
        if(!message.contains(keywords)){
            Log.e(TAG,"Command Execution Abnormal,System Reason");
            return null;
        }
        int index = message.indexOf(" ");
        if(index!=-1){
            String returnCode = message.substring(0,index);
            int code = -1;
            // Non-numeric status text leaves code at -1, which fails the check below.
            if(isInteger(returnCode)){
                code = Integer.parseInt(returnCode);
            }else{
                Log.e(TAG,"Return Format Is Not Correct");
            }
            if(code!=0){
                Log.e(TAG,"Command Execution Normal,But Failed");
                return null;
            }
            // lastIndexOf takes the value after the final occurrence of the keyword.
            int keywordIndex = message.lastIndexOf(keywords);
            String verCodeInfo = message.substring(keywordIndex+keywords.length());
            Log.d(TAG,"print version code: "+verCodeInfo);
            if(verCodeInfo!=null){
                verCodeInfo = verCodeInfo.trim();
            }
            versionCode = verCodeInfo;
        }
        return versionCode;
    }

    /**
     * Sends reboot 0 without checking the current version first.
     */
    public boolean channelSwitch_to_2_Xmos(){
        return channelSwitch(TWO_CHANNEL_NUM);
    }

    public boolean channelSwitch_to_7_Xmos(){
        // Reboots with flag 1 only when the current version matches TWO_CHANNEL_REGEX and not
        // SEV_CHANNEL_REGEX. Otherwise, including when the version query fails, returns true
        // without sending a command.
        boolean match = judgeChannelByFlags(TWO_CHANNEL_REGEX)
                && !judgeChannelByFlags(SEV_CHANNEL_REGEX);
        if(match){
            return channelSwitch(SEV_CHANNEL_NUM);
        }
        return true;
    }

    /**
     * flag becomes the reboot argument, so flag 1 sends 'xmos-dfu-control reboot 1'.
     */
    private boolean channelSwitch(@IntRange(from = 0, to = 1) int flag){
        Log.d(TAG,"flag : "+flag);
        return execute("xmos-dfu-control"+' '+"reboot "+flag)==0;
    }

    /**
     * Queries the Xmos version over the socket on each call and tests the whole string 'Version:
     * <code>' against the regex; a failed query gives false.
     */
    public boolean judgeChannelByFlags(String modeFlag) {
        boolean judge = false;
        String versioncode = queryVersion_Xmos();
        if(versioncode!=null){
            Log.d(TAG,"versioncode : "+versioncode);
            String code = "Version: "+versioncode;
            judge = code.matches(modeFlag);
        }
        return judge;
    }

    public int stop_tinycap(){
        return execute("stop_tinycap");
    }

    public int start_tinycap(String outputFilename, int cardId, int deviceId,
                             int numChannels, int samplingRate, int bitsPerSample) {
        StringBuilder sb = new StringBuilder();
        sb.append("tinycap").append(' ');
        sb.append(outputFilename).append(' ');
        sb.append("-D").append(' ');
        sb.append(cardId).append(' ');
        sb.append("-d").append(' ');
        sb.append(deviceId).append(' ');
        sb.append("-c").append(' ');
        sb.append(numChannels).append(' ');
        sb.append("-r").append(' ');
        sb.append(samplingRate).append(' ');
        sb.append("-b").append(' ');
        sb.append(bitsPerSample);
        Log.d(TAG, sb.toString());
        return execute(sb.toString());
    }

    /**
     * Returns the raw reply text rather than a status code, or "-1" on failure.
     */
    public String tinypcminfo(int cardId, int deviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("tinypcminfo").append(' ');
        sb.append("-D").append(' ');
        sb.append(cardId).append(' ');
        sb.append("-d").append(' ');
        sb.append(deviceId);
        Log.d(TAG, sb.toString());
        return transact(sb.toString());
    }

    public String micDetect(String snId) {
        return transact("MicDetect "+snId);
    }

    /**
     * Reuses an existing socket without probing it; a dead one shows up as a write failure in
     * transact, which then reconnects.
     */
    private boolean connect() {
        if (mSocket != null) {
            return true;
        }
        if (LOCAL_DEBUG) {
            Log.i(TAG, "connecting...");
        }
        try {
            mSocket = new LocalSocket();
            LocalSocketAddress address = new LocalSocketAddress(SOCKET_NAME,
                    LocalSocketAddress.Namespace.RESERVED);
            mSocket.connect(address);
            mIn = mSocket.getInputStream();
            mOut = mSocket.getOutputStream();
        } catch (IOException ex) {
            ex.printStackTrace();
            // Clears the half-built socket so the next call attempts a full reconnect.
            disconnect();
            return false;
        }
        return true;
    }

    /**
     * Closes all streams and the socket if opened.
     */
    public void disconnect() {
        if (LOCAL_DEBUG) {
            Log.i(TAG, "disconnecting...");
        }
        // The fields are nulled afterwards so the next connect() builds a new socket.
        closeQuietly(mSocket);
        closeQuietly(mIn);
        closeQuietly(mOut);
        mSocket = null;
        mIn = null;
        mOut = null;
    }

    /**
     * Any read error, including end of stream, drops the connection so the next transact
     * reconnects.
     */
    private boolean readFully(byte[] buffer, int len) {
        try {
            readFully(mIn, buffer, 0, len);
        } catch (IOException ex) {
            if (LOCAL_DEBUG) {
                Log.e(TAG, "read exception");
            }
            disconnect();
            return false;
        }
        if (LOCAL_DEBUG) {
            Log.i(TAG, "read " + len + " bytes");
        }
        return true;
    }

    /**
     * Reply framing mirrors the request: two length bytes, low byte first, then that many bytes
     * read into buf from index 0, overwriting the header.
     */
    private int readReply() {
        if (!readFully(buf, 2)) {
            return -1;
        }
        // Bytes 0x2C and 0x01 decode to 44 + 256 = 300.
        int len = (buf[0] & 0xff) | ((buf[1] & 0xff) << 8);
        // A length of 0 or above the buffer size means the stream is out of step, so the
        // connection is dropped.
        if ((len < 1) || (len > buf.length)) {
            if (LOCAL_DEBUG) {
                Log.e(TAG, "invalid reply length (" + len + ")");
            }
            disconnect();
            return -1;
        }
        if (!readFully(buf, len)) {
            return -1;
        }
        return len;
    }
    /**
     * Prefixes the caller's process id, so 'ping' from pid 1234 is sent as '1234|ping'.
     */
    private String identifyLable(String cmd){
        final int pid = android.os.Process.myPid();
        return pid+"|"+cmd;
    }

    private boolean writeCommand(String plainCommand) {
        String cmd = identifyLable(plainCommand);
        byte[] cmdBuf = cmd.getBytes();
        int len = cmdBuf.length;
        // The check applies to the prefixed command, so the pid and separator count toward the
        // 4096-byte limit.
        if ((len < 1) || (len > buf.length)) {
            return false;
        }
        // The length is written low byte first, so 300 becomes 0x2C then 0x01.
        buf[0] = (byte) (len & 0xff);
        buf[1] = (byte) ((len >> 8) & 0xff);
        try {
            mOut.write(buf, 0, 2);
            mOut.write(cmdBuf, 0, len);
        } catch (IOException ex) {
            Log.e(TAG, "write error");
            disconnect();
            return false;
        }
        return true;
    }

    /**
     * Blocks the calling thread, retrying the ping every second until execute returns a
     * non-negative status.
     */
    public void waitForConnection() {
        while (execute("ping") < 0) {
            Log.w(TAG, "native cmdexecutor service not ready");
            SystemClock.sleep(1000);
        }
    }
    //从输入流中读取数据到缓冲数组
    private static void readFully(InputStream in, byte[] dst, int offset, int byteCount) throws IOException {
        // A zero count returns before the null checks.
        if (byteCount == 0) {
            return;
        }
        if (in == null) {
            throw new NullPointerException("in == null");
        }
        if (dst == null) {
            throw new NullPointerException("dst == null");
        }
        //校验参数是否越界
        checkOffsetAndCount(dst.length, offset, byteCount);
        // read may return fewer bytes than asked for, so this loops until the count is met; end of
        // stream mid-message throws EOFException.
        while (byteCount > 0) {
            //读取流数据到缓冲数组，返回读取长度
            int bytesRead = in.read(dst, offset, byteCount);
            if (bytesRead < 0) {
                throw new EOFException();
            }
            offset += bytesRead;
            byteCount -= bytesRead;
        }
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        // OR-ing offset and count catches either one being negative through the sign bit.
        // Comparing arrayLength - offset with count avoids overflow of offset + count.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     * 捕捉异常关流
     */
    private static void closeQuietly(AutoCloseable closeable) {
        // Runtime exceptions still propagate; only checked exceptions are swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean isInteger(String str){
        // Accepts an optional sign followed by zero or more digits.
        Pattern pattern = Pattern.compile("^[-+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Maps an LED constant to a label; any other value yields an empty string.
     */
    private String getLEDStatusText(@LEDStatus int status){
        String statusText = "";
        switch (status){
            case LED_STATUS_DARK:
                statusText = "Dark";
                break;
            case LED_STATUS_BRIGTH:
                statusText = "Brightness";
                break;
            case LED_STATUS_FLICKER:
                statusText = "Flicker";
        }
        return statusText;
    }

}
