/*
 * A global-layout callback that sets up the owning fragment's grid once. On the first layout pass
 * with a positive column count, it applies the stored column count and spacing to the grid view.
 * It also records that count as the adapter's start position and as the form's update count.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
    public final FormGridFragment owner;
    public final int columns;
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public ColumnLayoutListener(FormGridFragment formGridFragment, int width, int horizontal, int vertical)
        {
        owner = formGridFragment;
        columns = width;
        horizontalSpacing = horizontal;
        verticalSpacing = vertical;
        }

    @Override
    public void onGlobalLayout()
    {
        // Setting startPosition to the column count makes this guard fail on later passes, so
        // setup runs once; for example, 3 columns set it to 3 and later layouts do nothing.
        if(owner.gridAdapter.startPosition == 0 && columns > 0)
            {
            owner.gridAdapter.startPosition = columns;
            owner.gridView.setNumColumns(columns);
            owner.form.updateCount = columns;

            owner.gridView.setHorizontalSpacing(horizontalSpacing);
            owner.gridView.setVerticalSpacing(verticalSpacing);
            }
    }
}
