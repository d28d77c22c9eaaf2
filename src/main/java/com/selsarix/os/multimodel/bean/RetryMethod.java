/*
 * Holds a method name and its argument array together as one value object.
 */
package com.selsarix.os.multimodel.bean;

public class RetryMethod {

    public String methodName;
    public Object[] args;

    public RetryMethod(String methodName, Object... args) {
        this.methodName = methodName;
        this.args = args;
    }
}
