/*
 * Stand-in for BigImageView's com.github.piasy.biv.view.BigImageView (the library is not served
 * here): a FrameLayout holding an ImageView into which Glide loads the Uri given to showImage,
 * with the set ProgressIndicator's view shown over it until the load ends.
 */
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.indicator.ProgressIndicator;

public class BigImageView extends FrameLayout {

    private final ImageView imageView;
    private ProgressIndicator progressIndicator;
    private View progressView;
    private int initScaleType;
    private boolean optimizeDisplay;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image takes the full width and as much height as its own proportions give it.
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Kept for the caller; the stand-in always fits the image to the view's width. */
    public void setInitScaleType(int initScaleType) {
        this.initScaleType = initScaleType;
    }

    /** Kept for the caller; the stand-in shows the image the same way either way. */
    public void setOptimizeDisplay(boolean optimizeDisplay) {
        this.optimizeDisplay = optimizeDisplay;
    }

    public void setProgressIndicator(ProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    public void showImage(Uri uri) {
        if (progressView != null) {
            removeView(progressView);
            progressView = null;
        }
        final ProgressIndicator indicator = progressIndicator;
        if (indicator != null) {
            progressView = indicator.getView(this);
            if (progressView != null) addView(progressView);
            indicator.onStart();
        }
        Glide.with(getContext()).load(uri).listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                finish(indicator);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                finish(indicator);
                return false;
            }
        }).into(imageView);
    }

    private void finish(ProgressIndicator indicator) {
        if (indicator == null) return;
        indicator.onProgress(100);
        indicator.onFinish();
        if (progressView != null) {
            removeView(progressView);
            progressView = null;
        }
    }
}
