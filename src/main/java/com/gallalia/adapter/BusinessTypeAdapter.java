/*
 * Backs a single-choice list where the chosen row is kept as a position string and shown with a
 * checked icon. A row can also be preselected by name: while a pending name is set, each bind
 * compares the bound item's name against it. This works for three entity types, and on a match
 * that position becomes the selection and the pending name is cleared. Dividers are indented on
 * every row but the last.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.adapter.ListPowerAdapter;
import com.gallalia.entity.BaozhuangEntity;
import com.gallalia.entity.BillEntity;
import com.gallalia.entity.PinzhiEntity;
import com.gallalia.ui.R;

public class BusinessTypeAdapter<T> extends ListPowerAdapter<T> {
    /**
     * Empty means nothing is chosen; getSelection reports that as -1.
     */
    private String selection = "";
    /**
     * Pending item name to preselect; while non-empty, binding also looks for a matching row.
     */
    private String selectText = "";

    public BusinessTypeAdapter(Context context, int layout, int[] viewId, Class<?> cla, String[] fromName) {
        super(context, layout, viewId, cla, fromName);
        selectText = "";
        setViewBinder(new ViewBinder() {

            @Override
            public void binderViewValue(View parentView, View itemView, int position) {
                // Matching only happens while a row is being bound, so a name is found only once
                // its row gets bound.
                if (!TextUtils.isEmpty(selectText)) {
                    T t = getItem(position);
                    if (t instanceof BaozhuangEntity) {
                        BaozhuangEntity baozhuangEntity = (BaozhuangEntity) t;
                        // The comparison is exact and case-sensitive.
                        if (baozhuangEntity.getName().equals(selectText)) {
                            // Clearing selectText right after means later binds skip the search,
                            // so the preselect is applied once.
                            BusinessTypeAdapter.this.setSelection(position + "");
                            selectText = "";
                        }

                    } else if (t instanceof BillEntity) {
                        BillEntity baozhuangEntity = (BillEntity) t;
                        if (baozhuangEntity.getName().equals(selectText)) {
                            BusinessTypeAdapter.this.setSelection(position + "");
                            selectText = "";
                        }
                    } else if (t instanceof PinzhiEntity) {
                        PinzhiEntity baozhuangEntity = (PinzhiEntity) t;
                        if (baozhuangEntity.getName().equals(selectText)) {
                            BusinessTypeAdapter.this.setSelection(position + "");
                            selectText = "";
                        }
                    }
                }
                // Icons and dividers are drawn on every bind, also while the preselect text
                // matches no row.
                if (itemView.getId() == R.id.ivItemIcon) {
                    ImageView ivItemIcon = (ImageView) itemView;

                    // String comparison: a selection of "4" checks row 4 only.
                    if (selection.equals(position + "")) {
                        ivItemIcon.setImageResource(R.drawable.icon_finish_n);
                    } else {
                        ivItemIcon.setImageResource(R.drawable.icon_finish_p);
                    }
                } else if (itemView.getId() == R.id.viewLine) {
                    View viewLine = (View) itemView;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewLine.getLayoutParams();
                    // Every row but the last gets a 30-pixel indented divider; the last row's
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
        this.selection = selection;
        notifyDataSetChanged();
    }


    /**
     * 获取选择的value
     *
     * @return
     */
    public int getSelection() {
        // The "-1" is written back into the field, so a fresh adapter returns -1 and no row's
        // position string equals it. A non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(selection)) {
            selection = "-1";
        }
        return Integer.parseInt(selection);

    }

    /**
     * 设置显示的内容才需要用
     *
     * @param text
     */
    public void setSelectText(String text) {
        // Triggers no redraw itself; the name is matched on the next bind of its row.
        this.selectText = text;
    }


}
