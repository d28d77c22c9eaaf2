/*
 * Interface for collecting a list of per-app device info beans.
 */
package com.selsarix.os.idmanager.common;

import com.selsarix.os.idmanager.service.data.UploadDevInfoBean;

import java.util.List;

public interface IUploadId {

    List<UploadDevInfoBean> getAllAppIds();

}
