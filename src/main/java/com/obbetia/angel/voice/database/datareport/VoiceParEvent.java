/*
 * A name/value pair that VoiceDataReport collects into the parameterList of a custom event. The
 * JSON for each pair is made from its two getters.
 */
package com.obbetia.angel.voice.database.datareport;

/**
 * 功能描述：需要发送数据的实体类
 */
public class VoiceParEvent {

    /**
     * Both values are sent as strings, even when the source value was a number.
     */
    private String customParameter;//	参数名
    private String parameterValue;//	参数值

    /**
     * Shared parameter names that callers can use as customParameter.
     */
    public static final String XWAI_KEY_APPNAME = "xwai_key_appname";
    public static final String XWAI_KEY_APPPKG = "xwai_key_apppkg";


    public static final String XWAI_KEY_FROM = "xwai_key_from";




    public VoiceParEvent(String customParameter, String parameterValue) {
        this.customParameter = customParameter;
        this.parameterValue = parameterValue;
    }

    public String getCustomParameter() {
        return customParameter;
    }

    public void setCustomParameter(String customParameter) {
        this.customParameter = customParameter;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    /**
     * Used by the success logs in VoiceDataReport to print the list that was sent.
     */
    @Override
    public String toString() {
        return "VoiceParEvent{" +
                "customParameter='" + customParameter + '\'' +
                ", parameterValue='" + parameterValue + '\'' +
                '}';
    }
}
