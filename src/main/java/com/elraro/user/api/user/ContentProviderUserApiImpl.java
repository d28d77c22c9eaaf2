/*
 * Implements UserApi by reaching the account ContentProvider at ProviderConst's URI. The reads for
 * token, login and info run a query and wrap the first row's info blob in a QueryResult. The other
 * operations go through ContentProvider.call, using a method name and an extras Bundle. Each
 * request acquires a fresh client and closes it in a finally block, so no client is held between
 * requests. Errors are logged instead of thrown: call then returns an empty Bundle, and a query
 * returns a QueryResult flagged as an exception.
 */
package com.elraro.user.api.user;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.elraro.user.data.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用ContentProvider获取用户数据
 */
public class ContentProviderUserApiImpl implements UserApi {
    private static final String TAG = "ContentProviderUserApiImpl";

    private Context context;

    public ContentProviderUserApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loginByType(byte[] params) {
        Bundle extras = new Bundle();
        extras.putByteArray("params", params);
        call("login_by_type", extras);
    }

    @Override
    public QueryResult getToken(String appId) {
        // appId is not sent; the query selects by type only.
        return getDataFromProvider(ProviderConst.TYPE_TOKEN);
    }

    @Override
    public QueryResult hasLogin() {
        return getDataFromProvider(ProviderConst.TYPE_LOGIN);
    }

    @Override
    public QueryResult getAccoutInfo() {
        return getDataFromProvider(ProviderConst.TYPE_INFO);
    }

    @Override
    public String getSession() {
        Bundle call = call("get_session", null);
        // A failed call returns Bundle.EMPTY, so the "" default below applies. The null check
        // covers a provider that returns null.
        if(call != null) {
            return call.getString("result", "");
        }

        return "";
    }

    @Override
    public boolean isPublicAddress() {
        Bundle call = call("is_public_address", null);
        if(call != null) {
            // Defaults to true when the call failed or the provider gave no result.
            return call.getBoolean("result", true);
        }

        return true;
    }

    @Override
    public void refreshAccountInfo() {
        call("refresh_account_info", null);
    }

    @Override
    public void refreshToken() {
        call("refresh_token", null);
    }

    @Override
    public void logout() {
        Bundle extras = new Bundle();
        // Sends the calling app's package name under the key "package".
        extras.putString("package", context.getPackageName());
        call("logout", extras);
    }

    @Override
    public List<String> getTokenList() {
        List<String> tokenList = new ArrayList<>();
        // An empty Bundle is passed as extras instead of null.
        Bundle extras = Bundle.EMPTY;
        Bundle call = call("get_token_list", extras);
        // The empty Bundle that call returns on failure leads to an empty list.
        if(call != null && !call.isEmpty()) {
            String tokenStr = call.getString("result");
            ULog.i(TAG, "getTokenList(), " + tokenStr);
            // The result is one comma-separated string. For example, "a,,b" yields [a, b] because
            // empty pieces are dropped. A string without commas is added whole.
            if(tokenStr.contains(",")) {
                // 解析
                String[] tokens = tokenStr.split(",");
                for (String token : tokens) {
                    if(token != null && !token.isEmpty()) {
                        tokenList.add(token);
                    }
                }
            } else {
                // 添加唯一token
                tokenList.add(tokenStr);
            }
        } else {
            ULog.w(TAG, "getTokenList(), bundle == null or empty");
        }

        return tokenList;
    }

    @Override
    public boolean loginByToken(String accessToken) {
        Bundle extras = new Bundle();
        extras.putString("access_token", accessToken);
        Bundle call = call("login_by_token", extras);
        if(call != null) {
            // Returns false when the provider leaves out "result".
            return call.getBoolean("result", false);
        }

        return false;
    }

    @Override
    public boolean notifySyncLogin(boolean isLogin, String qrId) {
        Bundle extras = new Bundle();
        extras.putBoolean("sync_flag", isLogin);
        extras.putString("qr_id", qrId);
        Bundle call = call("notify_sync_login", extras);
        if(call != null) {
            return call.getBoolean("result", false);
        }

        return false;
    }

    // ContentProvider.call方式
    private Bundle call(String method, Bundle extras){
        ULog.i(TAG, "call, method = " + method);
        ContentProviderClient pc = null;
        try{
            // acquiring returns null when no provider matches the URI. The exception that follows
            // is caught below like any other failure.
            pc = getClient(context, ProviderConst.getUri());
            return pc.call(method, null, extras);
        }catch (Exception e){
            ULog.e(TAG, "call(), exception = " + e.getMessage());
            e.printStackTrace();
        }finally{
            // Runs on the success path too, after the provider's Bundle has been obtained.
            closeClient(pc);
        }

        // Reached only after an exception.
        return Bundle.EMPTY;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private QueryResult getDataFromProvider(String type) {
        QueryResult result = null;
        ContentProviderClient pc = null;
        Cursor cursor = null;

        try {
            pc = getClient(context, ProviderConst.getUri());
            cursor = pc.query(ProviderConst.getUri(), null,
                    ProviderConst.getSelectionByType(type), null, null);

            // No cursor or no first row counts as a failure, so an empty query gives
            // QueryResult(true, null).
            boolean success = cursor != null && cursor.moveToFirst();
            byte[] data = null;
            if(success) {
                // Only the _INFO column of the first row is read; any other rows are ignored.
                int columnIndex = cursor.getColumnIndex(ProviderConst._INFO);
                data = cursor.getBlob(columnIndex);
            }

            // 没有查询到数据也视为异常
            result = new QueryResult(!success, data);

        } catch (Exception e) {
            ULog.e(TAG, "getDataFromProvider, exception = " + e.getMessage());
            e.printStackTrace();

            result = new QueryResult(true, null);
        } finally {
            // The cursor is closed before its client is released.
            if(cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ULog.e(TAG, "getDataFromProvider, cursor.close exception = " + e.getMessage());
                }
            }

            closeClient(pc);
        }

        return result;
    }

    private void closeClient(ContentProviderClient client) {
        if(client != null) {
            // ContentProviderClient.close exists from API 24; older releases use release instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    client.close();
                } catch (Exception e) {
                    ULog.e(TAG, "closeClient, client.close() exception = " + e.getMessage());
                }
            } else {
                try {
                    client.release();
                } catch (Exception e) {
                    ULog.e(TAG, "closeClient, client.release() exception = " + e.getMessage());
                }
            }
        }
    }

    private ContentProviderClient getClient(Context context, Uri uri) {
        // With an unstable client, a crash in the provider process makes the pending call throw
        // instead of killing this process.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 获取不稳定
            return context.getContentResolver().acquireUnstableContentProviderClient(uri);
        } else {
            return context.getContentResolver().acquireContentProviderClient(uri);
        }
    }
}
