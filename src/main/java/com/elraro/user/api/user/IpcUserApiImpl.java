/*
 * Implements UserApi over the IPC connector wrapped by UserIpcUtils. Reads call execCmd with a
 * command string and an optional byte payload, and get back a QueryResult. Actions call sendCmd,
 * whose result is not used. Token list, token login and sync login return fixed values, and
 * refreshToken only logs.
 */
package com.elraro.user.api.user;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.user.api.utils.UserIpcUtils;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.ULog;
import com.elraro.user.data.UserCmdDefine;

import java.util.List;

/**
 * 使用ipc获取数据
 */
public class IpcUserApiImpl implements UserApi{
    private UserIpcUtils ipcUtils;

    public IpcUserApiImpl(SkyApplication.SkyCmdConnectorListener listener) {
        ipcUtils = new UserIpcUtils(listener);
    }

    @Override
    public void loginByType(byte[] params) {
        String cmdStr = UserCmdDefine.ThirdAccountCmd.THIRD_ACCOUNT_LOGIN.toString();
        ipcUtils.sendCmd(cmdStr, params);
    }

    @Override
    public QueryResult getToken(String appId) {
        // appId is sent as bytes in the default charset. A null appId sends no payload.
        return ipcUtils.execCmd("com.elraro.user.account_get_token", appId == null ? null : appId.getBytes());
    }

    @Override
    public QueryResult hasLogin() {
        return ipcUtils.execCmd("com.elraro.user.account_has_login", null);
    }

    @Override
    public QueryResult getAccoutInfo() {
        return ipcUtils.execCmd("com.elraro.user.account_get_info", null);
    }

    @Override
    public String getSession() {
        QueryResult result = ipcUtils.execCmd("com.elraro.user.get_session", null);
        // An IPC failure gives null here, where the ContentProvider version gives "".
        if(result.exception) {
            return null;
        }

        return result.data == null ? null: new String(result.data);
    }

    @Override
    public boolean isPublicAddress() {
        QueryResult result = ipcUtils.execCmd("com.elraro.user.account_is_public_address", null);
        if(result.exception) {
            return true;
        }

        // True when there is no data or the bytes decode to true. Only a non-empty payload that
        // decodes to false yields false.
        return result.data == null || result.data.length <= 0 || ByteUtil.getBoolFromByte(result.data);
    }

    
    @Override
    public void refreshAccountInfo() {
        ipcUtils.sendCmd("com.elraro.user.account_refresh_info", null);
    }

    @Override
    public void refreshToken() {
        // Only logs an error, and no command is sent.
        ULog.e("IpcUserApiImpl", "refreshToken(), not implements");
    }


    @Override
    public void logout() {
        ipcUtils.sendCmd("com.elraro.user.account_logout", null);
    }

    /**
     * Returns null, not an empty list.
     */
    @Override
    public List<String> getTokenList() {
        // ipc暂不实现
        return null;
    }

    @Override
    public boolean loginByToken(String accessToken) {
        // ipc暂不实现
        return false;
    }

    @Override
    public boolean notifySyncLogin(boolean isLogin, String qrId) {
        // ipc暂不实现
        return false;
    }
}
