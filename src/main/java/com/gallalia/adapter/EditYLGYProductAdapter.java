/*
 * Binds an expandable list of editable product rows: each group is a list of
 * ProductAddYLGYItemEntity stored in a map under its group index as a string. Each child row shows
 * the item's type, unit price, supply quantity and model text, and writes edited price and
 * quantity straight back into the item's YlgyModelEntity. Groups are counted by the number of map
 * keys but looked up by index, so keys must run from "0" upward without gaps for every group to
 * appear. Row checkboxes and the group select-all checkbox share the adapter-wide selCount and
 * hasSelAll fields; only group 0 row clicks update them.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.entity.ProductAddYLGYItemEntity;
import com.gallalia.entity.YlgyModelEntity;
import com.gallalia.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原料供应-编辑产品列表适配器类
 */
public class EditYLGYProductAdapter extends BaseExpandableListAdapter {
    /**
     * 选择商品的数量
     */
    private int selCount;
    /**
     * 是否全选标识
     */
    private boolean hasSelAll;
    /**
     * 当前页面的上下文
     */
    protected Context mContext;

    /**
     * 存放数据的集合
     */
    private Map<String, Object> children = new HashMap<String, Object>();


    /**
     * 构造方法
     *
     * @param context 当前页面的上下文
     */
    public EditYLGYProductAdapter(Context context) {
        mContext = context;
        hasSelAll = false;
        selCount = 0;
    }

    /**
     * 更新数据
     *
     * @param childItem 列表项
     * @param position  需要更新的位置
     */
    public void setChildren(Object childItem, int position) {
        // The position becomes a string key, matching the string lookups elsewhere in the adapter,
        // and putting an existing position replaces that group. Any Object is accepted, but every
        // reader casts it to List<ProductAddYLGYItemEntity>, so other types fail there with
        // ClassCastException.
        children.put(position + "", childItem);
        notifyDataSetChanged();
    }

    /**
     * 更新列表中选中的数据
     * @param groupPosition 列表组位置
     * @param checkAll      选中标识
     */
    private void updateChildrenChecked(int groupPosition, boolean checkAll) {
        // When the group has no list, nothing changes and no refresh is sent. Otherwise selCount
        // becomes the full group size or zero (a 4-item group gives 4 or 0), which is the same
        // size the row click handler compares against.
        List<ProductAddYLGYItemEntity> childList = (List<ProductAddYLGYItemEntity>)
                children.get(groupPosition + "");
        if (childList != null) {
            for (ProductAddYLGYItemEntity child : childList) {
                child.setChecked(checkAll);
            }
            selCount = checkAll ? childList.size() : 0;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for both children and groups; row data is read from the map inside the view
        // methods instead.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the index within the group, so ids repeat across groups, and
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final List<ProductAddYLGYItemEntity> childList =
                (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
        // A missing or empty group returns the incoming convertView unchanged.
        if (childList != null && childList.size() > 0) {
            ChildHolder holder;
            final ProductAddYLGYItemEntity childItem = childList.get(childPosition);
            final YlgyModelEntity modelEntity = childItem.getYlgyModelEntity();
            // 不复用convertView，每次都重新加载布局
            convertView = null;
            if (null == convertView) {
                // Because each call builds a fresh row, the text watchers added below attach only
                // to new EditTexts. A reused row would keep earlier rows' watchers and write edits
                // into the wrong items.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_edit_ylgy_goods_list_item, null);
                holder = new ChildHolder(convertView);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            String pinming = childItem.getType();
            if (TextUtils.isEmpty(pinming)) {
                holder.rlayPinmingLayout.setVisibility(View.GONE);
            } else {
                holder.tvPinming.setText(pinming);
                holder.rlayPinmingLayout.setVisibility(View.VISIBLE);
            }
            // The top divider is hidden only over the first row of group 1.
            holder.vTopLine.setVisibility(groupPosition == 1 && childPosition == 0 ? View.INVISIBLE :
                    View.VISIBLE);
            // A negative price or quantity means "not entered" and shows as an empty field;
            // whole-number values are shown without a decimal part, so 12.0 displays as 12.
            holder.etChildPrice.setText(modelEntity.getUnitPrice() < 0 ? "" :
                    formatNumber(modelEntity.getUnitPrice()));
            holder.etChildCount.setText(modelEntity.getSupplyQuantity() < 0 ? "" :
                    formatNumber(modelEntity.getSupplyQuantity()));
            holder.etChildType.setText(modelEntity.getModelText());
            holder.cbChildSel.setChecked(childItem.isChecked());
            // Fields and the checkbox are filled before the watchers are attached, so loading the
            // stored values does not trigger a write-back.
            holder.etChildPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // An emptied field stores -1, the same "not entered" value that shows as an
                    // empty field. Otherwise the text is parsed as a double, so every keystroke
                    // updates the entity.
                    modelEntity.setUnitPrice(TextUtils.isEmpty(text) ? -1 : Double.parseDouble(text));
                }
            });
            holder.etChildCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    modelEntity.setSupplyQuantity(TextUtils.isEmpty(text) ? -1 :
                            Double.parseDouble(text));
                }
            });
            holder.cbChildSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model flag is flipped from its own stored value, keeping it in step with
                    // the CheckBox, which toggles itself on click.
                    boolean hasSel = !childItem.isChecked();
                    childItem.setChecked(hasSel);
                    // Only group 0 rows count toward selCount and hasSelAll. Example with 3 rows
                    // and 2 checked: checking the third makes selCount 3, which reaches the size,
                    // so hasSelAll turns on and a refresh redraws the group checkbox as checked.
                    // Unchecking then drops the count to 2 and clears hasSelAll. Checking a row
                    // short of the full count changes only the counter, with no refresh.
                    if (groupPosition == 0) {
                        if (hasSel) {
                            selCount++;
                            if (selCount >= childList.size()) {
                                hasSelAll = true;
                                notifyDataSetChanged();
                                return;
                            }
                        }

                        if (!hasSel) {
                            selCount--;
                            if (selCount < childList.size()) {
                                hasSelAll = false;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ProductAddYLGYItemEntity> childList =
                (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return children.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder;
        // Group rows are reused through the view tag, unlike child rows.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_edit_ylgy_goods_group_item, null);
            holder.rlayGroupLayout = (RelativeLayout) convertView.findViewById(R.id.rlayGroupLayout);
            holder.rlayGroupStatusLayout = (RelativeLayout) convertView.
                    findViewById(R.id.rlayGroupStatusLayout);
            holder.vTopLine = convertView.findViewById(R.id.vTopLine);
            holder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tvGroupTitle);
            holder.cbGroupSelAll = (CheckBox) convertView.findViewById(R.id.cbGroupSelAll);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        List<ProductAddYLGYItemEntity> childList =
                (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
        // A group with no rows collapses its whole header. The status area appears only for group
        // 0, and only when it has rows.
        boolean hasChild = childList != null && childList.size() > 0;
        holder.rlayGroupLayout.setVisibility(hasChild ? View.VISIBLE : View.GONE);
        holder.rlayGroupStatusLayout.setVisibility(hasChild && groupPosition == 0 ? View.VISIBLE :
                View.GONE);
        holder.vTopLine.setVisibility(showGroupTopLine(groupPosition) ? View.VISIBLE :
                View.INVISIBLE);
        holder.tvGroupTitle.setText(groupPosition == 0 ? R.string.group_title_shangjia :
                R.string.group_title_xiajia);
        // Every group's select-all checkbox shows the single adapter-wide hasSelAll value.
        holder.cbGroupSelAll.setChecked(hasSelAll);
        holder.cbGroupSelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first and then drives the group's row flags and selCount. If the
                // group has no list, only the flag changes and no refresh follows.
                hasSelAll = !hasSelAll;
                updateChildrenChecked(groupPosition, hasSelAll);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private static String formatNumber(double value) {
        // Whole values drop the decimal part; otherwise the double's own string form is used, e.g.
        // 3.5 stays "3.5". Values too large for a long fail the equality check and keep the double
        // form, e.g. 1e20 gives "1.0E20".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * 判断组别上面是否显示顶部分割线
     * @param groupIndex 组别
     * @return true or false
     */
    private boolean showGroupTopLine(int groupIndex) {
        // Returns true when any earlier group has rows, so group 0 never gets the line. Example:
        // with group 0 empty and group 1 filled, nothing shows above group 1's header, so its line
        // stays invisible.
        boolean result = false;
        for (int i = 0; i < groupIndex; i++) {
            List<ProductAddYLGYItemEntity> childList =
                    (List<ProductAddYLGYItemEntity>) children.get(i + "");
            if (childList != null && childList.size() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 列表组（读取xml）赋值
     */
    private static class GroupHolder {
        RelativeLayout rlayGroupLayout;
        RelativeLayout rlayGroupStatusLayout;
        View vTopLine;
        TextView tvGroupTitle;
        CheckBox cbGroupSelAll;
    }

    /**
     * 列表项（读取xml）赋值
     */
    private static class ChildHolder {
        RelativeLayout rlayPinmingLayout;
        View vTopLine;
        TextView tvPinming;
        RelativeLayout rlayChildLayout;
        CheckBox cbChildSel;
        EditText etChildPrice;
        EditText etChildCount;
        EditText etChildType;

        /**
         * 构造方法
         * @param convertView view
         */
        public ChildHolder(View convertView) {
            rlayPinmingLayout = (RelativeLayout) convertView.findViewById(R.id.rlayPinmingLayout);
            vTopLine = convertView.findViewById(R.id.vTopLine);
            tvPinming = (TextView) convertView.findViewById(R.id.tvPinming);
            rlayChildLayout = (RelativeLayout) convertView.findViewById(R.id.rlayChildLayout);
            cbChildSel = (CheckBox) convertView.findViewById(R.id.cbChildSel);
            etChildPrice = (EditText) convertView.findViewById(R.id.etChildPrice);
            etChildCount = (EditText) convertView.findViewById(R.id.etChildCount);
            etChildType = (EditText) convertView.findViewById(R.id.etChildType);
            // The tag is how a recycled row would find its holder in getChildView's else branch.
            convertView.setTag(this);
        }
    }
}
