// Stand-in for the analytics service's ad-tracking API (TalkingData AppCpa). Not the real SDK: it records nothing.
package com.tendcloud.appcpa;

public class TalkingDataAppCpa {

    public static void onRegister(String accountId) {
    }

    public static void onCustEvent1() {
    }

    public static void onCustEvent2() {
    }

    public static void onCustEvent3() {
    }

    public static void onCustEvent4() {
    }
}
