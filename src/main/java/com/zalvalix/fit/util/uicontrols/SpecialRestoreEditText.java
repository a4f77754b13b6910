package com.zalvalix.fit.util.uicontrols;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that marks a text change coming from restoring saved instance state, so the text
 * watchers of the elements can tell it from a user edit (they consume the mark with
 * setValueSetFromOnRestore(false) and skip onChange / filtering once).
 */
public class SpecialRestoreEditText extends AppCompatEditText {

	/** True from the start of onRestoreInstanceState until a text watcher consumes it. */
	public boolean valueSetFromOnRestore = false;

	public SpecialRestoreEditText(Context context) {
		super(context);
	}

	public SpecialRestoreEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A new edit text with row layout params (HLComboBox resizes them before adding it to its row). */
	public static SpecialRestoreEditText create(Activity activity) {
		SpecialRestoreEditText editText = new SpecialRestoreEditText(activity);
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return editText;
	}

	public void setValueSetFromOnRestore(boolean valueSetFromOnRestore) {
		this.valueSetFromOnRestore = valueSetFromOnRestore;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Set before super, which puts the saved text back and so runs the text watchers.
		valueSetFromOnRestore = true;
		super.onRestoreInstanceState(state);
	}
}
