/*
 * Shows SortModel rows with a letter header on the first row of each group and finds group starts
 * through its own SectionIndexer methods. A group shows as one block only if the list is already
 * ordered by sortLetters, for example with PinyinComparator. selectText, set from outside, turns
 * the matching name blue.
 */
package com.gallalia.view.list.sort;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gallalia.ui.R;

import java.util.List;

/**
 * 按字母分组的列表：每组第一行显示组字母，选中的名称高亮
 */
public class SortListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * Held by reference, so changes the caller makes to the list show after notifyDataSetChanged.
	 */
	private List<SortModel> list;
	private String selectText;

	public SortListAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 标记选中的名称
	 */
	public void setSelectText(String selectText) {
		this.selectText = selectText;
		// Redraws the rows so the old highlight goes and the new one appears.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SortModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_sort_item, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// The first row of each letter group carries the letter header.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(model.getName());
		// Exact, case-sensitive match on the whole name; a null selectText highlights nothing.
		boolean selected = selectText != null && selectText.equals(model.getName());
		holder.tvTitle.setTextColor(selected ? Color.parseColor("#3F8EF0") : Color.parseColor("#333333"));
		return convertView;
	}

	/**
	 * 某行所属分组：其索引字母的首字符
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// The section is the char code of the first letter; for example, "B" gives 66. Null or
		// empty letters give -1, which matches no row, so such a row gets no header.
		return letters == null || letters.length() == 0 ? -1 : letters.charAt(0);
	}

	/**
	 * 分组首次出现的行，没有时返回 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so every getView call costs a pass up to the group's first
		// row.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
