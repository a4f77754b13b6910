/*
 * Runs Lua functions bound to named UI events. bindEvent records a file and function per event,
 * and for onClick it also attaches a ScriptClickListener to the element's view. invokeScript
 * builds a chunk that requires the bound file, declares an element local and one local per
 * argument, and returns the call of the bound function. It runs that chunk in a new shared state
 * that is closed afterwards. For click, long-press and enter events it first checks the activity,
 * screen and form flags, and holds the form's isDirty flag while the script runs. For list
 * elements it points the data cursor at the tapped row before the script runs.
 */
package app.config;

import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.HLListItem;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import app.database.LuaForm;
import app.ui.ScreenActivity;
import app.util.LaunchUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.ixnefen.luajava.LuaObject;
import org.ixnefen.luajava.LuaState;

public class ScriptEventHandler {
	
	/**
	 * Pairs the script file to require with the name of the function to call for one event.
	 */
	public static class ScriptRef {
		
		public String file, function;
		
		public ScriptRef(String file, String function) {
			this.file = file;
			this.function = function;
		}
		
	}
	
	/**
	 * Created on the first bindEvent; until then hasBinding reports false for every event.
	 * Rebinding an event replaces its previous entry.
	 */
	public HashMap<String, ScriptRef> bindings = null;

	public LuaObject invokeScript(ContextProvider cp, final String event, View v, ArrayList<Pair<String, Object>> args, @NonNull LuaForm f) {
		
		// Each rejection below returns before the try block, so the finally that clears isDirty is
		// not reached and a flag held by a running call stays set.
		if (isInteractionEvent(event)) {
			if (f.activity.backPressHandled) {
				// close the drawer and abort
				if (f.activity.isDrawerOpen()) {
					f.activity.setTouchInterceptEnabled(true);
					f.activity.drawerLayout.closeDrawer(Gravity.LEFT);
				}
				return null;
			}
			ScreenActivity screen = (ScreenActivity) cp.getContextFor(f);
			boolean busy;
			synchronized (screen) {
				busy = screen.busy;
			}
			if (busy) {
				// abort if the screen is busy
				return null;
			}
			screen = (ScreenActivity) cp.getContextFor(f);
			boolean transitioning;
			synchronized (screen) {
				transitioning = screen.transitioning;
			}
			if (transitioning) {
				// abort if the screen is transitioning
				return null;
			}
			// The form accepts an interaction only when all seven flags are false. Setting isDirty
			// here makes a second interaction that arrives before the finally resets it fall into
			// the else branch and return null.
			if (!f.isDirty && !f.isHidden && !f.isUpdating && !f.isBusy && !f.isPaused && !f.isLoaded && !f.isReady) {
				f.isDirty = true;
			} else {
				// abort if this form is not ready to handle user interaction events
				return null;
			}
		}

		LuaObject result = null;
		try {
			if (v != null && cp instanceof AbstractNonTopLevelElement && ((AbstractNonTopLevelElement) cp).hasViewMap()) {
				ViewGroup parent = (ViewGroup) v.getParent();
				// Climbs until a view whose layout params are AbsListView.LayoutParams, that is, a
				// row container sitting directly inside the list or grid.
				while (!(parent.getLayoutParams() instanceof AbsListView.LayoutParams)) {
					parent = (ViewGroup) parent.getParent();
				}
				
				// parent is now a list item container, a child view of the grid view or list view
				AbsListView gvnlv = (AbsListView) parent.getParent();
				
				if (gvnlv == null) {
					String formName = "ND form";
					
					if (f != null && f.lua_getXmlName() != null) {
						formName = f.lua_getXmlName();
					}
					if (f != null && f.lua_getXmlName() != null) {
						formName = f.lua_getXmlName();
					}
					LaunchUtils.recordException(new Exception("null_listview: " + formName));
					
					return null;
				}
				
				f.setAnchorView(parent);
				// getPositionForView takes into account headers and footers, so their number is needed to be subtracted
				if (gvnlv instanceof ListView) {
					// Example: with one header view, a row at adapter position 3 gives
					// requestedIndex 2.
					f.requestedIndex = gvnlv.getPositionForView(parent) - ((ListView) gvnlv).getHeaderViewsCount();
				} else {
					if (((GridViewWithHeaderAndFooter) gvnlv).getHeaderViewCount() == 0) {
						f.requestedIndex = gvnlv.getPositionForView(parent);
					} else {
						// Example: with 2 headers, updateCount 3 and position 10, requestedIndex
						// is 10 - 2*3 = 4.
						f.requestedIndex = gvnlv.getPositionForView(parent) - ((GridViewWithHeaderAndFooter) gvnlv).getHeaderViewCount() * f.updateCount;
					}
				}

				// Positions the cursor so the script reads the tapped row's data.
				f.dataSource.cursor.moveToPosition(f.requestedIndex);
			}
			LuaEnvironment le = new LuaEnvironment();
			LuaState state = le.createSharedState();
			if (state != null && hasBinding(event)) {
				
				ArrayList<Pair<String, Object>> formObj = null;
				
				LuaEnvironment.bindGlobals(state, f, null, false);
				defineStateConstants(state);

				StringBuilder chunk = null;
				chunk = new StringBuilder("require '" + bindings.get(event).file + "'\n"); // require the bound script file
				StringBuilder method = new StringBuilder("return " + bindings.get(event).function + "(");
				
				// The events listed here get no element argument. For every other event, an
				// element local is built and passed as the first argument.
				if (!event.equals("onLoad")
						&& !event.equals("onBackPressed") && !event.equals("onHomeButtonPressed") &&
						(!event.equals("onCreateOptionsMenu") && !event.equals("onFinishLoad"))
						&& !event.equals("onPullDown") && !event.equals("onFormWithIndexSelected")){
					
					if (cp instanceof HLListItem) { // list item
						chunk.append("local element = LuaListItem:create(");
						chunk.append("_hlform");
						chunk.append(":lua_getListItem())\n");
					} else {
						if (f == f.activity.navigationDrawer) { // navigation drawer
							chunk.append("local element = getNavigationDrawer():getControl(\"");
						} else {
							chunk.append("local element = getCurrentForm():getControl(\"");
						}
						
						chunk.append(((AbstractNonTopLevelElement) cp).name);
						chunk.append("\")\n");
					}
					method.append("element,");
				}
				
				// Requires args to hold at least one entry; its value reaches the script as _menu
				// through formObj, giving a call such as return f(Menu:open(_menu)).
				if (event.equals("onCreateOptionsMenu")) {
					Pair<String, Object> firstArg = args.get(0);
					formObj = new ArrayList<Pair<String,Object>>(1);
					formObj.add(new Pair<String, Object>("_menu", firstArg.second));
					method.append("Menu:open(_menu)");
				}
				
				// Example: the pair ("text", a"b) yields local text = "a\"b" and appends text, to
				// the call; Booleans are written without quotes.
				if (args != null && !event.equals("onCreateOptionsMenu") && !event.equals("onFinishLoad")) {
					for (Pair<String, Object> argument : args) {
						chunk.append("local ");
						chunk.append(argument.first);
						chunk.append(" = ");
						if (argument.second instanceof Boolean) {
							chunk.append(argument.second.toString());
						} else {
							chunk.append("\"");
							// escaped so the value stays a single Lua string literal
							chunk.append(argument.second.toString().replace("\\", "\\\\").replace("\"", "\\\"")
									.replace("\n", "\\n").replace("\r", "\\r"));
							chunk.append("\"");
						}
						chunk.append("\n");
						method.append(argument.first);
						method.append(",");
					}
				}
				
				// Drops the trailing comma, so return f(element,x, becomes return f(element,x).
				// With no arguments the result is return f().
				if (method.charAt(method.length()-1) == ',') method.deleteCharAt(method.length()-1);
				method.append(")");
				
				chunk.append(method);

				try {
					result = le.executeChunk(state, chunk.toString(), cp.getContextFor(f), formObj, f);
				} finally {
					// Closes the state even when executeChunk throws, since every invocation
					// creates its own state.
					state.close();
				}
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			// Releases the form for the next interaction whether the script returned or threw.
			if (isInteractionEvent(event))
				f.isDirty = false;
		}
		return result;
	}
	
	public void bindEvent(ContextProvider cp, String event, String filename, String funcName, LuaForm f) {
		if (bindings == null) {
			bindings = new HashMap<String, ScriptRef>();
		}
		bindings.put(event, new ScriptRef(filename, funcName));
		
		// Only onClick on a non-top-level element with a view gets a listener here; every other
		// event only receives the map entry.
		if ("onClick".equals(event) && cp instanceof AbstractNonTopLevelElement) {
			AbstractNonTopLevelElement e = (AbstractNonTopLevelElement) cp;
			if (e.getView(f) != null)
				e.getView(f).setOnClickListener(new ScriptClickListener(this, cp, event, f));
		}
	}

	public boolean hasBinding(String event) {
		return bindings != null && bindings.containsKey(event);
	}
	
	public Pair<String, String> getScriptRef(String event) {
		if (hasBinding(event)) {
			return new Pair<String, String>(bindings.get(event).file, bindings.get(event).function);
		}
		return null;
	}
	
	/**
	 * Sets each global to a string equal to its own name, so a script sees VISIBLE as "VISIBLE".
	 */
	public static void defineStateConstants(LuaState s) {
		s.pushString("PHASE_CONNECT");
		s.setGlobal("PHASE_CONNECT");
		s.pushString("PHASE_RECEIVE");
		s.setGlobal("PHASE_RECEIVE");
		s.pushString("PHASE_SAVE");
		s.setGlobal("PHASE_SAVE");
		
		s.pushString("VISIBLE");
		s.setGlobal("VISIBLE");
		s.pushString("INVISIBLE");
		s.setGlobal("INVISIBLE");
		s.pushString("GONE");
		s.setGlobal("GONE");
	}
	
	public final boolean isInteractionEvent(String eventCode) {
		return "onClick".equals(eventCode)
				|| "onLongPress".equals(eventCode)
				|| "onEnterPressed".equals(eventCode);
	}
	
}
