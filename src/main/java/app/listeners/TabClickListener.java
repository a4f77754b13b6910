/*
 * Switches the tab host to the clicked tab, restyles each tab indicator by hand, and runs the
 * pane's onChange script only when the tab really changed.
 */
package app.listeners;

import android.view.View;
import android.widget.TabHost;

import com.zalvalix.fit.ui.elements.HLTabbedPane;
import com.zalvalix.fit.ui.elements.IHLAttributes;

import app.database.LuaForm;
import app.ui.ScreenActivity;

public final class TabClickListener implements View.OnClickListener
{

    public final HLTabbedPane tabbedPane;
    public final TabHost tabHost;
    public final String tabTag;
    public final LuaForm screen;

    public TabClickListener(HLTabbedPane tabbedPane, TabHost tabHost, String tabTag,
            LuaForm screen)
    {
        this.tabbedPane = tabbedPane;
        this.tabHost = tabHost;
        this.tabTag = tabTag;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v)
    {
        HLTabbedPane tabbedPane = this.tabbedPane;
        TabHost tabHost = this.tabHost;
        String tabTag = this.tabTag;
        LuaForm screen = this.screen;

        //remember previous tag to react only
        //if user actually changed the tab
        String prevTag = tabHost.getCurrentTabTag();
        // prevTag is read before switching; clicking the current tab still restyles the tabs but
        // skips the script.
        tabHost.setCurrentTabByTag(tabTag);

        //fake select tabs
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View children = tabHost.getTabWidget().getChildAt(i);

            // Indicators are matched to the clicked view by identity. The match is selected and
            // styled with activeTab, and all others are deselected and styled with normalTab. A
            // missing attribute leaves that tab's style unchanged.
            if (children != v) {
                children.setSelected(false);
                IHLAttributes.IHLAttribute normal = tabbedPane.getAttribute("normalTab");

                if (normal != null) {
                    tabbedPane.applyTabStyle(normal, children);
                }
            } else {
                v.setSelected(true);
                IHLAttributes.IHLAttribute active = tabbedPane.getAttribute("activeTab");

                if (active != null) {
                    tabbedPane.applyTabStyle(active, children);
                }
            }
        }

        //Run code on event change, previous tag wasn't a currently selected
        if (!prevTag.equals(tabTag) && tabbedPane.getDataSource().hasBinding("onChange")) {
            // Script failures are caught and shown by casting the pane's context to
            // ScreenActivity.
            try {
                tabbedPane.getDataSource().invokeScript(tabbedPane, "onChange", tabHost, null, screen);
            } catch (Exception e) {
                ((ScreenActivity) tabbedPane.getContextFor(screen)).showError(e);
            }
        }
    }
}
