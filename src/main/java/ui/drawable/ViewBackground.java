/*
 * Sets a view's background from a color string read by Color.parseColor, which throws
 * IllegalArgumentException when the string has an unknown format.
 */
package ui.drawable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;

public class ViewBackground {

    public void applyColors(String color, View view, boolean isRound, String iconStrokeColor) {
        // Toolbar is checked first, so a Toolbar always gets a flat color, whatever isRound and
        // iconStrokeColor say.
        if(view instanceof Toolbar) {
            view.setBackgroundColor(Color.parseColor(color));
        } else if (isRound && iconStrokeColor == null) {
            Resources rsrc =  view.getContext().getResources();
            GradientDrawable gD = (GradientDrawable) ResourcesCompat.getDrawable(rsrc, R.drawable.button_default, null).mutate();
            gD.setColor(Color.parseColor(color));
            view.setBackground(gD);
        } else if (iconStrokeColor != null) {
            GradientDrawable gD = new GradientDrawable();
            gD.setColor(Color.parseColor(color));
            if(isRound)
                gD.setCornerRadius(view.getResources().getDimension(R.dimen.badge_stroke_width));
            int stroke = (int) Math.ceil(view.getResources().getDimension(R.dimen.badge_stroke_width));
            gD.setStroke(stroke,Color.parseColor(iconStrokeColor));
            view.setBackground(gD);
        } else {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }
}
