/*
 * Lists futures quotes, one row per FuturesInfo, showing the exchange, close data and change data.
 * The change text's background is coloured by its sign, and the divider is hidden under the last
 * row.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.FuturesInfo;
import com.gallalia.ui.R;

public class FuturesAdapter extends ArrayListAdapter<FuturesInfo> {
    private LayoutInflater inflater;

    public FuturesAdapter(Context context) {
        super(context, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_qhsj_layout, parent, false);
            viewHolder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            viewHolder.txtItemDesc = (TextView) view.findViewById(R.id.txtItemDesc);
            viewHolder.txtItemNum = (TextView) view.findViewById(R.id.txtItemNum);
            viewHolder.line = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only the final row loses its divider, so the list ends without a trailing line.
        viewHolder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        final FuturesInfo info = mList.get(position);
        viewHolder.txtItemName.setText(info.getExchange());
        viewHolder.txtItemNum.setText(info.getChangeData());
        viewHolder.txtItemDesc.setText(info.getCloseData());
        // The "--" check comes first because that placeholder also contains "-" and would
        // otherwise turn green. Examples: "--" gets grey, "-1.2%" gets green and "0.8%" gets red;
        // empty or null change data also falls through to red.
        if ("--".equals(info.getChangeData())) {
            viewHolder.txtItemNum.setBackgroundResource(R.drawable.bg_grey);
        } else if (!TextUtils.isEmpty(info.getChangeData()) && info.getChangeData().contains("-")) {
            viewHolder.txtItemNum.setBackgroundResource(R.drawable.bg_green);
        } else {
            viewHolder.txtItemNum.setBackgroundResource(R.drawable.bg_red);
        }

        return view;
    }

    static class ViewHolder {
        TextView txtItemName, txtItemDesc, txtItemNum;
        View line;
    }
}
