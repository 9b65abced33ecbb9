/*
 * A one-method callback that an implementer uses to be notified of an event.
 */
package com.norrivio.physolymp.helpers;

public interface OnCustomEventListener {
    void onEventHappend();
}
