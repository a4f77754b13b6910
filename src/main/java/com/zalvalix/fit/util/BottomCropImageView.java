/*
 * Scales the drawable by one uniform factor so it covers the padded content area, keeping the
 * bottom edge and horizontal center and cropping the rest. The matrix is rebuilt on every setFrame
 * call, before the base class applies the new frame.
 */
package com.zalvalix.fit.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImageView extends AppCompatImageView {
	
	public BottomCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	@Override
	public boolean setFrame(int l, int t, int r, int b) {
		Matrix matrix = getImageMatrix();
		float scale;
		int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int drawableWidth = getDrawable().getIntrinsicWidth();
		int drawableHeight = getDrawable().getIntrinsicHeight();
		// Cross-multiplied aspect compare: a relatively wider drawable is fitted by height and
		// loses its sides, otherwise it is fitted by width and loses its top.
		if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
			scale = (float) viewHeight / (float) drawableHeight;
		} else {
			scale = (float) viewWidth / (float) drawableWidth;
		}
	
		// The source rect is the bottom-centered part of the drawable that fills the view at this
		// scale: a 100x200 drawable in a 100x100 view gives scale 1 and source (0,100)-(100,200),
		// the lower half.
		matrix.setRectToRect(new RectF((drawableWidth - (viewWidth / scale)) / 2, drawableHeight - (viewHeight / scale), (drawableWidth + (viewWidth / scale)) / 2, drawableHeight),
				new RectF(0, 0, viewWidth, viewHeight),
				Matrix.ScaleToFit.FILL);
	
		setImageMatrix(matrix);
		
		return super.setFrame(l, t, r, b);
	}
	
}
