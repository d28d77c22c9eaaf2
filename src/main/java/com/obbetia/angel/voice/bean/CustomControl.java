/*
 * Plain holder of public fields for one custom control entry, with an optional nested intent
 * description.
 */
package com.obbetia.angel.voice.bean;

public class CustomControl {
    public String packagename;
    public String activityname;
    public String cmd;
    public String name;
    public String launchname;
    public String tts;
    public boolean needpackage;
    public String actiontype;
    public CustomIntentBean intentbean;

}
