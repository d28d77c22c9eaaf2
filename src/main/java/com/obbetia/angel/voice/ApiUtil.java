package com.obbetia.angel.voice;

/**
 * The TV system's platform helper as the app's code names it (setContext, getIsTeenModeOpen,
 * isNewPlatform): the same class as com.elraro.system.utils.ApiUtil.
 */
public class ApiUtil extends com.elraro.system.utils.ApiUtil {
}
