package com.norrivio.physolymp.custom_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrivio.physolymp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu laid over an activity. attachToActivity moves the activity's content into this layout,
 * above a background image and the left menu (residemenu_left: a user header and the
 * ResideMenuItem rows). Opening scales the content down and moves it right so the menu shows;
 * a touch on the content while open closes the menu. There are no swipe gestures: the menu opens
 * and closes only through openMenu and closeMenu.
 */
public class ResideMenu extends FrameLayout {

    /** Share of the screen width the content moves right by while the menu is open. */
    private static final float CONTENT_SHIFT = 0.65f;
    private static final long DURATION = 250;

    /** The activity's own content, moved under this layout by attachToActivity. */
    private View viewActivity;
    /** Background image and left menu, drawn below the content. */
    private FrameLayout menuHolder;
    private ImageView imageViewBackground;
    private View leftMenuView;
    private LinearLayout layoutLeftMenu;

    private List<ResideMenuItem> leftMenuItems = new ArrayList<>();
    private OnMenuListener menuListener;
    private float mScaleValue = 0.5f;
    private boolean isOpened;

    public ResideMenu(Activity activity) {
        super(activity);
        initViews(activity);
    }

    /**
     * The content is added later at index 0, so findViewById on the activity meets the content's
     * views before the menu's (both have ll_rating and star1..star3). The drawing order below
     * still puts the content on top.
     */
    private void initViews(Context context) {
        setChildrenDrawingOrderEnabled(true);

        menuHolder = new FrameLayout(context);
        imageViewBackground = new ImageView(context);
        imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        menuHolder.addView(imageViewBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        leftMenuView = inflater.inflate(R.layout.residemenu_left, menuHolder, false);
        layoutLeftMenu = leftMenuView.findViewById(R.id.layout_left_menu);
        menuHolder.addView(leftMenuView);

        // Hidden while closed, so touches that the content leaves unhandled never reach the rows.
        menuHolder.setVisibility(INVISIBLE);
        addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws the child at index 0 (the activity's content) last, so it lies over the menu.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (viewActivity == null) {
            return drawingPosition;
        }
        return drawingPosition == childCount - 1 ? 0 : drawingPosition + 1;
    }

    /**
     * Replaces the decor view's content with this layout and puts that content inside it.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewDecor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the image drawn behind the menu.
     */
    public void setBackground(int imageResource) {
        imageViewBackground.setImageResource(imageResource);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Size of the content while the menu is open, as a share of its normal size (0.8 = 80 %).
     */
    public void setScaleValue(float scaleValue) {
        this.mScaleValue = scaleValue;
    }

    public View getLeftMenuView() {
        return leftMenuView;
    }

    /**
     * Only a left menu exists, so every row goes there whatever the direction.
     */
    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        leftMenuItems.add(menuItem);
        layoutLeftMenu.addView(menuItem, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Highlights the row at the given position (in the order the rows were added) and clears the
     * others.
     */
    public void setItemSelected(int index) {
        for (int i = 0; i < leftMenuItems.size(); i++) {
            ResideMenuItem item = leftMenuItems.get(i);
            item.setSelected(i == index);
            item.setBackgroundColor(i == index
                    ? getResources().getColor(R.color.residemenu_item_selected) : Color.TRANSPARENT);
        }
    }

    /**
     * Nothing to do: the menu has no swipe gestures.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    /**
     * Nothing to do: with no swipe gestures, no view is kept out of them.
     */
    public void clearIgnoredViewList() {
    }

    /**
     * Nothing to do: the menu has no parallax effect.
     */
    public void registerParallax() {
    }

    public void unregisterParallax() {
    }

    /**
     * Shows the menu: the content shrinks to the scale value around its left edge and moves right.
     */
    public void openMenu(int direction) {
        isOpened = true;
        menuHolder.setVisibility(VISIBLE);
        viewActivity.setPivotX(0);
        viewActivity.setPivotY(viewActivity.getHeight() / 2f);
        viewActivity.animate()
                .scaleX(mScaleValue)
                .scaleY(mScaleValue)
                .translationX(viewActivity.getWidth() * CONTENT_SHIFT)
                .setDuration(DURATION)
                .start();
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    /**
     * Puts the content back to full size. The listener hears only about a menu that was open.
     */
    public void closeMenu() {
        boolean wasOpened = isOpened;
        isOpened = false;
        menuHolder.setVisibility(INVISIBLE);
        viewActivity.animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0)
                .setDuration(DURATION)
                .start();
        if (wasOpened && menuListener != null) {
            menuListener.closeMenu();
        }
    }

    /**
     * The activity hands every touch here instead of to its window. Touches go on to the child
     * views (the content, or the menu where the content does not cover it); while the menu is
     * open, a touch that starts on the content closes the menu instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isOpened && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            viewActivity.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                closeMenu();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuListener {
        /** Called when the menu opens. */
        void openMenu();

        /** Called when the menu closes. */
        void closeMenu();
    }
}
