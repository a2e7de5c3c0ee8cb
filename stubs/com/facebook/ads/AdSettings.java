/*
 * Stand-in for com.facebook.ads.AdSettings of Facebook's Audience Network SDK (an ad service). The served
 * audience-network-sdk 5.1.0 can't load under the host: its classes fail the JVM's bytecode verifier
 * (VerifyError: "Expecting a stackmap frame"). It only keeps the test devices it is given; no ads are served.
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {

    static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
