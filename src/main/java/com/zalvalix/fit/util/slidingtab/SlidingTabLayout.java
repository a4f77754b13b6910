/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. setViewPager fills a
 * StripIndicatorView with one bold, all-caps TextView per adapter page and installs an inner
 * PageChangeListener on the pager. Tab clicks change the pager's page. Pager callbacks update the
 * selected tab, the indicator's index and offset, and this view's scroll, then pass on to the
 * listener given to setOnPageChangeListener. viewWidth, saved on each measure, is used to center
 * tabs while scrolling.
 */
package com.zalvalix.fit.util.slidingtab;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvalix.fit.R;

import app.config.widget.StripIndicatorView;

public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Width from the latest onMeasure; zero until the first measure.
	 */
	public int viewWidth;

	public final StripIndicatorView tabContainer;
	public ViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		setHorizontalScrollBarEnabled(false);
		
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		tabContainer = new StripIndicatorView(context);

		addView(tabContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * tabIndex is only checked against the tab count; the scroll goes to the absolute x in
	 * positionOffset, so scrollToTab(2, 300) moves to x=300 when there are at least three tabs.
	 */
	public final void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabContainer.getChildCount();

		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount ||
				tabContainer.getChildAt(tabIndex) == null) {
			return;
		}

	    scrollTo(positionOffset, 0);		
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// With a pager set and a valid current page, attaching scrolls back to x=0.
		if(viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}	

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();

	}
	
	/**
	 * Outside listeners belong here, because setViewPager installs its own listener on the pager
	 * and replaces any listener set on the pager directly.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * Set the {@link ViewPager} instance to be associated with this
	 * SlidingTabLayout. Note that the ViewPager must have a PagerAdapter set.
	 * 
	 * @param viewPager
	 *            the ViewPager to link to
	 */
	public void setViewPager(ViewPager viewPager) {
		// Removing the old tabs first makes a repeated call rebuild the tabs instead of
		// duplicating them; a null pager leaves the bar empty.
		tabContainer.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new PageChangeListener());
			PagerAdapter adapter = viewPager.getAdapter();
			final OnClickListener tabClickListener = new TabClickListener();

			for(int i = 0; i < adapter.getCount(); i ++) {
				TextView tabView = new TextView(getContext());
				tabView.setGravity(Gravity.CENTER);
				
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {  
			        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); 
			    } else {  
			    	tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			    }

				tabView.setTypeface(Typeface.DEFAULT_BOLD);
				tabView.setBackgroundResource(R.drawable.list_background);
				tabView.setTextColor(getResources().getColorStateList(R.color.tab_text_color_selector));
				tabView.setAllCaps(true);

				// 16 dp per side in pixels, for example 48 px at density 3.0.
				int paddingLeft = (int)(16*getResources().getDisplayMetrics().density);
				int paddingTop = (int)(16*getResources().getDisplayMetrics().density);
				int paddingRight = (int)(16*getResources().getDisplayMetrics().density);
				int paddingBottom = (int)(16*getResources().getDisplayMetrics().density);
				
			    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {  
			    	tabView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			    } else {  
			        tabView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			    }

				TextView tabTitleView = null;
				if (TextView.class.isInstance(tabView)) {
					tabTitleView = tabView;
				}

				if (tabTitleView != null) {
					CharSequence title = adapter.getPageTitle(i);
					tabTitleView.setText(title);
					tabView.setOnClickListener(tabClickListener);
				}

				tabContainer.addView(tabView);

			}
		}
	}

    /**
     * Finds the clicked tab's index by identity and makes that the pager's current page, which
     * then leads to onPageSelected.
     */
    public class TabClickListener implements OnClickListener {
        @Override
		public void onClick(View v) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (v == tabContainer.getChildAt(i)) {
                	viewPager.setCurrentItem(i);
                	break;
                }
            }
        }
    }	
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		public int scrollState;
		/**
		 * Page chosen by onPageSelected that the scroll has not yet reached; -1 when none is
		 * pending.
		 */
		public int selectedPosition = -1;

		/**
		 * Returns early when the tab is already selected; otherwise only the tab at position ends
		 * up selected.
		 */
		public final void updateTabSelection(int position) {
			if (tabContainer.getChildAt(position).isSelected()) return;
			for (int i = 0; i < tabContainer.getChildCount(); i++) {
				if (i != position) {
					tabContainer.getChildAt(i).setSelected(false);
				} else {
					tabContainer.getChildAt(i).setSelected(true);
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			final int tabStripChildCount = tabContainer.getChildCount();
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
				return;
			}

			// While a selection is pending, the chosen tab stays highlighted instead of each page
			// scrolled past; the pending mark clears once the scroll reports that page.
			if (selectedPosition != -1) {
				updateTabSelection(selectedPosition);
			} else {
				updateTabSelection(position);
			}

			if (selectedPosition == position) {
				selectedPosition = -1;
			}
			
			int viewWidth = SlidingTabLayout.this.viewWidth;
			
            // scroll position that centers the point being scrolled to
            int nextPosScrollX = 0,currentPosScrollX = 0;
            // Centers the point positionOffset of the way through the tabs: with viewWidth 400,
            // offset 0.25 over a tab at left 200 and width 100 gives 100*0.75+200-200 = 75. From
            // 0.5 on the next tab is used, so at 0.5 both formulas meet at its left edge when tabs
            // touch.
            if (positionOffset >= 0.5f) {
            	nextPosScrollX = (int) (tabContainer.getChildAt(position + 1).getWidth() * (positionOffset - 0.5f) + tabContainer.getChildAt(position + 1).getLeft() - viewWidth/2);
            } else {
            	nextPosScrollX = (int) (tabContainer.getChildAt(position).getWidth() * (0.5f + positionOffset) + tabContainer.getChildAt(position).getLeft()- viewWidth/2);
            }

            int curPos = (selectedPosition == -1) ? position : selectedPosition;
            // scroll position that centers the current tab
  		   	currentPosScrollX = (int) (tabContainer.getChildAt(curPos).getWidth() *  0.5 - viewWidth/2 + tabContainer.getChildAt(curPos).getLeft());

			// scroll only while the target lies between the current tab's center and the current scroll position
			int currentScroll = SlidingTabLayout.this.getScrollX();
            // Example: the current tab's centering target is 50, the scroll is 0 and the new
            // target is 30, which lies between them, so the bar scrolls to 30; a target beyond 50
            // is not followed.
            if(((currentPosScrollX <= currentScroll && currentPosScrollX <= nextPosScrollX &&
            			nextPosScrollX <= currentScroll) ||
            		(currentPosScrollX >= currentScroll && currentPosScrollX >= nextPosScrollX &&
            			nextPosScrollX >= currentScroll))) {
            	scrollToTab(position, nextPosScrollX);
            }			
			
		   	// The indicator follows every valid scroll callback, even while a selection is
		   	// pending.
		   	tabContainer.selectedIndex = position;
		    tabContainer.selectionOffset = positionOffset;
			tabContainer.invalidate();
			
			// The outside listener hears scroll progress only while no selection is pending.
			if (selectedPosition == -1 && pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
        	// Recorded so the scroll callbacks that follow keep this tab highlighted until the
        	// pager reaches it.
        	selectedPosition = position;

        	// Only when the pager is idle is the indicator set here directly, with zero offset,
        	// and the bar scrolled to x=0; otherwise onPageScrolled moves it.
        	if(scrollState == ViewPager.SCROLL_STATE_IDLE) {
			   	tabContainer.selectedIndex = position;
			    tabContainer.selectionOffset = 0f;
			    tabContainer.invalidate();
			    scrollToTab(position, 0);
        	}	
			
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}
	

	
}
