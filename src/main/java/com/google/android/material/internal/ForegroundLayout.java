/*
 * LinearLayoutCompat that draws a foreground Drawable over its children, placed by a gravity
 * within either the whole view or its padded area. Layout and size callbacks only raise
 * boundsChanged, and draw then recomputes the drawable's bounds on the next frame before painting
 * it after the children. setForeground wires the drawable's callback, so invalidation, state,
 * hotspot and jump-to-state calls reach it.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class ForegroundLayout extends LinearLayoutCompat {
    private Drawable foreground;
    /**
     * Reused scratch rects for the container area and the gravity result, so draw allocates
     * nothing.
     */
    private final Rect selfBounds;
    private final Rect overlayBounds;
    private int gravity;
    protected boolean insidePadding;
    /**
     * Starts false and is raised only by onLayout and onSizeChanged; draw clears it once the
     * bounds are recomputed.
     */
    boolean boundsChanged;

    public ForegroundLayout(Context context) {
        this(context, null);
    }

    public ForegroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selfBounds = new Rect();
        this.overlayBounds = new Rect();
        this.gravity = Gravity.FILL;
        this.insidePadding = true;
        this.boundsChanged = false;
        // Attributes are read after the defaults are set, so each getter falls back to them. The
        // foreground goes through setForeground so its callback and state are wired.
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        this.gravity = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.gravity);
        Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        this.insidePadding = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            if (this.boundsChanged) {
                this.boundsChanged = false;
                Rect selfBounds = this.selfBounds;
                Rect overlayBounds = this.overlayBounds;
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                // True covers the whole view, and false insets by padding; for example, w=200 and
                // h=100 with padding 10 gives (10, 10, 190, 90).
                if (this.insidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Places a box of the drawable's intrinsic size inside selfBounds. With FILL the
                // result equals selfBounds; with CENTER, a 48x48 drawable in (0, 0, 200, 100)
                // lands at (76, 26, 124, 74).
                Gravity.apply(this.gravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), selfBounds, overlayBounds);
                drawable.setBounds(overlayBounds);
            }
            drawable.draw(canvas);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.foreground;
        if (drawable != null && drawable.isStateful()) {
            // Copies pressed, focused and similar states so a stateful foreground follows the
            // view.
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.gravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a pending change from an earlier pass when this layout reports none.
        this.boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.boundsChanged = true;
    }

    @Override
    public void setForeground(Drawable foreground) {
        Drawable drawable = this.foreground;
        if (drawable != foreground) {
            if (drawable != null) {
                // Clearing the old drawable's callback and unscheduling it stops it from
                // invalidating or animating this view after it is replaced.
                drawable.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = foreground;
            if (foreground != null) {
                // A view marked will-not-draw skips draw, so drawing is enabled while a foreground
                // exists and disabled when it is cleared.
                setWillNotDraw(false);
                foreground.setCallback(this);
                if (foreground.isStateful()) {
                    foreground.setState(getDrawableState());
                }
                if (this.gravity == Gravity.FILL) {
                    foreground.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        if (this.gravity != gravity) {
            // A missing horizontal or vertical part is filled with START or TOP, so
            // CENTER_VERTICAL becomes CENTER_VERTICAL|START; FILL already has both parts and stays
            // FILL.
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            if (this.gravity == Gravity.FILL) {
                Drawable drawable = this.foreground;
                if (drawable != null) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets this view accept the foreground's invalidate and schedule callbacks.
        return super.verifyDrawable(who) || who == this.foreground;
    }
}
