/*
 * Extends BuryEvent with a start time captured at construction. finish stamps createdAt, derives
 * duration as the elapsed milliseconds and attaches device info, then returns the same object for
 * chaining. An object built at 1000 ms and finished at 1250 ms gets duration 250.
 */
package com.weldeno.moduel.bury;

/**
 * 带 startTime 标记的事件，用于记录操作耗时。
 */
public class TimedEventBatch extends BuryEvent {

    public long startTime;

    public TimedEventBatch() {
        this.startTime = System.currentTimeMillis();
    }

    public TimedEventBatch(int eventId) {
        this.eventId = eventId;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Overwrites any eventId given to the constructor.
     */
    public TimedEventBatch finish(int eventId) {
        this.eventId = eventId;
        this.createdAt = System.currentTimeMillis();
        this.duration = this.createdAt - this.startTime;
        this.deviceInfo = getDeviceInfo();
        return this;
    }

    public TimedEventBatch finish() {
        this.createdAt = System.currentTimeMillis();
        this.duration = this.createdAt - this.startTime;
        this.deviceInfo = getDeviceInfo();
        return this;
    }
}
