/*
 * A one-method callback that reports whether saving a subscription succeeded.
 */
package com.norrivio.physolymp.helpers;

public interface OnPurchaseProccessListener {
    void onSubscribeSavingCompleted(boolean success);
}
