package com.norrivio.physolymp.model;

/**
 * EventBus event posted at the end of the chapters loading; "YES" when it succeeded.
 */
public class ChaptersDoneEvent {

    public String message;

    public ChaptersDoneEvent(String message) {
        this.message = message;
    }
}
