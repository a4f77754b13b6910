/*
 * Builds a search stripe for a list form whose edit field filters the current ListFormFragment as
 * the user types. createView inflates the search_stripe layout, registers its editFilter field as
 * the element's view and stores a container around it. setupView then wires the hint, a text
 * watcher and the clear button, and wraps the stored view in further containers. Each text change
 * escapes single quotes, toggles the clear button and hint, writes the filter to the fragment
 * unless the change came from restoring state, and runs the onChange binding unless suppressed.
 */
package com.zalvalix.fit.ui.elements;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.database.LuaForm;
import app.ui.ListFormFragment;
import app.ui.ScreenActivity;
import app.config.Localizer;
import app.config.ViewUtils;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLBasicSearchStripe extends AbstractTextField {
	static {
		InvocationProxyRegistry.registerInvocationProxy(new HLBasicSearchStripeInvocationProxy(HLBasicSearchStripe.class));
	}
	@Override
	public void setupView(View view, final LuaForm form) throws Exception {
		super.setupView(view, form);
		// set hint
		IHLAttributes.IHLAttribute hintAttr = getAttribute("hint");
		if (hintAttr != null) {
			// A null hint text gives an empty hint; any other text is treated as a key and
			// resolved through Localizer.
			String hint = hintAttr.getChild("text").getValue("#text");
			((TextView) findView(form).findViewById(R.id.hintText)).setHint(hint == null ? "" : Localizer.resolveKey(hint));
		}
		final TextView textView = (TextView) getView(form);
		// add change listener to set clear button visibility and apply value to the list filter
		textView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is turned into null, so the visibility checks and the filter below
				// all see "no value" the same way.
				String value = s.toString().length() == 0 ? null : s.toString();
				// Each single quote is doubled, so O'Neil becomes O''Neil before it reaches the
				// fragment's filter.
				if (value != null && value.contains("'")) {
					value = value.replaceAll("'", "''");
				}
				findView(form).findViewById(R.id.buttonClear).setVisibility(value == null ? View.INVISIBLE : View.VISIBLE);
				findView(form).findViewById(R.id.hintText).setVisibility(value == null ? View.VISIBLE : View.INVISIBLE);
				// The restore flag is cleared on first use, so only the one change caused by
				// restoring state skips refiltering and the onChange script.
				boolean restore = false;
				if (((SpecialRestoreEditText) textView).valueSetFromOnRestore) {
					((SpecialRestoreEditText) textView).setValueSetFromOnRestore(false);
					restore = true;
				}
				else {
					ListFormFragment fragment = (ListFormFragment) form.getCurrentFragment();
					// An empty value resets the filter to null instead of filtering on an empty
					// string.
					fragment.filterValue = TextUtils.isEmpty(value) ? null : value;
					fragment.dismiss();
				}
				// onChange runs only when it is bound, not suppressed and not a restore; otherwise
				// suppressChange is reset, so one suppressed change is skipped and later edits
				// fire again.
				if (getDataSource().hasBinding("onChange") && !suppressChange && !restore) {
					try {
						getDataSource().invokeScript(HLBasicSearchStripe.this, "onChange", textView, null, form);
					}
					catch (Exception ex) {
						((ScreenActivity)getContextFor(form)).showError(ex);
					}
				}
				else {
					suppressChange = false;
				}
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		// implement the clear button
		findView(form).findViewById(R.id.buttonClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text fires afterTextChanged with an empty value, which also resets
				// the filter and hides the clear button.
				textView.setText("");
				findView(form).findViewById(R.id.hintText).setVisibility(View.VISIBLE);
			}
		});
		// put the stripe within a container with bottom margin
		LinearLayout linearLayout = new LinearLayout(form.activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin += getContextFor(form).getResources().getDimensionPixelSize(R.dimen.shadow_container_margin_bottom);
		linearLayout.setBackgroundResource(R.color.white);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.addView(findView(form));
		storeView(linearLayout, form);
		storeView(ViewUtils.wrapWithShadow(getContextFor(form), findView(form)), form);
		// horizontal container with the top shadow background color
		LinearLayout singleLayout = new LinearLayout(form.activity);
		LinearLayout.LayoutParams singleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		singleLayout.setLayoutParams(singleLayoutParams);
		singleLayout.setBackgroundColor(getContextFor(form).getResources().getColor(R.color.shadow_top_container_background_color));
		singleLayout.setOrientation(LinearLayout.HORIZONTAL);
		singleLayout.addView(findView(form));
		storeView(singleLayout, form);
	}
	@Override
	public void createView(LuaForm form) {
		// Inflating with a null root drops the layout root's own layout params; the stripe is
		// placed in a plain container. getView returns the edit field, while findView returns the
		// stored outer view used to reach hintText and buttonClear.
		View stripe = LayoutInflater.from(getContextFor(form)).inflate(R.layout.search_stripe, null);
		LinearLayout container = new LinearLayout(getContextFor(form));
		container.addView(stripe);
		registerView(stripe.findViewById(R.id.editFilter), form);
		storeView(container, form);
	}
	@Override
	public void prepareScript(String scriptName, LuaForm form) {
		super.prepareScript(scriptName, form);
		// With no script name, the resolved value is copied into the field; that setText goes
		// through the watcher and so also updates the filter. A null value leaves the text as it
		// is.
		if (scriptName == null) {
			String value = resolveValue(null, form);
			if (value != null) {
				((EditText) getView(form)).setText(value);
			}
		}
	}
	/**
	 * Uses the same rule as the hint attribute: null clears the hint, any other text is resolved
	 * as a localization key.
	 */
	public void lua_setHintText(String text, LuaForm form) {
		((TextView) findView(form).findViewById(R.id.hintText)).setHint(text == null ? "" : Localizer.resolveKey(text));
	}
}
