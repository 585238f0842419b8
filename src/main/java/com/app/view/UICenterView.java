/*
 * ImageView that scales its drawable evenly to fit the view's width, anchored at the top-left
 * corner, by resetting the image matrix whenever the frame is set. Every constructor selects the
 * MATRIX scale type so that this matrix takes effect. Height uses the same factor, so the image
 * can overflow the view or leave it partly empty.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UICenterView extends ImageView {

	public UICenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);

	}

	public UICenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);

	}

	public UICenterView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);

	}

	 @Override
	protected boolean setFrame(int l, int t, int r, int b) {
		 boolean boolre;
		 // Without a drawable there is no intrinsic width to divide by, so the frame is applied
		 // unchanged.
		 if (getDrawable() == null) {
             return super.setFrame(l, t, r, b);
         }
		 // 按视图宽度等比缩放图片，从左上角对齐
		 Matrix matrix = getImageMatrix();  
         // Uses the width of the new frame being applied.
         float scaleFactor = (r - l) / (float) getDrawable().getIntrinsicWidth();  
         matrix.setScale(scaleFactor, scaleFactor, 0, 0);  
         setImageMatrix(matrix); 
         boolre= super.setFrame(l, t, r, b);
         
         
		return boolre;
	}
	
	
}
