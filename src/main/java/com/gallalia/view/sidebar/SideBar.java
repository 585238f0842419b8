/*
 * Draws the letters in equal slots from top to bottom and maps a touch's y to a slot. choose holds
 * the touched slot: the listener and the overlay fire only when it changes, and lifting the finger
 * resets it. setString and setList replace the letters and clear the choice.
 */
package com.gallalia.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 右侧字母索引条。触摸或滑过某个字母时回调监听，并在浮层TextView中显示该字母。
 */
public class SideBar extends View {

	/** 默认索引 */
	private static final String[] DEFAULT_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private String[] letters = DEFAULT_LETTERS;
	/**
	 * -1 means no letter is touched; otherwise it is the index of the letter drawn in blue.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView textDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 触摸时显示当前字母的浮层
	 */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	/**
	 * 设置索引字母，按给定顺序显示
	 */
	public void setList(List<String> list) {
		setString(list == null ? null : list.toArray(new String[list.size()]));
	}

	public void setString(String[] strings) {
		letters = strings == null ? new String[0] : strings;
		choose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / letters.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < letters.length; i++) {
			// Reset on each pass because the colour differs per letter; every setting is then
			// applied again.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The size is capped at 80% of a slot; for example, density 2 and a 20px slot give
			// min(24, 16) = 16px.
			paint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
			paint.setColor(i == choose ? Color.parseColor("#3F8EF0") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(letters[i]) / 2f;
			// ascent is negative, so subtracting half of descent+ascent puts the middle of the
			// text on the middle of the slot.
			float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (letters.length == 0) {
			// With no letters, the touch is not consumed and is left for other views.
			return false;
		}
		int action = event.getActionMasked();
		// For example, height 540 with 27 letters and y = 100 gives (int)(100 / 540 * 27) = 5,
		// which is "F". The cast truncates toward zero, so a y just above the top still gives 0.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
		// The bounds check ignores a drag above or below the bar, and staying on the same slot
		// does not call the listener again.
		if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
			if (textDialog != null) {
				textDialog.setText(letters[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}

	/**
	 * 字母变化回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
