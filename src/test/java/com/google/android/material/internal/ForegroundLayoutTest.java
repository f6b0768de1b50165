/*
 * Checks where ForegroundLayout places its foreground and when it draws it. draw() gives each
 * layout the same 100 x 100 frame, 5 px padding and a 10 x 20 drawable that records its drawing.
 * The tests then read the drawable's bounds and the draw order.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLayoutTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat);
    /**
     * Shared, ordered record of draw calls from both the child and the foreground.
     */
    private final List<String> drawn = new ArrayList<>();
    private final Drawable foreground = new ColorDrawable(Color.RED) {
        @Override
        public int getIntrinsicWidth() {
            return 10;
        }

        @Override
        public int getIntrinsicHeight() {
            return 20;
        }

        @Override
        public void draw(Canvas canvas) {
            drawn.add("foreground");
        }
    };

    /** Lays out and draws layout at 100 x 100 with a padding of 5. */
    private void draw(ForegroundLayout layout) {
        layout.setPadding(5, 5, 5, 5);
        layout.setForeground(foreground);
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 100, 100);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void xmlAttributesPlaceTheForegroundInThePaddingOverTheChildren() {
        ForegroundLayout layout = new ForegroundLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foregroundGravity, "bottom|right")
                .addAttribute(R.attr.foregroundInsidePadding, "false")
                .build());
        layout.addView(new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawn.add("child");
            }
        }, new LinearLayoutCompat.LayoutParams(-1, -1));
        draw(layout);
        // With foregroundInsidePadding false, the gravity box is the padded area from 5 to 95 each
        // way, so bottom|right gives right 95 and left 85, bottom 95 and top 75.
        assertEquals(new Rect(85, 75, 95, 95), foreground.getBounds());
        // The foreground is drawn after the child, that is, on top of it.
        assertEquals(List.of("child", "foreground"), drawn);
    }

    @Test
    public void setForegroundGravityPlacesTheForegroundOverTheWholeLayout() {
        ForegroundLayout layout = new ForegroundLayout(context);
        layout.setForegroundGravity(Gravity.BOTTOM);
        draw(layout);
        // Built without attributes, the layout uses the whole 0 to 100 box, so BOTTOM with no
        // horizontal gravity gives left 0, right 10, bottom 100 and top 80.
        assertEquals(new Rect(0, 80, 10, 100), foreground.getBounds());
    }
}
