/*
 * Shows a three-page relation screen: a ViewPager of follow, fans and contacts fragments, kept in
 * step in both directions with a radio group. commId comes from the fragment arguments and is
 * passed to the first two pages. The right title view opens friend search and the title itself
 * finishes the activity.
 */
package com.gallalia.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.adapter.PagerFragmentCallbackAdapter;
import com.app.base.BaseActivity;
import com.gallalia.ui.FriendsSearchActivity;
import com.gallalia.ui.R;

public class RelationFrame extends Fragment implements View.OnClickListener {
	private TextView txtTitleName;
	private ViewPager viewPager;
	private PagerFragmentCallbackAdapter pagerFragmentAdapter;
	private RadioGroup radioGroup;
	private TextView txtRightView;
	public final static int TYPE_RELATION = 3000;
	private int commId;
	
	
	/**
	 * commId is kept in the arguments, so a fragment the framework re-creates through the
	 * no-argument constructor after a rotation or process death reads it back.
	 */
	public RelationFrame(int commId) {
		this.commId = commId;
		Bundle args = new Bundle();
		args.putInt("commId", commId);
		setArguments(args);
	}

	/**
	 * Used when the framework re-creates the fragment; commId stays 0 until onCreateView reads it
	 * from the arguments.
	 */
	public RelationFrame() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs arguments to be set, which the int constructor does.
		commId = getArguments().getInt("commId");
		View view = inflater.inflate(R.layout.activity_relationship, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// With three pages and a limit of 3, every page stays alive once created.
		viewPager.setOffscreenPageLimit(3);
		pagerFragmentAdapter = new PagerFragmentCallbackAdapter(
				getChildFragmentManager());
		// Must match the positions handled in newInStance; any position past 2 would get a null
		// fragment.
		pagerFragmentAdapter.setCount(3);
		pagerFragmentAdapter
				.setPageTitleListener(new PagerFragmentCallbackAdapter.IPageListener() {
					@Override
					public Fragment newInStance(int position) {
						Fragment frame0 = null;
						if (position == 0) {
							frame0 = new FrameFollow(commId);
						} else if (position == 1) {
							frame0 = new FunsFrame(commId);
						} else if (position == 2) {
							frame0 = new FrameContacts();
						}
						return frame0;
					}

					@Override
					public String getTitle(int position) {
						// Titles are empty because the radio group labels the pages.
						String title = "";
						return title;
					}
				});
		viewPager.setAdapter(pagerFragmentAdapter);
		// Page position is used as the child index, so the first three children of the group must
		// be the radio buttons in page order; radioGroup is assigned below, before any page change
		// can fire.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		// Checking a button from onPageSelected fires this listener again, but it targets the page
		// already shown, so the two listeners do not keep calling each other.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioOne:
					viewPager.setCurrentItem(0, true);
					break;
				case R.id.radioTwo:
					viewPager.setCurrentItem(1, true);
					break;
				case R.id.radioThree:
					viewPager.setCurrentItem(2, true);
					break;
				}
			}
		});

		txtTitleName = (TextView) view.findViewById(R.id.txtTitleName);
		txtRightView = (TextView) view.findViewById(R.id.txtRightView);
		txtTitleName.setOnClickListener(this);
		txtRightView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens friend search on top of the current activity.
		case R.id.txtRightView:
			Intent intent = new Intent(getActivity(),
					FriendsSearchActivity.class);
			BaseActivity.launcher(getActivity(), intent);
			break;
		// Tapping the title closes the whole host activity, not just this fragment.
		case R.id.txtTitleName:
			getActivity().finish();
			break;
		}
	}
}
