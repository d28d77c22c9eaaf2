/*
 * Four int constants, 0 through 3, whose names label outcomes of a register call.
 */
package com.selsarix.os.controlcenter.quicksettings;

public class FeatureCons {
	public static final int REGISTER_SUCCESS = 0;
	public static final int REGISTER_REPEAT_ERROR = 1;
	public static final int REGISTER_OTHER_ERROR = 2;
	public static final int REGISTER_UNKNOW = 3;
}
