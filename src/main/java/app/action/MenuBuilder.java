/*
 * Fills an Android Menu with script-defined entries and dispatches a selection to Lua. add creates
 * an item with a sequential id, an optional drawable icon and an Intent holding iconPath, func and
 * file. onItemSelected reads those extras back, binds the form's globals into the given state, and
 * runs a chunk that requires the file, builds a table from the item's title and optional icon
 * path, and calls the handler with it.
 */
package app.action;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.zalvalix.fit.FitApplication;

import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.config.ViewUtils;
import app.database.LuaForm;

import org.ixnefen.luajava.LuaState;

public class MenuBuilder {
    public String defaultFile;
    public Menu menu;
    public int nextItemId;

    public MenuBuilder(Menu menu, String sourceFile) {
        this.menu = menu;
        this.nextItemId = 0;
        defaultFile = sourceFile;
    }

    /**
     * The passed state is always closed here, whether or not the chunk fails, so callers must not
     * reuse it.
     */
    public static void onItemSelected(final MenuItem item,
                               LuaState state,
                               LuaForm parent,
                               LuaEnvironment env) throws Exception {
        Intent data = item.getIntent();
        if (data != null) {
            String handler = data.getStringExtra("func");
            String file = data.getStringExtra("file");
            if (handler != null) {
                LuaEnvironment.bindGlobals(state,  parent, null, false);
                ScriptEventHandler.defineStateConstants(state);

                StringBuilder chunk = new StringBuilder();
                chunk.append("require '").append(file).append("'\n");
                // For title "Save", handler "onSave" and file "menu" the chunk is: require 'menu',
                // local item = {}, item.title = "Save", onSave(item).
                chunk.append("local item = {}\nitem.title = \"").append(item.getTitle()).append("\"\n");
                if (data.getStringExtra("iconPath") != null) {
                    chunk.append("item.iconPath = \"").append(data.getStringExtra("iconPath")).append("\"\n");
                }
                chunk.append(handler).append("(item)");
                try {
                    env.executeChunk(state, chunk.toString(), parent.activity, null, parent);
                } finally {
                    state.close();
                }
                return;
            }
        }
        // Reached when the item has no Intent or no func extra.
        throw new Exception("Menu error: handler function is not defined.");
    }

    public void add(String title, String iconPath, final String handler, final String file) throws Exception {
        // Post-increment: the first item gets id 0, the next 1, and so on.
        MenuItem item = menu.add(Menu.NONE,  nextItemId++, Menu.NONE, title);
        if (iconPath != null) {
            // load drawable resource
            int drawable = ViewUtils.getDrawableResourceId(FitApplication.appContext, iconPath);
            // A result of -1 is treated as no such drawable.
            if (drawable != -1) {
                item.setIcon(drawable);
            } else {
                throw new Exception("Image resource '" + iconPath + "' is not found");
            }
        }

        item.setIntent(new Intent()
                .putExtra("iconPath",  iconPath)
                .putExtra("func",  handler)
                .putExtra("file",  "".equals(file)? defaultFile : file)
        );
    }

}
