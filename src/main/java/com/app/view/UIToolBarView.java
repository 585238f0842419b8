/*
 * Five radio buttons kept as one exclusive group by hand. initView binds them and gives each a
 * click listener that carries its index, 0 to 4. A click or setSelectChild unchecks all five,
 * checks the chosen one and reports the index to the OnBarChangedListener. Only a click records
 * the button's id for getCacheId.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gallalia.ui.R;

public class UIToolBarView extends LinearLayout  {

	private RadioButton radioOne,radioTwo,radioThree,radioFour,radioFive;
	private OnBarChangedListener onBarChangedListener;
	private int cacheId;
	public UIToolBarView(Context context) {
		this(context,null);
	}

	public UIToolBarView(Context context, AttributeSet attr){
		super(context,attr);
		setOrientation(LinearLayout.HORIZONTAL);
		
	}
	
	public void initView(){
		radioOne = (RadioButton) findViewById(R.id.radioOne);
		radioTwo = (RadioButton) findViewById(R.id.radioTwo);
		radioThree = (RadioButton) findViewById(R.id.radioThree);
		radioFour = (RadioButton) findViewById(R.id.radioFour);
		radioFive = (RadioButton) findViewById(R.id.radioFive);
		
		radioOne.setOnClickListener(new MClickListener(0));
		radioTwo.setOnClickListener(new MClickListener(1));
		radioThree.setOnClickListener(new MClickListener(2));
		radioFour.setOnClickListener(new MClickListener(3));
		radioFive.setOnClickListener(new MClickListener(4));
	}

	public interface OnBarChangedListener{
		public abstract void onChanged(int pos);
	}
	
	public void setSelectChild(int pos){
		// pos indexes this layout's children, not the five radio fields, so it matches a listener
		// index only when the buttons are its direct children in order; for example,
		// setSelectChild(2) checks the third child and reports 2.
		changeView((RadioButton) getChildAt(pos));
		if(onBarChangedListener!=null){
			onBarChangedListener.onChanged(pos);
		}
	}
	
	private void changeView(RadioButton itemView){
		radioOne.setChecked(false);
		radioTwo.setChecked(false);
		radioThree.setChecked(false);
		radioFour.setChecked(false);
		radioFive.setChecked(false);
		itemView.setChecked(true);
	}
	
	private class MClickListener implements OnClickListener{
        private int position;
        
		public MClickListener(int position) {
			super();
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			changeView( (RadioButton)v);
			if(onBarChangedListener!=null){
				onBarChangedListener.onChanged(position);
			}
			// Stays 0 until the first click, and setSelectChild never updates it.
			cacheId = v.getId();
		}
	}
	
	public int getCacheId(){
		return cacheId;
	}
	
	public void setOnBarChangedListener(OnBarChangedListener l){
		this.onBarChangedListener = l;
	}
	
	
}
