/*
 * Draws a row of indicator dots, one per counted item, with the dot at the selected position in
 * the highlighted image and all others in the gray image. There is no backing list: the number of
 * dots comes only from setCount, and the highlight is moved with setSelection. Both setters
 * trigger a redraw, and rows are recycled through a holder kept in each view's tag.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallalia.ui.R;

/**
 * @类描述：广告点
 */
public class AdvertPointAdapter extends BaseAdapter {

    /** 加载器 */
    private LayoutInflater inflater;
    /**
     * Position of the highlighted dot. It starts at 0, so the first dot is lit as soon as a count
     * is set; a value outside 0..count-1 lights no dot.
     */
    private int selection = 0;
    /** 点数 */
    private int count = 0;


    static class ViewHolder {
        /** 广告点背景图 */
        ImageView ivPointImg;


    }

    public AdvertPointAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Stays 0 until setCount is called, so the list shows no dots before then.
        return count;
    }

    @Override
    public Integer getItem(int arg0) {
        // Each item is simply its own position, and every id is 0.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_advert_point_item,
                    null);
            holder = new ViewHolder();
            holder.ivPointImg = (ImageView) convertView
                    .findViewById(R.id.ivPointImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with a count of 4 and a selection of 2, dots 0, 1 and 3 are gray and dot 2 is
        // highlighted.
        if (selection == position) {
            holder.ivPointImg.setImageResource(R.drawable.bg_round_back);

        } else {
            holder.ivPointImg.setImageResource(R.drawable.bg_round_gray);
        }
        return convertView;
    }

    public void setSelection(int positon) {
        selection = positon;
        // Rebinding every row turns the previously lit dot gray again.
        this.notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        this.notifyDataSetChanged();
    }
}
