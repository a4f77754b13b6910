/*
 * Builds a screen from its XML description in two stages on the main looper: BuildTask loads the
 * document, then BuildRunnable turns the root and its sibling elements into top-level elements and
 * views. Each builder registers itself in a small LRU cache under its hash code, and BuildHandler
 * looks it up by that key for every message, so a builder evicted from the cache is dropped
 * silently. The final message removes the builder from the cache and calls onBuildComplete, but
 * only if this builder was the last one started for its LuaForm.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import app.database.LuaForm;
import app.util.LaunchUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.ui.elements.HLBottomPanel;
import com.zalvalix.fit.ui.elements.HLEmptyListContent;
import com.zalvalix.fit.ui.elements.HLFormContent;
import com.zalvalix.fit.ui.elements.HLListFooter;
import com.zalvalix.fit.ui.elements.HLListHeader;
import com.zalvalix.fit.ui.elements.HLListItem;
import com.zalvalix.fit.ui.elements.HLRefreshControl;
import com.zalvalix.fit.ui.elements.HLTopPanel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Node;

public abstract class ScreenBuilder {

    /**
     * started lets BuildTask load the document, yes makes BuildTask skip loading, and progress
     * marks a load under way that BuildRunnable requires.
     */
    public enum BuildState {
        started,
        progress,
        yes;
    }

    public final static  HashSet<String> listScreenTypes = new HashSet<String>(8);
    public final static HashSet<String> formScreenTypes = new HashSet<String>(2);
    public final static HashSet<String> tabBarScreenTypes = new HashSet<String>(1);
    public final static HashSet<String> pagerScreenTypes = new HashSet<String>(1);
    public final static HashSet<String> listItemTypes = new HashSet<String>(8);
    /**
     * Indexed by screenType in parallel with typeNames: 0 list, 1 form, 2 tab bar, 3 pager, 4 list
     * item. BuildRunnable rejects any top-level element whose simple class name is not in the set
     * for its screen type.
     */
    public final HashSet<String>[] screenTypeSets = new HashSet[]{
        listScreenTypes,
        formScreenTypes,
        tabBarScreenTypes,
        pagerScreenTypes,
        listItemTypes
    };
    public static String[] typeNames = new String[]{
        "List", "Form", "TabBar", "Pager", "List"
    };


    static {
        //list
        listScreenTypes.add(HLRefreshControl.class.getSimpleName());
        listScreenTypes.add(HLActionBar.class.getSimpleName());
        listScreenTypes.add(HLTopPanel.class.getSimpleName());
        listScreenTypes.add(HLListHeader.class.getSimpleName());
        listScreenTypes.add(HLListItem.class.getSimpleName());
        listScreenTypes.add(HLListFooter.class.getSimpleName());
        listScreenTypes.add(HLEmptyListContent.class.getSimpleName());
        listScreenTypes.add(HLBottomPanel.class.getSimpleName());
        //form
        formScreenTypes.add(HLActionBar.class.getSimpleName());
        formScreenTypes.add(HLFormContent.class.getSimpleName());
        //tab bar
        tabBarScreenTypes.add(HLActionBar.class.getSimpleName());
        //pager
        pagerScreenTypes.add(HLActionBar.class.getSimpleName());
        //list item
        listItemTypes.add(HLRefreshControl.class.getSimpleName());
        listItemTypes.add(HLActionBar.class.getSimpleName());
        listItemTypes.add(HLTopPanel.class.getSimpleName());
        listItemTypes.add(HLListHeader.class.getSimpleName());
        listItemTypes.add(HLListItem.class.getSimpleName());
        listItemTypes.add(HLListFooter.class.getSimpleName());
        listItemTypes.add(HLEmptyListContent.class.getSimpleName());
        listItemTypes.add(HLBottomPanel.class.getSimpleName());

    }

    /**
     * Navigation drawer builders are kept apart in a one-entry cache, so registering a second
     * drawer builder evicts the first. All other screens share three entries.
     */
    public final static LruCache<String, ScreenBuilder> navDrawerCache =
            new LruCache<String, ScreenBuilder>(1);
    public final static LruCache<String, ScreenBuilder> cache =
            new LruCache<String, ScreenBuilder>(3);

    public BuildState state = BuildState.started;
    public Bundle args = null;
    public LuaForm screenState = null;
    public int screenType;
    public boolean flag;
    public Object extra = null;

	public HashMap<String, Pair<AbstractTopLevelElement, View>>
		elements = new HashMap<String, Pair<AbstractTopLevelElement, View>>();

	/**
	 * The bundle must be non-null and state must be set, because their fields are read and written
	 * at once. state.activity must also be set when the bundle carries pagePosition or
	 * tabPosition.
	 */
	public ScreenBuilder(
			@NonNull Bundle bundle,
			LuaForm state,
			int screenType,
			boolean flag,
			Object extra,
			boolean reloading
	){
		this.args = bundle;
		this.screenState = state;
		this.screenState.xmlName = bundle.getString("xmlName");
		// pagePosition takes precedence over tabPosition. Both attach the form to the activity's
		// current page state, but only a page delegates to its parent.
		if (bundle.getString("pagePosition") != null){
			this.screenState.delegatesToParent = true;
			this.screenState.parentForm = this.screenState.activity.getCurrentPageState();
			this.screenState.rowPosition = bundle.getString("pagePosition");
		}else if (bundle.getString("tabPosition") != null){
			this.screenState.parentForm = this.screenState.activity.getCurrentPageState();
			this.screenState.tag = bundle.getString("tabPosition");
		}
		if (screenType == 4){
			this.screenState.isEnabled = true;
		}
		this.screenType = screenType;
		this.flag = flag;
		this.extra = extra;
		// A builder created with reloading false starts at yes, so BuildTask skips loading the
		// document. Only a reloading builder starts at started and loads it.
		this.state = !reloading ? BuildState.yes : BuildState.started;

		// The key is the hash code as text, which is the same key BuildHandler derives from the
		// request code passed in startBuild.
		final String builderKey = Integer.toString(hashCode());
		if (bundle.getBoolean("Navigation Drawer", false)){
			ScreenBuilder.navDrawerCache.put(builderKey, this);
		}else{
			ScreenBuilder.cache.put(builderKey, this);
		}
	}

    public void startBuild() {
    	// Recording the hash code on the LuaForm marks this builder as the latest one. An older
    	// builder for the same form still runs, but its onBuildComplete is skipped.
    	this.screenState.lastRequestCode = this.hashCode();
		final Handler handler = new ScreenBuilder.BuildHandler(hashCode());
		final BuildTask task = new BuildTask(handler);
		// The task is posted rather than run, so loading starts on a later main-looper turn
		// instead of inside this call.
		handler.post(task);
	}

    public abstract void onBuildComplete(
            Message msg,
            Object extra,
            HashMap<String, Pair<AbstractTopLevelElement, View>> elements
    );

    /**
     * Routes build messages by what and arg1. A message with what 1 and arg1 -2 carries the loaded
     * root and starts BuildRunnable. Any other message is final: either what 0 with an error text,
     * or what 1 from BuildRunnable.
     */
    public static class BuildHandler extends Handler {

        public final String builderKey;

        public BuildHandler(int requestCode) {
            super(Looper.getMainLooper());
            builderKey = Integer.toString(requestCode);
        }

        @Override
        public void handleMessage(Message msg) {
            ScreenBuilder currentBuilder = navDrawerCache.get(builderKey);
            if (currentBuilder == null){
                currentBuilder = cache.get(builderKey);
            }
            if (currentBuilder == null){
                return;
            }
            if (msg.what == 1
                    && msg.arg1 == -2)
            {
                Node root = (Node) msg.obj;
                post(new BuildRunnable(this, currentBuilder, root));
            }else{
                // Removes the key from whichever cache holds it, trying the drawer cache first
                // just as the lookup does.
                if (navDrawerCache.remove(builderKey) == null){
                    cache.remove(builderKey);
                }

                int spentHashCode = currentBuilder.hashCode();
                if (LaunchUtils.isCrashReportingEnabled()) {
                    FirebaseCrashlytics.getInstance().setCustomKey("spent builder hashcode",
                            Integer.toString(spentHashCode));
                }
                int currentHashCode = currentBuilder.screenState.lastRequestCode;
                if (LaunchUtils.isCrashReportingEnabled()) {
                    FirebaseCrashlytics.getInstance().setCustomKey("current form builder hashcode",
                            Integer.toString(currentHashCode));
                }
                // Builders superseded by a later startBuild on the same LuaForm end here without a
                // callback.
                if (currentBuilder.hashCode() == currentBuilder.screenState.lastRequestCode) {
                    currentBuilder.onBuildComplete(msg, currentBuilder.extra, currentBuilder.elements);
                }
            }
        }
    }

    public class BuildTask
    implements Runnable
    {

    	public Handler handler = null;

    	public BuildTask(Handler handler){
    		this.handler = handler;
    	}

        @Override
        public void run() {
            // Only a builder still at started loads the document. Any other state sends the what
            // 1, arg1 -2 message with a null root, so BuildRunnable does no work and reports
            // completion.
            if (state == BuildState.started) {
                state = BuildState.progress;
            } else {
                handler.obtainMessage(1, -2, 0, null).sendToTarget();
                return;
            }


            Node root = null;

            try {
                root = FormBuilder.loadDocument(
                        args.getString("xmlName"),
                        args.getString("luaFile"),
                        screenState,
                        args,
                        screenType,
                        flag);
            } catch (Exception e) {
                // When the exception has no message, the stack trace text becomes the error, the
                // same way BuildRunnable handles it.
                String errorMessage = e.getMessage();
                if (errorMessage == null) {
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    e.printStackTrace(printWriter);
                    errorMessage = stringWriter.toString();
                }
                handler.obtainMessage(0, errorMessage).sendToTarget();
                return;
            }

            handler.obtainMessage(1, -2, 0, root).sendToTarget();
        }
    }
}
