package com.elraro.user.data;

/**
 * Stand-in for the account service's IPC command names.
 */
public class UserCmdDefine {

    public enum ThirdAccountCmd {
        THIRD_ACCOUNT_LOGIN
    }
}
