/*
 * Tracks the selected tab of a TabsFragment and notifies the fragment's onFormWithIndexSelected
 * script when a tab is selected. Scroll callbacks are ignored.
 */
package app.ui;

import android.util.Pair;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabPageChangeListener
implements ViewPager.OnPageChangeListener
{

    public final TabsFragment form;

    public TabPageChangeListener(TabsFragment form){
        this.form = form;
    }

    @Override
    public void onPageScrollStateChanged(int dir) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter's current tab is updated before the script runs, so it is set even when no
        // script is bound or the script fails.
        form.tabsAdapter.currentTab = position;
        if (form.getDataSource().hasBinding("onFormWithIndexSelected")){
            try {
                ArrayList<Pair<String, Object>> list = new ArrayList<Pair<String, Object>>(1);
                // The index is passed as text under the name tabIndex; for example, position 2
                // becomes "2".
                list.add(new Pair<String, Object>(
                        "tabIndex", String.valueOf(position)
                        ));
                form.getDataSource().invokeScript(
                        form,
                        "onFormWithIndexSelected",
                        null,
                        list,
                        form.session);
            } catch (Exception e) {
                form.getMainActivity().showError(e);
            }
        }
    }
}
