package com.facebook.react.jstasks;

/** Stand-in for React Native's HeadlessJsTaskConfig: names the headless JS task to run. */
public class HeadlessJsTaskConfig {
    private final String taskKey;

    public HeadlessJsTaskConfig(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }
}
