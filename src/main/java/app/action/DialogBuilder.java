/*
 * Wraps a LuaDialog fragment for scripts. The constructor puts title and message into the
 * fragment's argument Bundle and links it to the Lua-running form; the button setters store {id,
 * label, summary} arrays under fixed keys, and show hands the fragment to the form's activity.
 */
package app.action;

import android.os.Bundle;

import app.database.LuaForm;
import app.ui.ScreenActivity;
import app.ui.dialogs.LuaDialog;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class DialogBuilder {
    static {
        // Runs once at class initialization, so Lua calls on any DialogBuilder go through
        // DialogProxy.
        InvocationProxyRegistry.registerInvocationProxy(new DialogProxy(DialogBuilder.class));
    }

    public ScreenActivity owner;
    public LuaDialog fragment = null;

    public DialogBuilder(String title, String message, LuaForm luaRunner) {
        LuaDialog fragment = new LuaDialog();
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        fragment.setArguments(data);
        fragment.luaRunner = luaRunner;
        this.fragment = fragment;
        this.owner = luaRunner.activity;
    }

    public void setCancelable(boolean cancelable) {
        fragment.setCancelable(cancelable);
    }

    public void setNegativeButton(String id, String label, String summary) {
        // Calling a setter again replaces the earlier array under the same key.
        fragment.getArguments().putStringArray("negativeButton", new String[] { id, label, summary });
    }
    public void setPositiveButton(String id, String label, String summary) {
        fragment.getArguments().putStringArray("positiveButton", new String[] { id, label, summary });
    }

    public void show() {
        owner.showFragment(fragment);
    }
}
