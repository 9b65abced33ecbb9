/*
 * Stand-in for com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView (the library is not
 * served here): an ImageView that, while anything on screen scrolls, lets its parallax style
 * place the image by where the view sits in the window.
 */
package com.gjiazhe.scrollparallaximageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ScrollParallaxImageView extends ImageView implements ViewTreeObserver.OnScrollChangedListener {

    /** Places the image of a ScrollParallaxImageView from the view's place in the window. */
    public interface ParallaxStyle {
        void transform(ScrollParallaxImageView view, int x, int y);
    }

    private ParallaxStyle parallaxStyle;
    private final int[] location = new int[2];

    public ScrollParallaxImageView(Context context) {
        super(context);
    }

    public ScrollParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The style takes over the image matrix, so the view switches to MATRIX scaling. */
    public void setParallaxStyles(ParallaxStyle parallaxStyle) {
        this.parallaxStyle = parallaxStyle;
        if (parallaxStyle != null) setScaleType(ScaleType.MATRIX);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        if (parallaxStyle != null) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (parallaxStyle != null && getDrawable() != null) {
            getLocationInWindow(location);
            parallaxStyle.transform(this, location[0], location[1]);
        }
        super.onDraw(canvas);
    }
}
