/*
 * Builds a tabbed screen in which each added FormLauncher's argument bundle becomes one entry of
 * the tabPanes list inside this launcher's bundle. open then shows a TabsFragment with that
 * bundle. Unlike the other launchers, no URIs are collected, and open passes null for them to
 * LaunchUtils.saveXmlAndLuaState.
 */
package ui.navigation;

import android.os.Bundle;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.LuaForm;
import app.ui.LocationScriptActivity;
import app.ui.TabsFragment;
import app.util.LaunchUtils;

import java.util.ArrayList;

public class TabPaneLauncher {
    public Bundle arguments = null;
    public LuaForm host = null;

    public TabPaneLauncher(LuaForm host, String pageName) {
        this.host = host;
        arguments = new Bundle();
        arguments.putString("xmlName", pageName);

    }

    public void setLuaFile(String luaFile) {
        if(arguments == null)
            arguments = new Bundle();
        arguments.putString("luaFile", luaFile);
    }

    /**
     * The caption is written into the form's own bundle, which is then appended, so tabs keep the
     * order of addForm calls. form.arguments must be non-null, meaning at least one of that
     * FormLauncher's setters has run.
     */
    public void addForm(FormLauncher form, String caption) {
        if(arguments == null)
            arguments = new Bundle();
        final Bundle formArg = form.arguments;
        formArg.putString("tabPaneCaption", caption);

        final ArrayList<Bundle> formBundles = arguments.getParcelableArrayList("tabPanes");
        final ArrayList<Bundle> nonNullBundles;

        if (formBundles == null) {
            nonNullBundles = new ArrayList<>();
            arguments.putParcelableArrayList("tabPanes", nonNullBundles);
        } else {
            nonNullBundles = formBundles;
        }

        nonNullBundles.add(formArg);
    }

    /**
     * iconUri is ignored, so this behaves exactly like addForm(form, caption).
     */
    public void addForm(FormLauncher form, String caption, String iconUri) {
        addForm(form, caption);
    }

    public void open() {
        if(arguments == null || arguments.getString("xmlName") == null)
            return;

        String xmlName = arguments.getString("xmlName");
        MainParsingActivity act = host.activity;

        if (act.initialized) {
            LaunchUtils.saveXmlAndLuaState(act, xmlName, arguments.getString("luaFile"), null,
                    (ArrayList<String[]>)arguments.getSerializable("order as array of pairs"), arguments.getBoolean("rootScreen", false));
        } else {
            if(act instanceof LocationScriptActivity)
                act.stopLocationUpdates(false);

            TabsFragment f = new TabsFragment();
            host.isBusy = true;
            if(!arguments.getBoolean("rootScreen"))
                arguments.putString("prevXmlName", host.lua_getXmlName());
            if(act.touchInterceptEnabled) {
                act.savedArguments = arguments;
                act.pendingFragment = f;
            } else {
                act.showFragment(f, arguments);
                if(act.isDrawerOpen()) {
                    act.backPressHandled = true;
                }
            }
        }
    }

    /**
     * Sets rootScreen before opening, so no prevXmlName is recorded.
     */
    public void openAsRoot() {
        MainParsingActivity act = host.activity;
        if(arguments == null)
            arguments = new Bundle();
        arguments.putBoolean("rootScreen", true);

        act.refreshFragments();
        open();
    }
}
