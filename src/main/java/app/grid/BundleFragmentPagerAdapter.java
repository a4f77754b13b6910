/*
 * Builds one tab fragment per argument bundle. getCount sizes the pager by the list, getItem
 * creates the fragment named by the bundle's xmlName and gives it that same bundle, and
 * getPageTitle reads the tab caption from it. Built fragments are kept by position, and
 * hasRefreshableTab becomes true once any built fragment is an ImportTarget.
 */
package app.grid;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.config.ImportTarget;

import java.util.ArrayList;

public class BundleFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Each element must be a Bundle, because getItem and getPageTitle cast it.
	 */
	public ArrayList<Parcelable> tabArgs = null;
	
	public SparseArray<Fragment> fragmentsByPosition = null;
	public boolean hasRefreshableTab = false;
	public int currentTab = -1;

	public BundleFragmentPagerAdapter(ArrayList<Parcelable> args, FragmentManager fragmentManager) {
		super(fragmentManager);

		this.tabArgs = args;
	}

	@Override
	public int getCount() {
		return tabArgs.size();
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = (Bundle) tabArgs.get(position);

		String xmlName = args.getString("xmlName");
		// Writes into the stored bundle itself, so the position stays in tabArgs afterwards, for
		// example "2" for the third tab.
		args.putString("tabPosition", String.valueOf(position));

		Fragment fragment = MainParsingActivity.createFragment(xmlName);
		fragment.setArguments(args);

		if (fragmentsByPosition == null) {
			fragmentsByPosition = new SparseArray<Fragment>();
		}
		fragmentsByPosition.put(position, fragment);

		if (fragment instanceof ImportTarget) {
			hasRefreshableTab = true;
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((Bundle) tabArgs.get(position)).getString("tabPaneCaption");
	}

}
