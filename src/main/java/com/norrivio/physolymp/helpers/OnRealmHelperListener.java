/*
 * Three callbacks: the result of an update check, the result of content loading, and the result of
 * saving an answer with its correctness, score and second-try details.
 */
package com.norrivio.physolymp.helpers;

public interface OnRealmHelperListener {
    void onCheckUpdatesComplete(boolean success, boolean needUpdate);
    void onContentLoadingComplete(boolean success);
    void onAnswerSavingComplete(boolean saved, boolean correct, float score, boolean secondChance, long secondTryDate);
}
