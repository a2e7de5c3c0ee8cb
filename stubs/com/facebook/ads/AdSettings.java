/*
 * Stand-in for com.facebook.ads.AdSettings of Facebook's Audience Network SDK (an ad service). The served
 * audience-network-sdk 5.1.0 can't load under the host: its classes fail the JVM's bytecode verifier
 * (VerifyError: "Expecting a stackmap frame"). addTestDevice does nothing; no ads are served.
 */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
