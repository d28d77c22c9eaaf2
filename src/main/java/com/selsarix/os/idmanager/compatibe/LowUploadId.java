/*
 * Builds at most one upload record for the property-based store, using the running application's
 * own package name as the app id and the VAID stored for its own signing id. Returns null when
 * there is no UDID or when both the preference AAID and that VAID are empty; otherwise the single
 * UploadDevInfoBean carries the device-wide IDs from system properties and the device fields from
 * UploadId's static fields.
 */
package com.selsarix.os.idmanager.compatibe;

import android.content.ContentResolver;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.idmanager.common.IUploadId;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.data.UploadDevInfoBean;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.IdUtils;
import com.selsarix.os.idmanager.service.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class LowUploadId implements IUploadId {

    private static String TAG = "LowUploadId";

    @Override
    public List<UploadDevInfoBean> getAllAppIds() {
        //查询udid
        final String udid = SystemProperties.get("persist.sys.id.udid");
        //如果无udid，则本方法不进行处理
        if (TextUtils.isEmpty(udid)) {
            CLog.d(TAG, "getAllAppIds: udid is null,return");
            return null;
        }

        final String packageName = IdApplication.context.getPackageName();
        String signId = IdUtils.getSignId(IdApplication.context, packageName);
        CLog.d(TAG, "getAllAppIds: " + packageName + " , " + signId);
        //查询本地保存的aaid
        final String aaid = SpUtil.getString(IdApplication.context, "key_id_aaid");
        //查询vaid
        final String vaid = SystemProperties.get("persist.sys.id.vaid_" + signId);
        // Only both being empty stops the upload; if one is present the other is sent as read,
        // possibly empty.
        if(TextUtils.isEmpty(aaid) && TextUtils.isEmpty(vaid)){
            CLog.d(TAG, "getAllAppIds: aaid vaid both ids are null，return");
            return null;
        }

        final String cudid = SystemProperties.get("persist.sys.id.cudid");
        final String sid = SystemProperties.get("persist.sys.id.sid");
        final ContentResolver contentResolver = IdApplication.context.getContentResolver();
        // Reads the property directly rather than calling LowSystemTool.getOAID, so nothing is
        // generated here; a disabled setting or an unset property both become "".
        String oaid = (Settings.System.getInt(contentResolver, "allow_oaid_used", 1) != 0) ? SystemProperties.get("persist.sys.id.oaid") : null;
        if (TextUtils.isEmpty(oaid)) {
            CLog.d(TAG, "getAllAppIds: User disables the oaid switch");
            oaid = "";
        }

        List<UploadDevInfoBean> allAppIds = new ArrayList<>();

        //数据包的合成
        UploadDevInfoBean devInfoBean = new UploadDevInfoBean();
        devInfoBean.udId = udid;
        devInfoBean.cudId = cudid;
        devInfoBean.serviceId = sid;
        devInfoBean.oaId = oaid;
        devInfoBean.aaId = aaid;
        devInfoBean.vaId = vaid;
        devInfoBean.devType = UploadId.mDevType;
        devInfoBean.chip = UploadId.mChip;
        devInfoBean.model = UploadId.mModel;
        devInfoBean.screenSize = UploadId.mScreenSize;
        devInfoBean.oldSid = UploadId.mOldSid;
        devInfoBean.sourceType = UploadId.isSelsarixOS ? 1 : 2;
        devInfoBean.appId = packageName;
        allAppIds.add(devInfoBean);

        CLog.d(TAG, "getAllAppIds: " + JSON.toJSONString(allAppIds));
        return allAppIds;
    }
}
