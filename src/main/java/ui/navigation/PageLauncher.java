/*
 * Opens a paged form through a PagerFragment. It follows the same argument-building and opening
 * rules as FormLauncher, but the page layout name is set at construction and an optional start
 * page position can be given. The collected Bundle becomes the fragment's arguments, or goes to
 * LaunchUtils.saveXmlAndLuaState when the activity is initialized.
 */
package ui.navigation;

import android.os.Bundle;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.LuaForm;
import app.database.UrlParts;
import app.ui.LocationScriptActivity;
import app.ui.PagerFragment;
import app.util.LaunchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageLauncher {

    public Bundle arguments = null;
    public Map<String, String> uris = null;
    public LuaForm host = null;

    /**
     * The bundle always exists after construction; the null checks in the setters only matter
     * because arguments is public and can be reset.
     */
    public PageLauncher(LuaForm host, String pageName) {
        this.host = host;
        arguments = new Bundle();
        arguments.putString("xmlName", pageName);
    }

    public void setLuaFile(String luaFile) {
        if(arguments == null)
            arguments = new Bundle();
        arguments.putString("luaFile", luaFile);
    }

    public void setStartPage(String startPagePosition) {
        if(arguments == null)
            arguments = new Bundle();
        // Stored as a string; it is not parsed here.
        arguments.putString("startPagePosition", startPagePosition);
    }

    public void addOrder(String name, String desc) {
        if(arguments == null)
            arguments = new Bundle();

        ArrayList<String[]> orderArray = (ArrayList<String[]>) arguments.getSerializable("order as array of pairs");
        if(orderArray == null) {
            orderArray = new ArrayList<>();
            orderArray.add(new String[] {name, desc});
            arguments.putSerializable("order as array of pairs", orderArray);
        } else {
            orderArray.add(new String[] {name, desc});
        }
    }

    /**
     * Stores each URI twice, as in FormLauncher: in uris for saveXmlAndLuaState, and in the bundle
     * keyed by its base URL.
     */
    public void addUri(String uri, String name) {
        if(arguments == null)
            arguments = new Bundle();
        UrlParts parts = new UrlParts(uri, name);

        if(uris == null) uris = new HashMap<>();
        uris.put(parts.getBaseUrl(), parts.url);
        arguments.putString(parts.getBaseUrl(), parts.url);
    }

    /**
     * Unlike FormLauncher.open, this does not dismiss the host's hint; the pending fragment,
     * prevXmlName and busy flag are handled the same way.
     */
    public void open() {
        if(arguments == null || arguments.getString("xmlName") == null)
            return;

        String xmlName = arguments.getString("xmlName");
        MainParsingActivity act = host.activity;

        if (act.initialized) {
            LaunchUtils.saveXmlAndLuaState(act, xmlName, arguments.getString("luaFile"), uris,
                    (ArrayList<String[]>)arguments.getSerializable("order as array of pairs"), arguments.getBoolean("rootScreen", false));
        } else {
            if(act instanceof LocationScriptActivity)
                act.stopLocationUpdates(false);

            PagerFragment f = new PagerFragment();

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
     * Marks the bundle as a root screen, so open records no prevXmlName, and refreshes the
     * activity's fragments before opening.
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
