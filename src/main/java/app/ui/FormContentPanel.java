/*
 * A bare view group used as a holding container; its layout pass places no children.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

public class FormContentPanel extends ViewGroup {

    public FormContentPanel(FormFragment formFragment, Context activity) {
        super(activity);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
