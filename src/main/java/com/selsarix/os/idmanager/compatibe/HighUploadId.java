/*
 * Builds the upload records for the database-backed store: one UploadDevInfoBean per package that
 * has both an AAID and a VAID, each carrying the device-wide UDID, CUDID, service id and OAID plus
 * device fields from UploadId's static fields. Returns null without a UDID and an empty list when
 * no package qualifies.
 */
package com.selsarix.os.idmanager.compatibe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selsarix.os.idmanager.common.IUploadId;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.data.UploadDevInfoBean;
import com.selsarix.os.idmanager.service.db.DeviceIdManager;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighUploadId implements IUploadId {

    private static String TAG = "HighUploadId";

    @Override
    public List<UploadDevInfoBean> getAllAppIds() {
        //查询udid
        final String udid = HighSystemTool.getInstance().getUDID();
        //如果无udid，则本方法不进行处理
        if (TextUtils.isEmpty(udid)) {
            CLog.d(TAG, "getAllAppIds: udid is null,return");
            return null;
        }

        final String sid = SpUtil.getString(IdApplication.context, "key_sid");
        final String cudid = HighSystemTool.getInstance().getCUDID();
        // getOAID may itself generate and store an OAID and start another upload when none exists
        // yet.
        String oaid = HighSystemTool.getInstance().getOAID();
        // Both a disabled setting, which gives null, and an empty OAID are sent as "".
        if (TextUtils.isEmpty(oaid)) {
            CLog.d(TAG, "getAllAppIds: User disables the oaid switch");
            oaid = "";
        }

        List<UploadDevInfoBean> allAppIds = new ArrayList<>();

        final Map<String, String> mapAaids = DeviceIdManager.getInstance(IdApplication.context).getAllAppAaid();
        final Map<String, String> mapVaids = DeviceIdManager.getInstance(IdApplication.context).getAllAppVaid();

        //如果获取到aaid，则进行数据包的合成
        if (mapAaids != null && mapAaids.size() > 0) {
            // Built once and serialised with fastjson into the same extra text for every record.
            Map<String, Object> otherInfo = new HashMap<>();
            otherInfo.put("QPanelVer", UploadId.mQuickPanelVersion);
            otherInfo.put("SysVer", UploadId.mCcosVersion);

            for (Map.Entry<String, String> entry : mapAaids.entrySet()) {
                UploadDevInfoBean devInfoBean = new UploadDevInfoBean();
                devInfoBean.udId = udid;
                devInfoBean.cudId = cudid;
                devInfoBean.serviceId = sid;
                devInfoBean.oaId = oaid;
                devInfoBean.aaId = entry.getValue();
                // When the VAID map is null every lookup gives "", so every package is skipped and
                // the list stays empty.
                final String vaid = (mapVaids != null) ? mapVaids.get(entry.getKey()) : "";
                //如果无vaid，则本条不进行上传
                if (TextUtils.isEmpty(vaid)){
                    continue;
                }
                devInfoBean.vaId = vaid;
                devInfoBean.devType = UploadId.mDevType;
                devInfoBean.chip = UploadId.mChip;
                devInfoBean.model = UploadId.mModel;
                devInfoBean.screenSize = UploadId.mScreenSize;
                devInfoBean.oldSid = UploadId.mOldSid;
                devInfoBean.sourceType = UploadId.isSelsarixOS ? 1 : 2;
                devInfoBean.appId = entry.getKey();
                devInfoBean.extra = JSONObject.toJSONString(otherInfo);
                allAppIds.add(devInfoBean);
            }

        }

        return allAppIds;
    }
}
