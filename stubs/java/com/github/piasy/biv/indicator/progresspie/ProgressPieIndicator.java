/*
 * Stand-in for BigImageView's com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
 * (the library is not served here): a round spinner in the middle of the BigImageView while the
 * image loads.
 */
package com.github.piasy.biv.indicator.progresspie;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;

/**
 * Shows a centred spinner while the image loads. A default ProgressBar is indeterminate, so the
 * percent changes nothing shown, unlike the library's pie, which fills as progress grows.
 */
public class ProgressPieIndicator implements ProgressIndicator {

    private ProgressBar progressBar;

    @Override
    public View getView(BigImageView parent) {
        progressBar = new ProgressBar(parent.getContext());
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    @Override
    public void onStart() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }

    @Override
    public void onFinish() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
