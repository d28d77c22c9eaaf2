/*
 * Delegates to CommonHeader.getInstance(); V2 passes the app's own package, and a null module or
 * other RuntimeException gives a null virtual model.
 */
package veldatia.sal.webservice;

import android.content.Context;

import com.elraro.webservice.framework.CommonHeader;

import java.util.Map;

import veldatia.sal.SAL;
import veldatia.sal.platform.IDeviceInfo;

/**
 * Stand-in for the SAL library's common request headers: CommonHeader's map; V2 asks the SAL
 * device information for the virtual model.
 */
public class SALCommonHeader {

    public static Map<String, String> getCommonHeaderMap(Context context, String packageName) {
        return CommonHeader.getInstance().getCommonHeaderMap(context, packageName);
    }

    public static Map<String, String> getCommonHeaderMap(Context context, String packageName,
                                                         CommonHeader.DefaultHeaderValue values) {
        return CommonHeader.getInstance().getCommonHeaderMap(context, packageName, values);
    }

    public static Map<String, String> getCommonHeaderMapV2(final Context context) {
        return getCommonHeaderMap(context, context.getPackageName(), new CommonHeader.DefaultHeaderValue(context) {
            @Override
            public String getVirtualModel() {
                try {
                    IDeviceInfo info = SAL.getModule(context, SAL.DEVICE_INFO);
                    return info.getVirtualModel();
                } catch (RuntimeException e) {
                    return null;
                }
            }
        });
    }
}
