/*
 * Bridges the picture-mode calls of BasePicture to a SystemManagerApi instance obtained once in
 * the constructor, translating between the API's Mode objects and CCPictureMode. Each public call
 * first checks PlatformInfoUtils.isSupportAudioAndPicture(); when that is false, the getters
 * return null and the setter returns -1 without touching the API. Both conversion helpers accept
 * only ids or types in the range 0 to 34 inclusive, so modes outside that range are dropped when
 * read and rejected when set.
 */
package veldatia.sal.impl.ccos.picture;

import android.content.Context;
import android.util.Log;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.data.Mode;

import java.util.ArrayList;
import java.util.List;

import veldatia.sal.impl.ccos.platform.PlatformInfoUtils;
import veldatia.sal.impl.ccos.utils.SystemManagerApiUtils;
import veldatia.sal.picture.BasePicture;
import veldatia.sal.picture.CCPictureMode;

public class PictureImpl extends BasePicture {
    private static final String TAG = "SAL-Ccos-Picture";
    private Context mContext;
    private SystemManagerApi sysApi;

    public PictureImpl(Context context) {
        // The application context is kept instead of the passed one, so this object does not hold
        // a shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.sysApi = SystemManagerApiUtils.getInstance(mContext);
    }

    @Override
    public CCPictureMode getCurPictureMode() {
        if (PlatformInfoUtils.isSupportAudioAndPicture()) {
            Log.i(TAG, "getPictureModeList : ");
            // The result is null when the API reports no mode, or when the reported id falls
            // outside 0..34 and skyModeToCCType rejects it.
            Mode mode = sysApi.getPictureMode();
            if (mode != null) {
                CCPictureMode ccPictureMode = skyModeToCCType(mode);
                return ccPictureMode;
            }
        } else {
            Log.i(TAG, "getPictureModeList ,return null ");
        }

        return null;
    }

    @Override
    public List<CCPictureMode> getPictureModeList() {
        if (PlatformInfoUtils.isSupportAudioAndPicture()) {
            List<CCPictureMode> ccPictureModes = new ArrayList<>();

            List<Mode> skyPictureModes = sysApi.getPictureModeList();
            // A null or empty list from the API gives null, not an empty list. A non-empty list
            // whose entries are all null or out of range gives an empty list. For example, ids [3,
            // 40, 7] yield modes 3 and 7.
            if (skyPictureModes != null && skyPictureModes.size() > 0) {
                for (Mode skyPictureMode : skyPictureModes) {
                    if (skyPictureMode != null) {
                        CCPictureMode ccPictureMode = skyModeToCCType(skyPictureMode);

                        if (ccPictureMode != null) ccPictureModes.add(ccPictureMode);
                    }
                }

                return ccPictureModes;
            }
        } else {
            Log.i(TAG, "getPictureModeList ,return null ");
        }

        return null;
    }

    @Override
    public int setPictureMode(CCPictureMode mode) {
        if (PlatformInfoUtils.isSupportAudioAndPicture()) {
            Log.i(TAG, "setPictureMode : " + mode);
            // mode must be non-null, because ccTypeToSkyMode reads its type directly. The result
            // is 0 when the mode was handed to the API, and -1 when the platform is unsupported or
            // the type is outside 0..34.
            Mode ccPictureMode = ccTypeToSkyMode(mode);
            if (ccPictureMode != null) {
                sysApi.setPictureMode(ccPictureMode);
                return 0;
            }
        } else {
            Log.i(TAG, "setPictureMode : " + mode + "; do nothing");
        }

        return -1;
    }

    private CCPictureMode skyModeToCCType(Mode skyPictureMode) {
        // This is the same 0..34 bound as in ccTypeToSkyMode, so any mode returned by the getters
        // passes the check in setPictureMode.
        if (skyPictureMode.id >= 0 && skyPictureMode.id <= 34) {
            return new CCPictureMode(skyPictureMode.id, skyPictureMode.label);
        }
        return null;
    }

    private Mode ccTypeToSkyMode(CCPictureMode ccPictureMode) {
        if (ccPictureMode.type >= 0 && ccPictureMode.type <= 34) {
            // Only the type is carried over; the label of the CCPictureMode is not passed to the
            // API.
            return new Mode(ccPictureMode.type);
        }
        return null;
    }

    @Override
    public boolean isSetPictureMode() {
        return true;
    }
}
