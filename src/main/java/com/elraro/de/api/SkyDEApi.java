package com.elraro.de.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI.SkyCmdPathErrorException;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.net.URISyntaxException;

public class SkyDEApi {

    public static final String TAG = "TCDEApi";
    private static final String SELF = "com.elraro.de/com.elraro.de.DEService";
    private SkyCmdConnectorListener listener = null;

    public SkyDEApi(SkyCmdConnectorListener cb) {
        listener = cb;
    }

    /**
     * 音量变化通知主要由DE自发通知
     *
     * @param value 音量值
     */
    public void onVolumeChanged(int value) {
        // The int is boxed to Integer before serialization.
        sendCmd(DEDefine.CmdEnum.CMD_VOLUME_CHANGED.toString(),
                SkyObjectByteSerialzie.toBytes(Integer.valueOf(value)));
    }

    public void onMute(boolean mute) {
        sendCmd(DEDefine.CmdEnum.CMD_VOLUME_MUTE.toString(), SkyObjectByteSerialzie.toBytes(mute));
    }

    /**
     * 按键依赖于KeyEvent
     *
     * @param keyEvent
     */
    public void onKeyDown(String keyEvent) {
        // A null key is logged and dropped. Otherwise the string is sent as bytes in the platform
        // default charset, and the reply is ignored.
        if (keyEvent != null) {
            SkyLogger.i(TAG, "onKeyDown, key = " + keyEvent);
            execCmd(DEDefine.CmdEnum.CMD_KEY_INPUT.toString(), keyEvent.getBytes());
        } else {
            SkyLogger.e(TAG, "onKeyDown, key is null");
        }
    }

    /**
     * 注册DEChannel的View或者其它的界面之前需要注册一个会话
     *
     * @param session
     */
    public boolean registerDEChannelSession(DEChannelSession session) {
        // A null reply, including when the URI could not be built, yields false.
        byte[] data = execCmd(DEDefine.CmdEnum.CMD_REGISTER_DECHANNEL_SESSION.toString(),
                session.toByte());
        if (data != null) {
            return SkyObjectByteSerialzie.toObject(data, Boolean.class);
        }
        return false;
    }

    public boolean unRigisterDEChannelSession(DEChannelSession session) {
        // Unlike registration, a null reply counts as success and yields true.
        byte[] data = execCmd(DEDefine.CmdEnum.CMD_UNREGISTER_DECHANNEL_SESSION.toString(),
                session.toByte());
        if (data != null) {
            return SkyObjectByteSerialzie.toObject(data, Boolean.class);
        }
        return true;
    }

    /**
     * 用session异步调用方式写
     *
     * @param session
     */
    public void writeDEChannel(DEChannelSession session) {
        // The session must have a non-empty JSON body, or getJsonParam returns null. The mode is
        // set on the cached params object, the jsonbody text stays unchanged, and the whole
        // session object is serialized.
        session.getJsonParam().setMode("async");
        sendCmd(DEDefine.CmdEnum.CMD_WRITE_DECHANNEL.toString(),
                SkyObjectByteSerialzie.toBytes(session));
    }

    public String readDEChannel(DEChannelSession session) {
        // Same precondition as writeDEChannel, with mode "sync". Reply bytes are decoded with the
        // platform default charset, and null means no reply.
        session.getJsonParam().setMode("sync");
        byte[] data = execCmd(DEDefine.CmdEnum.CMD_READ_DECHANNEL.toString(),
                SkyObjectByteSerialzie.toBytes(session));
        if (data != null) {
            return new String(data);
        }
        return null;
    }

    private void sendCmd(String cmd, byte[] params) {
        // If the URI cannot be built the failure is logged and nothing is sent.
        SkyCmdURI uri = getUserUri(cmd);
        if (uri == null) {
            SkyLogger.e(TAG, "execCmd(), uri is null");
            return;
        }
        SkyApplication.sendCommand(listener, uri, params);
    }

    private byte[] execCmd(String cmd, byte[] params) {
        // If the URI cannot be built the failure is logged and null is returned, which the callers
        // above treat as no reply.
        SkyCmdURI uri = getUserUri(cmd);
        if (uri == null) {
            SkyLogger.e(TAG, "execCmd(), uri is null");
            return null;
        }

        return SkyApplication.execCommand(listener, uri, params);
    }

    /**
     * 用于快速生成SkyCmdURI
     *
     * @param cmd
     * @return
     */
    public static SkyCmdURI getUserUri(String cmd) {

        // Returns null when SkyCmdURI rejects the string; both exception types are only logged.
        SkyCmdURI uri = null;
        try {
            uri = new SkyCmdURI("elraro://" + SELF + "?cmd=" + cmd);
        } catch (URISyntaxException e) {
            SkyLogger.e(TAG, "URISyntaxException = " + e.getMessage());
        } catch (SkyCmdPathErrorException e) {
            SkyLogger.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
        }

        return uri;
    }

    /**
     * 用于快速生成目标URI
     *
     * @param tagvalue
     * @param cmd
     * @return
     */
    public static SkyCmdURI getTargetUri(String tagvalue, String cmd) {
        // tagvalue must already hold the scheme and path, because only "?cmd=" and the command are
        // appended.
        SkyCmdURI uri = null;
        try {
            uri = new SkyCmdURI(tagvalue + "?cmd=" + cmd);
        } catch (URISyntaxException e) {
            SkyLogger.e(TAG, "URISyntaxException = " + e.getMessage());
        } catch (SkyCmdPathErrorException e) {
            SkyLogger.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
        }

        return uri;
    }

    /**
     * Static forms that take the listener and URI from the caller instead of using this instance's
     * listener and SELF.
     */
    public static byte[] execCmd(SkyCmdConnectorListener cb, SkyCmdURI uri,
                                 byte[] params) {
        return SkyApplication.execCommand(cb, uri, params);
    }

    public static void sendCmd(SkyCmdConnectorListener cb, SkyCmdURI uri,
                               byte[] params) {
        SkyApplication.sendCommand(cb, uri, params);
    }
}
