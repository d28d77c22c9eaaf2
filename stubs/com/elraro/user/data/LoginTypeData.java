package com.elraro.user.data;

/**
 * Stand-in for the account SDK's login request: the account type and its extra data (JSON).
 */
public class LoginTypeData {

    public String accountType;
    public String extraData;

    @Override
    public String toString() {
        return "LoginTypeData{accountType=" + accountType + ", extraData=" + extraData + "}";
    }
}
