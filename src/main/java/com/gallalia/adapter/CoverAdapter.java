/*
 * Shows cover images in a grid of square cells sized so that three fit across the screen with four
 * margins. The item whose image id equals the selected id shows a selector mark. Tapping a cell
 * passes its position and item to the inherited listener. setSelectId redraws so the mark moves.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.imageload.display.ImageLoader;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.CoverInfo;
import com.gallalia.ui.R;

public class CoverAdapter extends ArrayListAdapter<CoverInfo> {

    /**
     * Stays 0 until setSelectId is called, so only an item whose image id is 0 shows the mark
     * before then.
     */
    private int selectId;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams lp;

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public int getSelectId() {
        return selectId;
    }

    public CoverAdapter(Context cxt, ImageLoader imageLoader) {
        super(cxt, imageLoader);
        inflater = LayoutInflater.from(cxt);
        Resources res = cxt.getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int margin = (int) res.getDimension(R.dimen.large_margin);
        // Example: on a 1080-pixel-wide screen with a 30-pixel margin, (1080 - 120) / 3 = 320, so
        // each cell is 320 by 320 pixels. Integer division drops any remainder.
        int width = (screenWidth - 4 * margin) / 3;

        // One params object is built once and given to every cell.
        lp = new RelativeLayout.LayoutParams(width, width);
    }

    static class ViewHolder {
        ImageView ivItemIcon;
        ImageView ivSelector;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_cover_item, parent, false);
            viewHolder.ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);
            viewHolder.ivSelector = (ImageView) view.findViewById(R.id.ivSelector);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Applied on every bind, whether the view is new or recycled.
        viewHolder.ivItemIcon.setLayoutParams(lp);

        final CoverInfo info = mList.get(position);

        // The mark is matched by the item's image id, not by its list position.
        viewHolder.ivSelector.setVisibility(selectId == info.getBgimgid() ? View.VISIBLE
                : View.GONE);

        // 显示图片（店铺封面）
        imageLoader.display(viewHolder.ivItemIcon, info.getBgimgurl(),
                R.drawable.shop_default_bg);

        // 选择
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(position, info);
                }
            }
        });
        return view;
    }
}
