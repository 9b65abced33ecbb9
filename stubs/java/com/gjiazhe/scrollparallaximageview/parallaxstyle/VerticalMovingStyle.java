/*
 * Stand-in for com.gjiazhe.scrollparallaximageview.parallaxstyle.VerticalMovingStyle (the library
 * is not served here): the image fills the view (cropped like centerCrop) and the part cropped
 * off vertically is shown bit by bit as the view moves up the window.
 */
package com.gjiazhe.scrollparallaximageview.parallaxstyle;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;

public class VerticalMovingStyle implements ScrollParallaxImageView.ParallaxStyle {

    private final Matrix matrix = new Matrix();

    @Override
    public void transform(ScrollParallaxImageView view, int x, int y) {
        Drawable drawable = view.getDrawable();
        int vWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int vHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        if (vWidth <= 0 || vHeight <= 0 || dWidth <= 0 || dHeight <= 0) return;

        float scale = Math.max((float) vWidth / dWidth, (float) vHeight / dHeight);
        float dx = (vWidth - dWidth * scale) / 2f;
        float extra = dHeight * scale - vHeight;

        // 0 when the view's top is at the window's bottom, 1 when its bottom is at the window's top.
        int windowHeight = view.getRootView().getHeight();
        float progress = 0.5f;
        if (windowHeight > 0) {
            progress = (float) (windowHeight - y) / (windowHeight + view.getHeight());
            progress = Math.max(0f, Math.min(1f, progress));
        }

        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(-extra * progress));
        view.setImageMatrix(matrix);
    }
}
