/*
 * Keeps a PagerFragment adapter's current position equal to the selected ViewPager page, so
 * getCurrentFragment returns that page; scroll events are ignored.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
	public final PagerFragment owner;

	public PagerPageListener(PagerFragment pagerFragment) {
		owner = pagerFragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		owner.pagerAdapter.currentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
