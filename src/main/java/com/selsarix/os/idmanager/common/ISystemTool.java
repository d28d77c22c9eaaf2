/*
 * Interface for reading device identifiers, including per-package app ids, and for resetting the
 * OAID.
 */
package com.selsarix.os.idmanager.common;

import java.util.List;

public interface ISystemTool {

    List<String> getAppId(String packageName);

    String getUDID();

    String getCUDID();

    String getServiceTag();

    String getOAID();

    void resetOAID();

}
