/*
 * A SwipeRefreshLayout whose pull-to-refresh check can be supplied from outside. When a
 * ScrollResolver is set, it alone decides whether the content can still scroll up, which blocks
 * the refresh gesture.
 */
package com.zalvalix.fit.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshWrapper extends SwipeRefreshLayout
{
	public interface ScrollResolver
	{
		boolean canScrollUp();
	};

	public ScrollResolver scrollResolver;

	public SwipeRefreshWrapper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

    @Override
    public boolean canChildScrollUp() {
		if (scrollResolver != null)
		{
			return scrollResolver.canScrollUp();
		}
		else
		{
			return super.canChildScrollUp();
		}
    }

	public void setScrollResolver(ScrollResolver scrollResolver)
	{
		this.scrollResolver = scrollResolver;
	}

}
