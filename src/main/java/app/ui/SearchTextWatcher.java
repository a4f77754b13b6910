/*
 * Passes every edit of the search field to LocationSearchFragment.search. Before that it sets the
 * clear button and the hint label to the opposite visibility of each other, depending on whether
 * there is text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalvalix.fit.R;

public class SearchTextWatcher implements TextWatcher {

    public final LocationSearchFragment fragment;

    public SearchTextWatcher(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is turned into null, so the fragment's non-ports query returns no rows and
        // its ports-only query lists all ports.
        String filter = s.toString().length() == 0 ? null : s.toString();
        fragment.getView().findViewById(R.id.buttonClear).setVisibility(filter == null ? View.INVISIBLE : View.VISIBLE);
        fragment.getView().findViewById(R.id.hintText).setVisibility(filter == null ? View.VISIBLE : View.INVISIBLE);
        fragment.search(filter);
    }
}
