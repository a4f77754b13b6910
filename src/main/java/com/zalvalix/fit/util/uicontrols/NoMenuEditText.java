package com.zalvalix.fit.util.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that never shows the text selection / insertion menu (cut, copy, paste); used by the
 * date and time fields, whose value is only set through their pickers.
 */
public class NoMenuEditText extends AppCompatEditText {

	private static final ActionMode.Callback NO_MENU = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Returning false cancels the action mode, so no menu appears.
			return false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	};

	public NoMenuEditText(Context context) {
		super(context);
		init();
	}

	public NoMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setCustomSelectionActionModeCallback(NO_MENU);
		setCustomInsertionActionModeCallback(NO_MENU);
	}
}
