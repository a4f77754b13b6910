/*
 * Static helpers that connect Lua-scripted forms to Android views and fragments.
 * newFormForFragment builds a LuaForm, or a navigation drawer form that it registers on the
 * activity. runOnViewDidAppear and onFormDestroyed look up a handler's file and function names and
 * pass them to LuaEnvironment.invokeHandler. onFormDestroyed then releases the form's caches and
 * detaches it from its host, and findActiveForm walks modal dialogs and the content frame to find
 * the form now in front. The remaining methods turn attribute strings into Android constants and
 * sizes, and nextViewId hands out ids from a shared static counter.
 */
package app.config;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.HLNavigationDrawer;

import app.database.LuaForm;
import app.ui.LocationSearchFragment;
import app.ui.dialogs.ModalDialogFragment;
import app.util.LaunchUtils;

public class ViewUtils {
	
	public static boolean enabled;
	/**
	 * Runs the onViewDidAppear handler stored in the preferences, if both
	 * its file and its function are set.
	 * @param form - the form, for which the handler has to be executed, may be null
	 * @param xmlName - the xml name of the form; if null, the xml name of the form is used
	 */
	public static void runOnViewDidAppear(@Nullable LuaForm form, @Nullable String xmlName) {
		// A null form passes this test because instanceof is false for null, so the handler still
		// runs and the preferences come from the application context.
		if (!(form instanceof HLNavigationDrawer) ||
				form.activity.isDrawerOpen()) { 
				//don't call onViewDidAppear for the navigation drawer,
				//unless the drawer is open
			SharedPreferences prefs = (form != null) ? form.activity.getSharedPreferences("Config attributes", Context.MODE_PRIVATE):FitApplication.appContext.getSharedPreferences("Config attributes", Context.MODE_PRIVATE);
			// Both keys must be present; if either one is missing, no handler is invoked.
			String file = prefs.getString("PREF_ON_VIEW_DID_APPEAR_FILE", null);
			String func = prefs.getString("PREF_ON_VIEW_DID_APPEAR_FUNC", null);
			Pair<String, String> handler;
			if (file != null & func != null) {
				handler = new Pair<String, String>(file, func);
			} else {
				handler = null;
			}
			if (handler != null) {
				// An explicit xmlName takes precedence; otherwise the form's own name is used, or
				// null when there is no form.
				if (xmlName == null) {
					xmlName = (form == null) ? null : form.lua_getXmlName();
				}
				LuaEnvironment.invokeHandler(handler.first, 
						handler.second,
						null, form, null, xmlName);
			}
		}
	}
	
	/**
	 * Performs the same drawer check, preference lookup and handler call as runOnViewDidAppear,
	 * but builds the handler pair in a single expression.
	 */
	public static void runOnViewDidAppearCached(@Nullable LuaForm form, @Nullable String xmlName) {
		if (!(form instanceof HLNavigationDrawer) ||
				form.activity.isDrawerOpen()) { 
				//don't call onViewDidAppear for the navigation drawer,
				//unless the drawer is open
			SharedPreferences prefs = (form != null) ? form.activity.getSharedPreferences("Config attributes", Context.MODE_PRIVATE):FitApplication.appContext.getSharedPreferences("Config attributes", Context.MODE_PRIVATE);
			String file = prefs.getString("PREF_ON_VIEW_DID_APPEAR_FILE", null);
			String func = prefs.getString("PREF_ON_VIEW_DID_APPEAR_FUNC", null);
			Pair<String, String> handler = (file != null && func != null) ? new Pair<String, String>(file, func) : null;
			if (handler != null) {
				if (xmlName == null) {
					xmlName = (form == null) ? null : form.lua_getXmlName();
				}
				LuaEnvironment.invokeHandler(handler.first, 
						handler.second,
						null, form, null, xmlName);
			}
		}
	}
	
	/**
	 * Wraps v in a horizontal LinearLayout drawn with the shadow drawable and moves v's layout
	 * params onto the wrapper, enlarging it so the shadow sits outside v's original bounds. v must
	 * already carry LinearLayout.LayoutParams, or the cast throws.
	 */
	public static View wrapWithShadow(Context context, View v) {
		LinearLayout ll = new LinearLayout(context);
		ll.setId(ViewUtils.nextViewId());
		ll.setBackgroundResource(R.drawable.shadow);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		
		ll.setOrientation(LinearLayout.HORIZONTAL);
		// v now fills the wrapper, and its former params object is reused for the wrapper below.
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ll.addView(v);
		
		int paddingTop = (int) context.getResources().getDimension(R.dimen.shadow_padding_top);
		int paddingBottom = (int) context.getResources().getDimension(R.dimen.shadow_padding_bottom);
		int paddingSide = (int) context.getResources().getDimension(R.dimen.shadow_padding_side);
		
		// Negative margins pull the wrapper outward by the padding. With a side padding of 8 px, a
		// left margin of 0 becomes -8 and a width of 100 becomes 116, so v still gets 100 px
		// inside the padding.
		params.leftMargin -= paddingSide;
		params.rightMargin -= paddingSide;
		// Only fixed sizes grow; MATCH_PARENT and WRAP_CONTENT are negative constants and are left
		// unchanged.
		if (params.width > 0) {
			params.width += 2*paddingSide;
		}
		
		params.topMargin -= paddingTop;
		params.bottomMargin -= paddingBottom;
		if (params.height > 0) {
			params.height += paddingTop + paddingBottom;
		}
		
		ll.setLayoutParams(params);
		
		ll.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
		return ll;
	}
	
	/**
	 * Perform the cleanup operations, when a fragment (and the
	 * form it keeps) were destroyed.
	 * @param fragment the destroyed fragment, a {@link ParsingHost}
	 */
	public static void onFormDestroyed(Fragment fragment) {
		// The fragment must implement ParsingHost, or this cast throws.
		ParsingHost host = (ParsingHost)fragment;
		LuaForm form = host.getDocument();
		// The will-disappear handler runs only while the host is both active and ready.
		if (host.isActive() && (host.isReady())) {
			Pair<String, String> handler = PrefsStore.getOnViewWillDisappear(host.getMainActivity());
			if (handler != null) {
				LuaEnvironment.invokeHandler(handler.first, 
						handler.second, 
						null,
						form, 
						null,
						form.lua_getXmlName());
			}
		}
		if (form != null) {
			form.lua_getXmlName();
			if (form.bitmapCache != null) {
				// Bitmaps are recycled before the map is dropped, so their pixel memory is freed
				// at once instead of waiting for garbage collection.
				for (Bitmap b : form.bitmapCache.values()) {
					b.recycle();
				}
				form.bitmapCache.clear();
				form.bitmapCache = null;
			}
			if (form.stringOverrides != null) {
				form.stringOverrides.clear();
				form.stringOverrides = null;
			}
			form.database = null;
			form.formHelper.dismissHint(true);
			if (form.webView != null) {
				//detach the web view client from the destroyed form
				((WebView)form.webView.getView(form)).setWebViewClient(null);
			}
			LaunchUtils.logCustomKey("last destroyed form", form.lua_getXmlName());
			// The activity's drawer reference is cleared only when this destroyed form is the
			// drawer the activity holds, so a newer drawer created in the meantime is kept.
			if (fragment.getArguments().getBoolean("Navigation Drawer", false)) {
				if (form == form.activity.navigationDrawer) {
					form.activity.navigationDrawer = null;
				}
			}
			host.setDocument(null);
		}
	}
	
	/**
	 * Find the last active form in the fragment stack.
	 * @param initialForm initially active form (may be null)
	 * @return the currently active form, or null
	 */
	public static LuaForm findActiveForm(LuaForm initialForm) {
		// Lookup order: a showing modal dialog wins, then the fragment in R.id.content_frame, then
		// a location search fragment; anything else gives null.
		if (initialForm == null) {
			return null;
		}
		MainParsingActivity activity = initialForm.activity;
		
		ModalDialogFragment modalDialog = activity.getShowingModalDialog();
		if (modalDialog != null) {
			// The dialog's content fragment is cast to ParsingHost, and its document is returned
			// even when it is null.
			LuaForm form = ((ParsingHost)modalDialog.getContentFragment()).getDocument();
			LaunchUtils.logCustomKey("active form", "modal "+((form==null||form.lua_getXmlName()==null)?"is nil":form.lua_getXmlName()) + 
					" for initially not nil " + ((initialForm.lua_getXmlName()==null)?"not defined":initialForm.lua_getXmlName()));
			return form;
		}
		
		Fragment topFragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (topFragment instanceof ParsingHost) {
			ParsingHost topHost = (ParsingHost)topFragment;
			LuaForm form = topHost.getDocument();
			LaunchUtils.logCustomKey("active form", "frame "+((form==null||form.lua_getXmlName()==null)?"is nil":form.lua_getXmlName()) + 
					" for initially not nil " + ((initialForm.lua_getXmlName()==null)?"not defined":initialForm.lua_getXmlName()));
			if (form == null) {
				return null;
			}
			// Picks the fragment that actually holds the visible content. It takes the form's own
			// fragment first, unwrapped when it is a modal dialog. Otherwise it uses the host's
			// current child when the host provides one, or else a lookup by list mode, row
			// position and tag.
			Fragment currentFragment = form.fragment;
			if (currentFragment != null) {
				if (currentFragment instanceof ModalDialogFragment) {
					currentFragment = ((ModalDialogFragment)currentFragment).getContentFragment();
				}
			} else {
				if (topHost instanceof FragmentProvider) {
					currentFragment = ((FragmentProvider)topHost).getCurrentFragment();
				} else {
					currentFragment = form.activity.findCurrentFragment(
							form.listMode,
							form.rowPosition,
							form.tag);
				}
			}
			// When a nested fragment is found, its document replaces the top host's form;
			// otherwise the top form itself is returned.
			if (currentFragment != null) {
				form = ((ParsingHost)currentFragment).getDocument();
			}
			return form;
		}
		if (topFragment instanceof LocationSearchFragment) {
			// Location search has no form of its own, so a fresh placeholder form is created on
			// each call.
			LuaForm auxForm = new LuaForm((MainParsingActivity) topFragment.getActivity(), false, null);
			auxForm.xmlName = "AuxillaryForm";
			return auxForm;
		}
		LaunchUtils.logCustomKey("active form", "nil for initially not nil " + ((initialForm.lua_getXmlName()==null)?"not defined":initialForm.lua_getXmlName()));
		return null;
	}
	
	/**
	 * Maps an asset path to a drawable name. "icons/home.png" becomes "icons__home.png", then
	 * "icons__home", and the lookup uses "resources_fit__icons__home". The name must contain a dot
	 * or substring throws, and getIdentifier returns 0 when no such drawable exists.
	 */
	public static int getDrawableResourceId(Context context, String name) {
		String str = name.replace("/", "__");
		str = str.substring(0, str.lastIndexOf('.')).toLowerCase();
		return context.getResources().getIdentifier("resources_fit__"+str, "drawable", context.getPackageName());
	}
	

	/**
	 * Supports only "dip" and "px"; any other unit, including null, gives -1. For 10 dip on a
	 * display with density 2, the result is 20.
	 */
	public static float dimensionToPixels(int n, String unit,
			Context context) {
		float ret = -1;
		if ("dip".equals(unit)) {
			ret = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n, context.getResources().getDisplayMetrics());
		} else if ("px".equals(unit)) {
			ret = n;
		}
		return ret;
	}

	/**
	 * Shared by all generated views; the first id handed out is 101.
	 */
	public static int idCounter = 100;
	/**
	 * Return the next view id
	 * @return the next view id
	 */
	public static int nextViewId() {
		// The modulo keeps the counter within 0 to 99999999, wrapping to 0 after 99999999.
		idCounter = (idCounter + 1)  % 100000000;
		return idCounter;
	}
	
	public static void makeSingleLine(String ellipsize, TextView tv) {
		// Unknown or null values fall back to END truncation.
		tv.setEllipsize("marquee".equals(ellipsize)?TextUtils.TruncateAt.MARQUEE:
			"start".equals(ellipsize)?TextUtils.TruncateAt.START:
				("middle".equals(ellipsize))?TextUtils.TruncateAt.MIDDLE:
					TextUtils.TruncateAt.END);
		tv.setLines(1);
		// Removing the key listener stops the text view from accepting typed input.
		tv.setKeyListener(null);
	}
	
	public static int parseGravity(String gravity) {
		// Matching is exact and case-sensitive; null or any unlisted value gives LEFT.
		return ("center".equals(gravity)? Gravity.CENTER: 
			("center_horizontal".equals(gravity)? Gravity.CENTER_HORIZONTAL:
				("center_vertical".equals(gravity)? Gravity.CENTER_VERTICAL:
					("bottom".equals(gravity) ? Gravity.BOTTOM:
						("top".equals(gravity) ? Gravity.TOP:
							("right".equals(gravity) ? Gravity.RIGHT:Gravity.LEFT
								)
							)
						)
					)
				)
			);
	}
	
	public static int parseVisibility(String visibility) {
		// Comparison ignores case, so "gone" and "GONE" both match. Unlisted values return -1, and
		// a null argument throws.
		if (visibility.toUpperCase().equals("VISIBLE")) {
			return View.VISIBLE;
		} else if (visibility.toUpperCase().equals("INVISIBLE")) {
			return View.INVISIBLE;
		} else if (visibility.toUpperCase().equals("GONE")) {
			return View.GONE;
		}
		return -1;
	}
	
	public static String visibilityToString(int visibility) {
		switch (visibility) {
			case View.VISIBLE: return "VISIBLE";
			case View.INVISIBLE: return "INVISIBLE";
			case View.GONE: return "GONE";
		}
		// Any value other than the three visibility constants gets this fixed text.
		return "Not supported visibility";
	}
	
	public static int parseFontStyle(String fontStyle) {
		// Only a single style is recognised, so a combined value such as "BOLD|ITALIC" maps to
		// NORMAL.
		if ("BOLD".equals(fontStyle.toUpperCase())) {
			return Typeface.BOLD;
		}
		if ("ITALIC".equals(fontStyle.toUpperCase())) {
			return Typeface.ITALIC;
		}
		return Typeface.NORMAL;
	}

	/**
	 * Only the first child changes; the view must be a ViewGroup with at least one child.
	 */
	public static void setChildVisibility(String visibility,
			View view) {
		int visib = parseVisibility(visibility);
		((ViewGroup)view).getChildAt(0).setVisibility(visib);
	}
	
	public static void updateLinearWeightSum(View v) {
		if (!(v instanceof ViewGroup)) {
			return;
		}
		ViewGroup vg = (ViewGroup) v;
		
		// Only children with LinearLayout params add their weight. For weights 1 and 2 the sum is
		// 3, which becomes the layout's weightSum.
		float weightSum = 0;
		int nActiveChildren = vg.getChildCount();
		for (int i=0;i<nActiveChildren;i++) {
			if (vg.getChildAt(i).getLayoutParams() instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vg.getChildAt(i).getLayoutParams();
				weightSum += params.weight;
			}
		}
		
		// A total of 0, or exactly 100, leaves the layout's existing weightSum untouched.
		if (weightSum == 0 || weightSum == 100) {
			return;
		}
		
		if (vg instanceof LinearLayout) {
			((LinearLayout)vg).setWeightSum(weightSum);
		}
	}
	
	/**
	 * Create a new form for a fragment instance
	 * @param fragment the fragment instance for which the form shall be created
	 * @return the new form
	 */
	public static LuaForm newFormForFragment(Fragment fragment) {
		LuaForm form;
		// The "Navigation Drawer" argument selects an HLNavigationDrawer and registers it as the
		// activity's drawer; onFormDestroyed clears that reference again.
		if (fragment.getArguments().getBoolean("Navigation Drawer", false)) {
			HLNavigationDrawer navDrawer = new HLNavigationDrawer(((ParsingHost)fragment).getMainActivity(), null);
			form = navDrawer;
			((ParsingHost)fragment).getMainActivity().navigationDrawer = navDrawer;
		} else {
			form = new LuaForm(((ParsingHost)fragment).getMainActivity(), false, null);
		}
		LaunchUtils.logCustomKey("last instantiated form", fragment.getArguments().getString("xmlName"));
		return form;
	}

	/**
	 * Returns 0 when the picker's default theme already uses the orange accent and
	 * R.style.DialogTheme when it does not. Any class other than DatePickerDialog or
	 * TimePickerDialog gives -1.
	 */
	public static int getDialogThemeResource(Context context, Class pickerClass) {
		AlertDialog dialog = null;
		if (pickerClass.equals(DatePickerDialog.class)) {
			// The dialog is built only to read its themed context and is never shown, so the date
			// and time passed in do not affect the result.
			dialog = new DatePickerDialog(context, null, 1900, 0, 1);
		} else if (pickerClass.equals(TimePickerDialog.class)) {
			dialog = new TimePickerDialog(context, null, 0, 0, true);
		} else {
			//unknown class
			return -1;
		}
		Integer orangeColor = context.getResources().getColor(R.color.orange);
		Context themeContext = dialog.getContext();
		TypedValue colorValue = new TypedValue();
		Integer actualColorAccentColor = null;
		// If colorAccent cannot be resolved, the accent stays null, the equals check fails and the
		// custom theme is returned.
		if (themeContext.getTheme().resolveAttribute(android.R.attr.colorAccent, colorValue, true)) {
			actualColorAccentColor = colorValue.data;
		}
		if (orangeColor.equals(actualColorAccentColor)) {
			return 0;
		}
		return R.style.DialogTheme;
	}
}
