/*
 * Backs a multi-choice list in which each tap toggles a row's position in a set of chosen
 * positions. The view binder reads that set to show a checked or unchecked icon per row. It also
 * indents every divider except the last one. getSelection returns the earliest position that is
 * still chosen.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.adapter.ListPowerAdapter;
import com.gallalia.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class AttrAddTypeAdapter<T> extends ListPowerAdapter<T> {

    /**
     * Chosen positions are stored as decimal strings, e.g. "3", in the order they were turned on.
     * Duplicates cannot arise, because setSelection removes a value that is already present.
     */
    private List<String> attrs = new ArrayList<String>();


    public AttrAddTypeAdapter(Context context, int layout, int[] viewId, Class<?> cla, String[] fromName) {
        super(context, layout, viewId, cla, fromName);

        setViewBinder(new ViewBinder() {

            @Override
            public void binderViewValue(View parentView, View itemView, int position) {
                if (itemView.getId() == R.id.ivItemIcon) {
                    ImageView ivItemIcon = (ImageView) itemView;

                    // position + "" must produce exactly the string callers passed to
                    // setSelection, so a padded value such as "03" never matches row 3.
                    if (attrs.contains(position + "")) {
                        ivItemIcon.setImageResource(R.drawable.icon_finish_n);
                    } else {
                        ivItemIcon.setImageResource(R.drawable.icon_finish_p);
                    }
                } else if (itemView.getId() == R.id.viewLine) {
                    View viewLine = (View) itemView;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewLine.getLayoutParams();
                    // Every row but the last gets a divider indented 30 pixels; the last row's
                    // divider runs the full width.
                    if (position < getCount() - 1) {
                        layoutParams.leftMargin = 30;
                    } else {
                        layoutParams.leftMargin = 0;
                    }
                    itemView.setLayoutParams(layoutParams);
                }
            }
        });
    }


    /**
     * 设置选择
     *
     * @param selection
     */
    public void setSelection(String selection) {
        try {

            // Toggle: calling with "2" twice leaves the list as it was before.
            if (attrs.contains(selection)) {
                attrs.remove(selection);
            } else {
                attrs.add(selection);
            }

        } catch (Exception e) {

        }

        notifyDataSetChanged();
    }


    public List<String> getAttrs() {
        // Returns the live list, so changes made through it show up in the icons on the next
        // redraw.
        return attrs;
    }

    /**
     * 获取选择的value
     *
     * @return
     */
    public int getSelection() {
        // With nothing chosen, get(0) throws IndexOutOfBoundsException, and a non-numeric entry
        // throws NumberFormatException.
        return Integer.parseInt(attrs.get(0));

    }


}
