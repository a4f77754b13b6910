/*
 * Clicking the toolbar navigation icon sends a back press to the activity that hosts the location
 * search fragment.
 */
package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final LocationSearchFragment fragment;

    public BackClickListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
