/*
 * Collects the arguments for opening a form in a Bundle: layout name, Lua file, ordered
 * name/description pairs, data URIs and a root flag. It then shows the form for the host LuaForm's
 * activity. The setters must run before open, openAsRoot or showForm, which read the bundle; open
 * and showForm return early when there is no xmlName. open shows a full-screen fragment, or passes
 * the arguments to LaunchUtils.saveXmlAndLuaState when the activity is initialized. showForm
 * builds a ModalDialogFragment, and openFormAfterGoHome rebuilds a bundle from shared preferences
 * and opens it.
 */
package ui.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.config.Localizer;
import app.database.LuaForm;
import app.database.UrlParts;
import app.ui.LocationScriptActivity;
import app.ui.dialogs.ErrorDialog;
import app.ui.dialogs.ModalDialogFragment;
import app.util.LaunchUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ixnefen.luajava.LuaException;
import org.ixnefen.luajava.LuaObject;

public class FormLauncher {

    public Bundle arguments = null;
    /**
     * Maps each base URL to its full URL and is kept beside the bundle so that open can hand the
     * map to saveXmlAndLuaState.
     */
    public Map<String, String> uris = null;
    public LuaForm host = null;

    public FormLauncher(LuaForm host) {
        this.host = host;
    }

    public void setLuaFile(String luaFile) {
        if(arguments == null)
            arguments = new Bundle();
        arguments.putString("luaFile", luaFile);
    }

    public void setXmlName(String name) {
        if(arguments == null)
            arguments = new Bundle();
        arguments.putString("xmlName", name);
    }

    public void addOrder(String name, String desc) {
        if(arguments == null)
            arguments = new Bundle();

        // The list is put into the bundle once; later pairs are appended to the object already
        // stored there, so insertion order is kept.
        ArrayList<String[]> orderArray = (ArrayList<String[]>) arguments.getSerializable("order as array of pairs");
        if(orderArray == null) {
            orderArray = new ArrayList<>();
            orderArray.add(new String[] {name, desc});
            arguments.putSerializable("order as array of pairs", orderArray);
        } else {
            orderArray.add(new String[] {name, desc});
        }
    }

    public void addUri(String uri, String name) {
        if(arguments == null)
            arguments = new Bundle();
        // Each URI is stored twice under its base URL: in uris and as a top-level bundle string. A
        // second URI with the same base URL replaces the first.
        UrlParts parts = new UrlParts(uri, name);

        if(uris == null) uris = new HashMap<>();
        uris.put(parts.getBaseUrl(), parts.url);
        arguments.putString(parts.getBaseUrl(), parts.url);
    }

    public void open() {
        if(arguments == null || arguments.getString("xmlName") == null)
            return;

        host.formHelper.dismissHint(true);

        String xmlName = arguments.getString("xmlName");
        MainParsingActivity act = host.activity;

        // When the activity is initialized nothing is shown; the form's state goes to
        // LaunchUtils.saveXmlAndLuaState, with rootScreen defaulting to false.
        if (act.initialized) {
            LaunchUtils.saveXmlAndLuaState(act, xmlName, arguments.getString("luaFile"), uris,
                    (ArrayList<String[]>)arguments.getSerializable("order as array of pairs"), arguments.getBoolean("rootScreen", false));
        } else {
            if(act instanceof LocationScriptActivity)
                act.stopLocationUpdates(false);

            Fragment f = MainParsingActivity.createFragment(xmlName);

            host.isBusy = true;

            // A form that is not a root screen records the host's current xml name as prevXmlName;
            // root screens skip this.
            if(!arguments.getBoolean("rootScreen"))
                arguments.putString("prevXmlName", host.lua_getXmlName());
            // While touch interception is on, the fragment and its arguments are parked on the
            // activity as pending instead of being shown now.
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
     * Unlike open, this does nothing when the activity is initialized, and it stops location
     * updates for any activity type. size may be null, and isCancelable is copied to the modal.
     */
    public final void showForm(Pair<Integer, Integer> size, boolean isCancelable) {
        if(arguments == null || arguments.getString("xmlName") == null)
            return;

        String xmlName = arguments.getString("xmlName");
        MainParsingActivity act = host.activity;

        if (act.initialized) return;

        act.stopLocationUpdates(false);

        // list and grid layouts get type 0, all other forms type 1
        String[] xmlNameParts = xmlName.split("/");
        int formType;
        // Only the last path segment is tested, and the test is case-sensitive: "forms/OrderList"
        // gives 0, while "forms/orderlist" or "Lists/Detail" gives 1.
        if(xmlNameParts[xmlNameParts.length-1].contains("List") || xmlNameParts[xmlNameParts.length-1].contains("Grid")) {
            formType = 0;
        } else {
            formType = 1;
        }

        Bundle args = arguments;
        ModalDialogFragment fragment = null;
        try {
            ModalDialogFragment modal = new ModalDialogFragment();
            modal.setArguments(args);
            modal.size = size;
            // Each modal gets its own new LuaForm runner, which is linked back to the modal
            // through its fragment field.
            modal.luaRunner = new LuaForm(act, false, null);
            LaunchUtils.logCustomKey("last instantiated form", args.getString("xmlName"));
            modal.luaRunner.fragment = modal;
            modal.mode = formType;
            modal.cancelable = isCancelable;
            // Theme 0 keeps the default.
            modal.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            fragment = modal;
        } catch (Exception e) {
            LaunchUtils.recordException(e);
            String msgTxtVarName = e.getMessage();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            if (msgTxtVarName == null) {
                msgTxtVarName = sw.toString();
            } else {
                msgTxtVarName += sw.toString();
            }
            act.showFragment(ErrorDialog.newErrorWithDetails(Localizer.getResourceText(act, R.string.mobile_error_title_technical_problem), null, null));
            return;
        }
        act.showFragment(fragment);
    }

    public void openAsModal() {
        showForm(null, true);
    }

    /**
     * A table such as {width="300", height="200"} becomes Pair(300, 200), while a nil or non-table
     * size opens the form at its default size. A LuaException while reading the fields is printed
     * and no form opens; a non-numeric value throws NumberFormatException to the caller.
     */
    public void openAsModal(LuaObject size) {
        if(size == null || !size.isTable())
            showForm(null, true);
        else {
            try {
                Pair<Integer, Integer> sizePair;
                sizePair = new Pair<>(Integer.parseInt(size.getField("width").getString()), Integer.parseInt(size.getField("height").getString()));
                showForm(sizePair, true);
            } catch (LuaException e) {
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * Handles size the same way; a null cancellable counts as true.
     */
    public void openAsModal(LuaObject size, Boolean cancellable) {
        if(size == null || !size.isTable())
            showForm(null, cancellable == null || cancellable);
        else {
            try {
                Pair<Integer, Integer> sizePair;
                sizePair = new Pair<>(Integer.parseInt(size.getField("width").getString()), Integer.parseInt(size.getField("height").getString()));
                showForm(sizePair, cancellable == null || cancellable);
            } catch (LuaException e) {
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * rootScreen stays true in the bundle for later opens, and refreshFragments runs before open
     * even when open then returns early.
     */
    public void openAsRoot() {
        MainParsingActivity act = host.activity;
        if(arguments == null)
            arguments = new Bundle();
        arguments.putBoolean("rootScreen", true);

        act.refreshFragments();
        open();
    }

    /**
     * Rebuilds a form bundle from four shared preference files: Xml and Lua files, URI set, Order
     * set and Root screen. It then opens the form with the same pending-or-show logic as open and
     * clears all four files. context must be a MainParsingActivity. Unlike open, it neither sets a
     * host busy flag nor records prevXmlName.
     */
    public static void openFormAfterGoHome(Context context) {
        Bundle bundle = new Bundle();
        String luaFile = context.getSharedPreferences("Xml and Lua files", Context.MODE_PRIVATE)
                .getString("PREF_LUA_FILE", null);
        if (luaFile != null) {
            bundle.putString("luaFile", luaFile);
        }

        String xmlName = LaunchUtils.getXmlFile(context);
        bundle.putString("xmlName", LaunchUtils.getXmlFile(context));

        Map<String,String> dataUris;
        SharedPreferences sp = context.getSharedPreferences("URI set", Context.MODE_PRIVATE);
        dataUris = new HashMap<>();
        Map<String,?> entries = sp.getAll();
        // Every stored URI value is converted with toString, whatever type it was saved as.
        for (Map.Entry<String,?> entry : entries.entrySet()) {
            dataUris.put(entry.getKey(), entry.getValue().toString());
        }

        if(dataUris.size() > 0) {
            for (Map.Entry<String, String> entry : dataUris.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        if(LaunchUtils.getOrderSet(context).size() > 0)
            bundle.putSerializable("order as array of pairs", LaunchUtils.getOrderSet(context));
        boolean isRoot = context.getSharedPreferences("Root screen", Context.MODE_PRIVATE).getBoolean("PREF_IS_ROOT_SCREEN", false);
        bundle.putBoolean("rootScreen", isRoot);
        Fragment f = MainParsingActivity.createFragment(xmlName);

        MainParsingActivity mainParsingActivity = (MainParsingActivity)context;
        if(mainParsingActivity.touchInterceptEnabled) {
            mainParsingActivity.savedArguments = bundle;
            mainParsingActivity.pendingFragment = f;
        } else {
            mainParsingActivity.showFragment(f, bundle);
            if(mainParsingActivity.isDrawerOpen())
                mainParsingActivity.backPressHandled = true;
        }

        // commit clears the four files synchronously, so they are empty before this method
        // returns.
        context.getSharedPreferences("Xml and Lua files", Context.MODE_PRIVATE)
                .edit().clear().commit();
        context.getSharedPreferences("URI set", Context.MODE_PRIVATE)
                .edit().clear().commit();
        context.getSharedPreferences("Order set", Context.MODE_PRIVATE)
                .edit().clear().commit();
        context.getSharedPreferences("Root screen", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }
}
