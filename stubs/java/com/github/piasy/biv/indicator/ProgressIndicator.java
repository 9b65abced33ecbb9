/*
 * Stand-in for BigImageView's com.github.piasy.biv.indicator.ProgressIndicator (the library is
 * not served here): what a BigImageView shows while its image loads.
 */
package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface ProgressIndicator {

    /** The view added over the image while it loads; null adds none. */
    View getView(BigImageView parent);

    void onStart();

    /** Progress in percent, 0 to 100. */
    void onProgress(int progress);

    void onFinish();
}
