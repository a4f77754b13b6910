/*
 * Bottom sheet offering a new app version, with three actions told apart by the view tags set in
 * onCreateView and routed through one click handler. Every action records the update-check time
 * and stores the offered version code. Update and Skip clear the remind-me-later state, Next time
 * sets the remind-me-later flag instead, and Update also opens the store listing. The optional
 * dismiss listener runs after the sheet's own dismiss handling.
 */
package app.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.config.PrefsStore;
import app.util.LaunchUtils;

public class NewVersionSheet extends BottomSheetDialogFragment implements View.OnClickListener
{
	public int versionCode = 0;
	public DialogInterface.OnDismissListener dismissListener = null;

	public NewVersionSheet(int versionCode, @Nullable DialogInterface.OnDismissListener dismissListener)
	{
		this.versionCode = versionCode;
		this.dismissListener = dismissListener;
	}

	@Override
	public void onClick(View v)
	{
		// A switch on a String throws if the tag is null, so this listener must only be attached
		// to views tagged in onCreateView.
		switch((String)v.getTag())
		{
		case "Update":
			LaunchUtils.saveUpdateCheckTime(this.getContext());
			Context mContext = NewVersionSheet.this.getContext();
			PrefsStore.setAvailableUpdateVersion(mContext, versionCode);
			PrefsStore.clearRemindMeLater(mContext);
			final String appPackageName = FitApplication.appContext.getPackageName(); // package name of the app
			try {
				// The market: URI needs a store app to handle it; when none is installed,
				// ActivityNotFoundException falls back to the web listing.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			}
			this.dismiss();
			break;

		case "Skip":
			LaunchUtils.saveUpdateCheckTime(this.getContext());
			// Same bookkeeping as Update, minus opening the store.
			mContext = NewVersionSheet.this.getContext();
			PrefsStore.setAvailableUpdateVersion(mContext, versionCode);
			PrefsStore.clearRemindMeLater(mContext);
			this.dismiss();
			break;

		case "Next time":
			LaunchUtils.saveUpdateCheckTime(this.getContext());
			mContext = NewVersionSheet.this.getContext();
			PrefsStore.setAvailableUpdateVersion(mContext, versionCode);
			// The flag is written to the private "App update info" preferences file; apply() saves
			// it asynchronously.
			SharedPreferences uPreferences = mContext.getSharedPreferences("App update info", Context.MODE_PRIVATE);
			uPreferences.edit().putBoolean("PREF_REMIND_ME_LATER_ACTIVATED", true).apply();
			this.dismiss();
			break;
		}

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.bottom_sheet_new_app_version, container, false);
		View updateAction = v.findViewById(R.id.action_update);
		updateAction.setOnClickListener(this);
		updateAction.setTag("Update");

		View skipAction = v.findViewById(R.id.action_skip);
		skipAction.setOnClickListener(this);
		skipAction.setTag("Skip");

		View nextAction = v.findViewById(R.id.action_next_time);
		nextAction.setOnClickListener(this);
		nextAction.setTag("Next time");
		return v;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog)
	{
		// Super runs first, so the sheet finishes its own dismissal before the caller's listener
		// is told.
		super.onDismiss(dialog);
		if(dismissListener != null)
			dismissListener.onDismiss(dialog);
	}
}
