/*
 * Holds one stored ID row: the encrypted value, its IV and key, plus the owner's signature and
 * package name; only the package name can change after construction.
 */
package com.selsarix.os.idmanager.service.db;

public class DeviceId {

    private final String mSignature;
    private String mPkgName;
    private final String mEncryptData;
    private final String mEncryptIV;
    private final String mSecKey;


    /**
     * An omitted signature or package defaults to an empty string, not null, so rows built through
     * the shorter constructors store empty text.
     */
    public DeviceId(String encryptData, String encryptIV, String secretKey) {
        this("", "", encryptData, encryptIV, secretKey);
    }

    public DeviceId(String pkg, String encryptData, String encryptIV, String secretKey) {
        this("", pkg, encryptData, encryptIV, secretKey);
    }

    public DeviceId(String signature, String pkg, String encryptData, String encryptIV, String secretKey) {
        mSignature = signature;
        mPkgName = pkg;
        mEncryptData = encryptData;
        mEncryptIV = encryptIV;
        mSecKey = secretKey;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public String getEncryptData() {
        return mEncryptData;
    }

    public String getEncryptIV() {
        return mEncryptIV;
    }

    public String getSecKey() {
        return mSecKey;
    }
}
