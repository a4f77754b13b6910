/*
 * Clicking the clear button empties the search field and shows the hint label again; the emptied
 * text also reaches SearchTextWatcher, which then runs an empty search.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.zalvalix.fit.R;

public class ClearClickListener implements View.OnClickListener {

    public final LocationSearchFragment fragment;

    public final TextView textView;

    public ClearClickListener(LocationSearchFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        textView.setText("");
        fragment.getView().findViewById(R.id.hintText).setVisibility(View.VISIBLE);
    }
}
