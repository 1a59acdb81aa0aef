package com.facebook.react.uimanager;

import scheduling.NotificationScheduler;

/** Stand-in for an R8-merged lambda class: kind selects the body, target is the captured value. */
public final class e_2 implements Runnable {
    private final int kind;
    private final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind != 17) throw new UnsupportedOperationException("kind " + kind);
        // Kind 17 clears the notification work kept by the scheduler.
        ((NotificationScheduler) target).deleteAll();
    }
}
