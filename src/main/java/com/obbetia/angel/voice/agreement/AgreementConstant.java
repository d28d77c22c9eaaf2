/*
 * Two shared mutable string keys, each equal to its own field name.
 */
package com.obbetia.angel.voice.agreement;

public class AgreementConstant {

    public static String privacy_policy_file = "privacy_policy_file";
    public static String service_agreement_file = "service_agreement_file";
}
