/*
 * Draws a tab-strip indicator under its child views: a thin full-width line along the bottom edge
 * and a thicker bar under the selected child. As selectionOffset rises from 0 toward 1, the bar
 * slides toward the next child and its color blends toward that child's color when the two differ.
 * selectedIndex and selectionOffset are public fields; nothing in this class requests a redraw
 * when they change.
 */
package app.config.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class StripIndicatorView extends LinearLayout {

    public static class ColorSet {
        public int[] colors;
        public int[] tints;
    }

    public final Paint bottomLinePaint;
    public final Paint indicatorPaint;
    public final Paint strokePaint;
    public final ColorSet colors;

    public int selectedIndex;
    public float selectionOffset;

    public final int bottomLineHeight;
    public final int indicatorHeight;
    public final float offsetLimit;

    public StripIndicatorView(final Context context) {
        super(context, null);

        // A LinearLayout normally skips onDraw; without this line neither the line nor the bar
        // would appear.
        setWillNotDraw(false);

        int selectedTextColor = -39424;

        final Resources res = getResources();
        // Heights are given in dp and scaled to pixels; at density 2.0 the bottom line is 2 px and
        // the bar 8 px.
        final float density = res.getDisplayMetrics().density;

        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        int textColor = typedValue.data;

        int backgroundColor = Color.rgb(Color.red(-5263441), Color.green(-5263441), Color.blue(-5263441));

        colors = new ColorSet();
        colors.colors = new int[]{selectedTextColor};
        // The tint is the theme foreground color at alpha 32 out of 255.
        colors.tints = new int[]{Color.argb(32, Color.red(textColor), Color.green(textColor), Color.blue(textColor))};

        bottomLineHeight = (int) (1.0f * density);
        bottomLinePaint = new Paint();
        bottomLinePaint.setColor(backgroundColor);

        indicatorHeight = (int) (4.0f * density);
        indicatorPaint = new Paint();
        offsetLimit = 0.5f;

        strokePaint = new Paint();
        strokePaint.setStrokeWidth((int) (0.0f * density));
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        float padding = Math.max(0, offsetLimit);
        float radius = Math.min(padding, 1.0f);

        // Draw the bottom line
        canvas.drawRect(0, height - bottomLineHeight, getWidth(), height, bottomLinePaint);

        if (childCount > 0){
            // Draw the selection indicator
            int left;
            int right;

            // selectedIndex must be between 0 and childCount - 1; otherwise getChildAt returns
            // null and getLeft fails.
            final View selectedTitle = getChildAt(selectedIndex);

            left = selectedTitle.getLeft();
            right = selectedTitle.getRight();

            // The modulo cycles through the palette, so with a single color every child gets that
            // color.
            int color = colors.colors[(selectedIndex) % colors.colors.length];
            // The offset is ignored on the last child because there is no next child to move
            // toward.
            if (selectionOffset > 0.0f && selectedIndex < (getChildCount() - 1)) {
                final int nextColor = colors.colors[(selectedIndex + 1) % colors.colors.length];
                if (color != nextColor) {
                    // The next color gets weight selectionOffset, so an offset of 1 gives the next
                    // child's color.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                // Draw the selection partway between the tabs
                final View nextTitle = getChildAt(selectedIndex + 1);

                // Linear interpolation of the edges: offset 0.25, current right 100 and next right
                // 220 give 0.25*220 + 0.75*100 = 130.
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height-indicatorHeight, right, height, indicatorPaint);

        }


    }


    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Per-channel weighted sum: ratio 0.25 with reds 200 and 40 gives 50 + 30 = 80. Alpha is
        // dropped, the result is opaque, and the casts truncate fractions.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }



}
