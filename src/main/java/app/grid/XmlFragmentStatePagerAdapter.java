/*
 * Pages one fragment per row of the form's data cursor. Each fragment is built from the same
 * xmlName and receives its page position in a new bundle. Live fragments are tracked by position,
 * and destroyItem drops an entry when the pager discards that page, so fragmentsByPosition keeps
 * only pages that are still created.
 */
package app.grid;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.LuaForm;

public class XmlFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	public String xmlName;
	public LuaForm screen;

	public SparseArray<Fragment> fragmentsByPosition = null;
	public int currentPosition = -1;

	public XmlFragmentStatePagerAdapter(String xmlName, LuaForm parent, FragmentManager fragmentManager) {
		super(fragmentManager);

		this.xmlName = xmlName;
		this.screen = parent;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		if (fragmentsByPosition != null) {
			fragmentsByPosition.remove(position);
		}
	}

	@Override
	public int getCount() {
		return screen.dataSource.cursor.getCount();
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();

		args.putString("xmlName", xmlName);
		// The position is passed as a string, for example "0" for the first page.
		args.putString("pagePosition", String.valueOf(position));

		Fragment fragment = MainParsingActivity.createFragment(this.xmlName);
		fragment.setArguments(args);

		if (fragmentsByPosition == null) {
			fragmentsByPosition = new SparseArray<Fragment>();
		}
		fragmentsByPosition.put(position, fragment);

		return fragment;
	}

}
