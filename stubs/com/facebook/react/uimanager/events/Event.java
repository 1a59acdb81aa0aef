package com.facebook.react.uimanager.events;

/** Stand-in for React Native's UI event: a named event of one view. */
public abstract class Event {
    private final int viewTag;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
    }

    public int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();
}
