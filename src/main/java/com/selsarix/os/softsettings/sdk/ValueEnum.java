/*
 * Three groups of setting options, each constant carrying an explicit int code in val for callers
 * to store or compare. Codes start at 0 and follow declaration order: SystemFluency 0–3,
 * FluencyFunction 0–2, PosterDefinition 0–2.
 */
package com.selsarix.os.softsettings.sdk;

/**
 * 数据枚举
 *
 */
public class ValueEnum {
    /**
     * 系统流畅度
     */
    public enum SystemFluency {
        /**
         * 均衡
         */
        BALANCE(0),
        /**
         * 流畅
         */
        SMOOTH(1),
        /**
         * 功能
         */
        FUNCTION(2),
        /**
         * 自定义
         */
        CUSTOMIZE(3);
        /**
         * Fixed in the constructor, so the stored code does not change if constants are reordered,
         * unlike ordinal().
         */
        public final int val;

        SystemFluency(int val) {
            this.val = val;
        }
    }

    /**
     * 自定义功能中流畅度选项
     */
    public enum FluencyFunction {
        /**
         * 开启
         */
        OPEN(0),
        /**
         * 关闭
         */
        CLOSE(1),
        /**
         * 自定义
         */
        CUSTOMIZE(2);
        public final int val;

        FluencyFunction(int val) {
            this.val = val;
        }
    }

    /**
     * 海报画质
     */
    public enum PosterDefinition {
        /**
         * 智能匹配
         */
        SMART_MATCH(0),
        /**
         * 超清
         */
        ULTRA_CLEAR(1),
        /**
         * 高清
         */
        HD(2);
        public final int val;

        PosterDefinition(int val) {
            this.val = val;
        }
    }
}
