/*
 * Builds a popup menu of script actions for a list item or a named form control and, when an entry
 * is picked, runs that entry's Lua handler against the element. add collects ActionItems; showFor
 * turns each into a menu entry whose Intent carries "func" and "file" extras and attaches a
 * PopupItemClickListener holding the control name plus the host's anchor view and requested index
 * as they were at show time. runHandler reads those extras back, falls back to host.pendingAction
 * for the file, and runs a short generated chunk in a fresh Lua state that is closed afterwards.
 */
package app.action;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.AbstractElement;
import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.HLListItem;

import app.config.ActionItem;
import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.database.LuaForm;
import app.ui.ScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.ixnefen.luajava.LuaState;

/**
 * Popup menu of Lua handler actions shown for a form element or list item.
 */
@SuppressWarnings("unused")
public class ActionPopup {
    public List<ActionItem> items = null;
    public LuaForm host;
    public ScreenActivity context;

    public ActionPopup(LuaForm owner) {
        host = owner;
        context = owner.activity;
        items = new ArrayList<>();
    }

    /**
     * Needs an Intent with a non-empty func and a file taken from the extras or from
     * host.pendingAction, otherwise it throws. For file "a", control "btn", handler "onTap" on an
     * ordinary form the chunk is: require 'a', local element = getCurrentForm():getControl("btn"),
     * onTap(element).
     */
    public final void runHandler(MenuItem item, String controlName, View anchor, int index) throws Exception {
        Intent data = item.getIntent();
        if (data == null) {
            throw new Exception("Action popup error: handler function is not defined.");
        }

        String handler = data.getStringExtra("func");

        String file = data.getStringExtra("file");
        if (file == null || "".equals(file)) {
            file = host.pendingAction;
        }

        if (file == null || handler == null || "".equals(file) || "".equals(handler)) {
            throw new Exception("Action popup error: handler function is not defined.");
        }

        // Run the handler
        final MainParsingActivity activity = host.activity;
        final LuaEnvironment env = new LuaEnvironment();
        final LuaState state = env.createState();

        LuaEnvironment.bindGlobals(state, host, null, false);
        ScriptEventHandler.defineStateConstants(state);
        host.setAnchorView(anchor);

        host.requestedIndex = index;
        // An index of -1 means no list row; any other value moves the data source cursor so the
        // handler reads that row.
        if (index != -1) {
            host.dataSource.cursor.moveToPosition(index);
        }

        StringBuilder chunk = new StringBuilder("require '" + file + "'\n");

        // Identity check: only the activity's own drawer form uses getNavigationDrawer().
        if (host == host.activity.navigationDrawer) {
            chunk.append("local element = getNavigationDrawer():");
        } else {
            chunk.append("local element = getCurrentForm():");
        }

        if (controlName != null) {
            chunk.append("getControl(\"");
            chunk.append(controlName);
            chunk.append("\")\n");
        } else {
            chunk.append("getListItem()\n");
        }

        chunk.append(handler);
        chunk.append("(element)\n");
        try {
            env.executeChunk(state, chunk.toString(),  activity, null, host);
        } finally {
            // The state is closed even when the chunk throws; the exception still reaches the
            // caller.
            state.close();
        }
    }

    public void add(String title, String source, String handler) {
        items.add(new ActionItem(title, source, handler));
    }

    /**
     * Only list items and non-top-level elements are accepted. For list items the tag stays null,
     * so runHandler emits getListItem() instead of getControl.
     */
    public void showFor(Object src) throws Exception {
        if (!((src instanceof HLListItem) || (src instanceof AbstractNonTopLevelElement))) {
            throw new Exception("Action popup error: element is not defined.");
        }

        View anchorView = ((AbstractElement) src).findView(host);

        PopupMenu menu = new PopupMenu(context, anchorView);
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                host.isPaused = false;
            }
        });

        String tag = null;
        if (src instanceof AbstractNonTopLevelElement) {
            tag = ((AbstractNonTopLevelElement)src).name;
        }

        View anchor = this.host.anchorView;
        int index = this.host.requestedIndex;
        int i = 0, size = items.size();
        while(i < size) {
            ActionItem item = items.get(i);
            // Id and order are both the list position, so entries appear in the order they were
            // added.
            menu.getMenu()
                    .add(Menu.NONE, i, i, item.title)
                    .setIntent(new Intent()
                            .putExtra("func",  item.func)
                            .putExtra("file",  item.file)
                    );
            i++;
        }

        menu.setOnMenuItemClickListener(new PopupItemClickListener(this, tag, anchor, index));

        menu.show();
        ScreenActivity.popupMenus.put(Integer.toString(context.hashCode()), menu);

        // The host stays paused while the menu is open; the dismiss listener above clears the
        // flag.
        host.isPaused = true;
    }
}
