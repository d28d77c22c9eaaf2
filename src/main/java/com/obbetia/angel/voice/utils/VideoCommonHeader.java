/*
 * Builds the header map for video requests. It starts from the shared common headers and adds app
 * version, resolution, screen size, user id, source list and license values. It then replaces the
 * plain MAC and the cUDID entry with values encrypted by CryptoMixedUtil, using the PUBLIC_KEY
 * constant as the key. An exception inside the block stops any further additions, but the headers
 * gathered so far are still returned.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.crypto.AfterEncryption;
import com.selsarix.crypto.CryptoMixedUtil;
import com.lzy.okgo.model.HttpHeaders;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.Map;

import veldatia.sal.webservice.SALCommonHeader;

public class VideoCommonHeader {
    private static final String TAG = VideoCommonHeader.class.getSimpleName();
    private static final String PUBLIC_KEY="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcMgHl7ao43p6bWzd6X9Udu789IOwthQMDKfAslno0xkqonczpYTxgKbvGXo+u9qG4o8bkZyl3AAtyiIqYvnCcpI6YTgYZ30Eyl19XdkndgVKS353NcypI9+ROFv399gXkO6zZRk7UmMoaRdYKaMPvNEl/TJ/6AzwyxnbPpFY9BwIDAQAB";
    private static final String SUPPORT_SOURCE = "selsarixEdu,tencent,yinhe,4KGarden,iwangding,wasu,chn_live,youku,a";

    public static Map<String, String> getHeaders(Context context) {
        // The base map comes from SkyContext rather than from the context argument, which is used
        // only for the values added below.
        Map<String, String> headers = SALCommonHeader.getCommonHeaderMap(SkyContext.getContext(),
                SkyContext.getContext().getPackageName());
        try {
            headers.put("movieAppVersion", SysUtils.getMovieVersionCode(context));
            headers.put("cResolution", SysUtils.getResolution(context));
            headers.put("vAppID", "6");
            headers.put("cSize", String.valueOf(SysUtils.getScreenSize(context)));
            headers.put("cOpenId", SkyAccountPresenter.get(context).getUserInfo().getUserId());
            headers.put("sourceGroup", SUPPORT_SOURCE);
            HttpHeaders mLicenseHeaders = ChangeUrlIntercept.getHeaders();
            // License headers are added only when ChangeUrlIntercept already holds headers;
            // otherwise cLicense and cLicenseHost are left out.
            if(mLicenseHeaders != null){
                headers.put("cLicense", mLicenseHeaders.get("cLicense"));
                headers.put("cLicenseHost",mLicenseHeaders.get("cLicenseHost"));

            }
            headers.put("headerVersion", "12");

            // Once present, the MAC entry is always removed. cMMC is added only when encryption
            // returns a non-empty cipher text, so a failed encryption leaves neither entry.
            if (headers.containsKey("MAC")) {
                String MAC = headers.get("MAC");
                headers.remove("MAC");
                Log.d(TAG, "getHeaders: mac" + MAC);

                AfterEncryption afterEncryption = CryptoMixedUtil.
                        encrypt(MAC, PUBLIC_KEY);
                if (afterEncryption != null && !TextUtils.isEmpty(afterEncryption.getCipherText())) {
                    Log.d(TAG, "getHeaders: mac" + afterEncryption.getCipherText());
                    headers.put("cMMC", afterEncryption.getCipherText());
                }
            }
            // cUDID is dropped unconditionally. Its replacement, cCUDID, holds the encrypted
            // active id and is likewise left out when encryption yields nothing.
            headers.remove("cUDID");
            String cActiveId = VoiceIdGet.getSysActiveId(context);
            Log.d(TAG, "getHeaders: acId" + cActiveId);

            AfterEncryption afterEncryption1 = CryptoMixedUtil.encrypt(cActiveId, PUBLIC_KEY);
            if (afterEncryption1 != null && !TextUtils.isEmpty(afterEncryption1.getCipherText())) {
                Log.d(TAG, "getHeaders:acId " + afterEncryption1.getCipherText());
                headers.put("cCUDID", afterEncryption1.getCipherText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

}
