package com.facebook.react.runtime;

import com.facebook.react.runtime.internal.bolts.Task;

/** Stand-in for React Native's bridgeless host: keeps the outcome of its instance task. */
public class ReactHostImpl {
    private volatile Object reactInstance;
    private volatile Exception lastError;

    /** Takes the finished instance task: its instance, or its failure. */
    public static Void P(ReactHostImpl host, Task<?> task) {
        if (task.isFaulted()) {
            host.lastError = task.getError();
        } else {
            host.reactInstance = task.getResult();
        }
        return null;
    }

    public Object getReactInstance() {
        return reactInstance;
    }

    public Exception getLastError() {
        return lastError;
    }
}
