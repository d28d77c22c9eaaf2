/*
 * Holds one eagerly created instance whose age and gender start as "" until a page sets them. The
 * private constructor leaves getInstance as the only way to reach it.
 */
package com.obbetia.ai.ourex.diagnose.collect;

/**
 * 唤醒音频采集的用户选择（年龄、性别），在采集的各个页面之间共享，随采集日志一起上传
 */
public class CollectImpl {

    private static final CollectImpl INSTANCE = new CollectImpl();

    private String age = "";
    private String gender = "";

    private CollectImpl() {
    }

    public static CollectImpl getInstance() {
        return INSTANCE;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
