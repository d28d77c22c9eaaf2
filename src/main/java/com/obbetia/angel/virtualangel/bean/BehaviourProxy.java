/*
 * Maps behaviour names to the raw Lottie animation resources and to how many times each should
 * repeat. The string constants are the only keys both methods recognise. A caller passes one in
 * and gets a resource id from getResId and a repeat count from getRepeatCount;
 * AngelBehaviorControl applies that count to the view before loading the resource.
 */
package com.obbetia.angel.virtualangel.bean;

import com.obbetia.angel.voicetest.R;

public class BehaviourProxy {

    /**
     * These repeat counts go straight to the animation view. 0 plays the animation once with no
     * repeats, and -1 matches Android's infinite repeat value, so the animation loops until it is
     * replaced or cancelled.
     */
    public static final int REPEAT_ONCE = 0;
    public static final int REPEAT_INFINITE = -1;


    /**
     * Name used for "no behaviour"; AngelBehaviorControl starts its current behaviour equal to
     * this value and resets it to the same value.
     */
    public static final String DEF = "";
    public static final String APPEAR = "xingxiang_1_appear"; //一次
    public static final String WAITING = "xingxiang_2_waiting"; //无限
    public static final String LISTEN = "xingxiang_3_listen"; //无限
    public static final String BEFORE_PARSE = "xingxiang_4_before_parse"; //一次
    public static final String PARSE = "xingxiang_5_parse"; //无限
    public static final String BROADCAST = "xingxiang_6_broadcast";//无限
    public static final String BROADCAST_END = "xingxiang_7_broadcast_end";//一次
    public static final String STAND = "xingxiang_8_stand"; //一次
    public static final String SOUND_BROADCAST_BEFORE = "xingxiang_9_sound_broadcast_before";//一次
    public static final String SOUND_BROADCAST = "xingxiang_10_sound_broadcast";//无限
    public static final String SOUND_BROADCAST_END = "xingxiang_11_sound_broadcast_end";//一次
    public static final String HEAR_FUZZY = "xingxiang_12_hear_fuzzy";//无限
    public static final String HEAR_NONE = "xingxiang_13_hear_none";//无限
    public static final String NO_SUPPORT = "xingxiang_14_no_support";//无限
    public static final String SAD = "xingxiang_15_sad";//无限

    /**
     * Returns the raw resource id whose name matches the behaviour string. DEF and any unlisted
     * name give 0, and a null argument throws NullPointerException because switching on a null
     * String does so.
     */
    public static int getResId(String behaviour) {
        switch (behaviour) {
            case APPEAR:
                return R.raw.xingxiang_1_appear;
            case WAITING:
                return R.raw.xingxiang_2_waiting;
            case LISTEN:
                return R.raw.xingxiang_3_listen;
            case BEFORE_PARSE:
                return R.raw.xingxiang_4_before_parse;
            case PARSE:
                return R.raw.xingxiang_5_parse;
            case BROADCAST:
                return R.raw.xingxiang_6_broadcast;
            case BROADCAST_END:
                return R.raw.xingxiang_7_broadcast_end;
            case STAND:
                return R.raw.xingxiang_8_stand;
            case SOUND_BROADCAST_BEFORE:
                return R.raw.xingxiang_9_sound_broadcast_before;
            case SOUND_BROADCAST:
                return R.raw.xingxiang_10_sound_broadcast;
            case SOUND_BROADCAST_END:
                return R.raw.xingxiang_11_sound_broadcast_end;
            case HEAR_FUZZY:
                return R.raw.xingxiang_12_hear_fuzzy;
            case HEAR_NONE:
                return R.raw.xingxiang_13_hear_none;
            case NO_SUPPORT:
                return R.raw.xingxiang_14_no_support;
            case SAD:
                return R.raw.xingxiang_15_sad;
            default:
                return 0;
        }
    }

    /**
     * Looping behaviours get REPEAT_INFINITE; everything else, including DEF and unknown names,
     * falls to REPEAT_ONCE. For example, STAND gives 0 and LISTEN gives -1. A null argument throws
     * NullPointerException.
     */
    public static int getRepeatCount(String behaviour) {
        int repeatCount;
        switch (behaviour) {
            case WAITING:
            case LISTEN:
            case PARSE:
            case BROADCAST:
            case SOUND_BROADCAST:
            case HEAR_FUZZY:
            case HEAR_NONE:
            case NO_SUPPORT:
            case SAD:
                repeatCount = REPEAT_INFINITE;
                break;
            case DEF:
            case APPEAR:
            case BEFORE_PARSE:
            case BROADCAST_END:
            case STAND:
            case SOUND_BROADCAST_BEFORE:
            case SOUND_BROADCAST_END:
            default:
                repeatCount = REPEAT_ONCE;
                break;
        }
        return repeatCount;
    }

}
