package com.norrivio.physolymp.model;

/**
 * EventBus event posted at the end of content loading; "ALL" when it succeeded.
 */
public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
