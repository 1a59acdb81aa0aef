package com.facebook.react.devsupport.perfmonitor;

import com.facebook.react.devsupport.inspector.TracingState;

/** Stand-in for React Native's performance monitor overlay: follows the tracing state. */
public class PerfMonitorOverlayManager {
    private TracingState tracingState = TracingState.DISABLED;

    public static void a(PerfMonitorOverlayManager manager, TracingState state) {
        manager.tracingState = state;
    }

    /** The overlay shows while background tracing records. */
    public boolean isRecording() {
        return tracingState == TracingState.ENABLED_IN_BACKGROUND_MODE;
    }
}
