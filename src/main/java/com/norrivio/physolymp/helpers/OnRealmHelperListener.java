package com.norrivio.physolymp.helpers;

/**
 * Callbacks for update checks, content loading and answer saving, each passing flags or values.
 */
public interface OnRealmHelperListener {
    void onCheckUpdatesComplete(boolean updates, boolean newStarsEarned);
    void onContentLoadingComplete(boolean success);
    void onAnswerSavingComplete(boolean update, boolean levelChanged, float points, boolean isShadowed, long totalPoints);
}
