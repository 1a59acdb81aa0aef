package com.facebook.react.animated;

import com.facebook.react.uimanager.events.Event;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for React Native's native animated nodes manager: the view events that drive its animations. */
public class NativeAnimatedNodesManager {
    private final List<String> handledEvents = new ArrayList<>();

    /** Handles an event on the UI thread, as dispatched from the event thread. */
    public static void a(NativeAnimatedNodesManager manager, Event event) {
        manager.handleEvent(event);
    }

    private void handleEvent(Event event) {
        handledEvents.add(event.getViewTag() + event.getEventName());
    }

    /** Events handled so far, as view tag followed by event name. */
    public List<String> getHandledEvents() {
        return new ArrayList<>(handledEvents);
    }
}
