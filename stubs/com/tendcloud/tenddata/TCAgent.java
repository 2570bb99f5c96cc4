// Stand-in for the analytics service's agent (TalkingData TCAgent). Not the real SDK: it records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
