/*
 * A view that consumes the touches it receives while intercepting is true, as set by
 * MainParsingActivity.setTouchInterceptEnabled, and declines them otherwise.
 */
package com.zalvalix.fit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchInterceptorView extends View {
	
	public boolean intercepting = false;
	
	public TouchInterceptorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return intercepting;
	}
	
}
