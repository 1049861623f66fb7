/*
 * Renders the cart's stores and goods and keeps the selection, totals and delete state in step
 * with them. Every view is rebuilt from the shared lists. A click on a store or goods checkbox
 * updates checkedCartIds, calls notifyDataSetChanged and then dealPrice, which recomputes the
 * store flags and pushes count, total, cart ids and the all-checked state to the listeners.
 * setupAllChecked, setupEditingAll and removeGoods are the cart's entry points, and the delete
 * button hands its position to the cart's dialog through the two static fields. Every listener
 * call checks for null, so results produced before a listener is set are dropped.
 */
package com.bramevia.malls.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.entity.ScanGoodsItem;
import com.bramevia.malls.buy.entity.StoreBean;
import com.bramevia.malls.buy.utils.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cart list: each group is a StoreBean under "parentName", each child a ScanGoodsItem under
 * "childName". The lists are the carts' own objects, so removals made here or by the cart's
 * delete dialog are seen by both. Checked children are kept by cart id.
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Positions of the child whose delete button was pressed last; the cart's delete dialog
     * (alertView2) removes the child found there.
     */
    public static int staticgroupPosition;
    /**
     * Both positions are static, so they are shared by every instance, and they stay valid only
     * until the lists are changed, for example by removeGoods.
     */
    public static int staticchildPosition;

    private Context context;
    private List<Map<String, Object>> parentMapList;
    private List<List<Map<String, ScanGoodsItem>>> childMapList_list;
    private AlertView alertView2;
    private LayoutInflater inflater;
    /**
     * Cart ids of the checked children.
     */
    private Set<String> checkedCartIds = new HashSet<>();

    private OnGoodsCheckedChangeListener onGoodsCheckedChangeListener;
    private OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener;
    private OnEditingTvChangeListener onEditingTvChangeListener;
    public OnCheckHasGoodsListener onCheckHasGoodsListener;

    /**
     * alertView1 (a dialog for the whole list) is not shown by this adapter; the carts pass null.
     * alertView2 is the cart's delete confirmation for one child.
     */
    public MyBaseExpandableListAdapter(Context context, List<Map<String, Object>> parentMapList,
                                       List<List<Map<String, ScanGoodsItem>>> childMapList_list,
                                       AlertView alertView1, AlertView alertView2) {
        // The lists are kept, not copied, so the cart's own changes show on the next
        // notifyDataSetChanged.
        this.context = context;
        this.parentMapList = parentMapList;
        this.childMapList_list = childMapList_list;
        this.alertView2 = alertView2;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Holders are stored as view tags so recycled rows skip the findViewById lookups.
     */
    private static class GroupViewHolder {
        CheckBox id_cb_select_parent;
        TextView tv_title_parent;
    }

    private static class ChildViewHolder {
        CheckBox id_cb_select_child;
        ImageView id_iv_logo;
        TextView tv_items_child;
        TextView id_tv_discount_price;
        TextView id_tv_count;
        TextView id_tv_delete;
    }

    @Override
    public int getGroupCount() {
        return parentMapList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMapList_list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentMapList.get(groupPosition).get("parentName");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMapList_list.get(groupPosition).get(childPosition).get("childName");
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not rely on ids surviving
        // a removal.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled view already carries its holder as its tag; only a new one is inflated, with
        // attachToRoot false so the list attaches it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopcar_group, parent, false);
            holder = new GroupViewHolder();
            holder.id_cb_select_parent = convertView.findViewById(R.id.id_cb_select_parent);
            holder.tv_title_parent = convertView.findViewById(R.id.tv_title_parent);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final StoreBean storeBean = (StoreBean) getGroup(groupPosition);
        holder.tv_title_parent.setText(storeBean.getName());
        // The state is set before the listener, and the listener uses onClick rather than a
        // checked-change callback, so binding a recycled row never fires the previous row's
        // handler.
        holder.id_cb_select_parent.setChecked(storeBean.isChecked());
        // Checking a store checks or unchecks all of its goods.
        holder.id_cb_select_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                storeBean.setChecked(checked);
                // Closed over groupPosition, so the handler acts on the group this view was last
                // bound to; the listener is replaced on each bind.
                for (Map<String, ScanGoodsItem> childMap : childMapList_list.get(groupPosition)) {
                    setChildChecked(childMap.get("childName"), checked);
                }
                // notifyDataSetChanged redraws the children's boxes; dealPrice then recomputes
                // every store flag, this one included.
                notifyDataSetChanged();
                dealPrice();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopcar_child, parent, false);
            holder = new ChildViewHolder();
            holder.id_cb_select_child = convertView.findViewById(R.id.id_cb_select_child);
            holder.id_iv_logo = convertView.findViewById(R.id.id_iv_logo);
            holder.tv_items_child = convertView.findViewById(R.id.tv_items_child);
            holder.id_tv_discount_price = convertView.findViewById(R.id.id_tv_discount_price);
            holder.id_tv_count = convertView.findViewById(R.id.id_tv_count);
            holder.id_tv_delete = convertView.findViewById(R.id.id_tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final ScanGoodsItem scanGoodsItem = (ScanGoodsItem) getChild(groupPosition, childPosition);
        // The cast requires every "parentName" entry to hold a StoreBean.
        StoreBean storeBean = (StoreBean) getGroup(groupPosition);

        Util.glideInList(context, holder.id_iv_logo, scanGoodsItem.getGoodsItem().getOriginal_img());
        holder.tv_items_child.setText(scanGoodsItem.getGoodsItem().getGoods_name());
        // A weighed line shows its weight and the price printed on its label; a counted line its
        // unit price and count.
        if (scanGoodsItem.isIsweight()) {
            holder.id_tv_discount_price.setText("¥" + scanGoodsItem.getWeightPrice());
            holder.id_tv_count.setText(scanGoodsItem.getWeight() + "kg");
        } else {
            holder.id_tv_discount_price.setText("¥" + scanGoodsItem.getGoodsItem().getShop_price());
            holder.id_tv_count.setText("X" + scanGoodsItem.getNum());
        }

        // Checked state follows the cart id, so two lines with the same cart id show and toggle
        // together.
        holder.id_cb_select_child.setChecked(checkedCartIds.contains(scanGoodsItem.getCartid()));
        holder.id_cb_select_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildChecked(scanGoodsItem, ((CheckBox) v).isChecked());
                notifyDataSetChanged();
                dealPrice();
            }
        });

        // Each store carries its own editing flag, so one store could show delete buttons while
        // another does not; setupEditingAll sets them all alike.
        holder.id_tv_delete.setVisibility(storeBean.isEditing() ? View.VISIBLE : View.GONE);
        holder.id_tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions, not the item, are stored, so they refer to whatever sits there when
                // the dialog acts.
                staticgroupPosition = groupPosition;
                staticchildPosition = childPosition;
                alertView2.show();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Adding an id already in the set or removing one that is absent changes nothing, so repeated
     * clicks leave the selection as it was.
     */
    private void setChildChecked(ScanGoodsItem scanGoodsItem, boolean checked) {
        if (checked) {
            checkedCartIds.add(scanGoodsItem.getCartid());
        } else {
            checkedCartIds.remove(scanGoodsItem.getCartid());
        }
    }

    /**
     * Shows or hides the delete buttons of every child.
     */
    public void setupEditingAll(boolean isEditing) {
        // Only the flags change; the selection is untouched and dealPrice is not called.
        for (Map<String, Object> parentMap : parentMapList) {
            ((StoreBean) parentMap.get("parentName")).setEditing(isEditing);
        }
        notifyDataSetChanged();
        if (onEditingTvChangeListener != null) {
            onEditingTvChangeListener.onEditingTvChange(isEditing);
        }
    }

    /**
     * Checks or unchecks every store and every child, then reports the new totals.
     */
    public void setupAllChecked(boolean isChecked) {
        // Index i is shared by parentMapList and childMapList_list, which must stay the same
        // length and order.
        for (int i = 0; i < parentMapList.size(); i++) {
            ((StoreBean) parentMapList.get(i).get("parentName")).setChecked(isChecked);
            for (Map<String, ScanGoodsItem> childMap : childMapList_list.get(i)) {
                setChildChecked(childMap.get("childName"), isChecked);
            }
        }
        notifyDataSetChanged();
        dealPrice();
    }

    /**
     * Removes the checked children from the lists and from HomeActivity.scanGoodsMap, drops the
     * stores left without goods and reports the new state.
     */
    public void removeGoods() {
        // Both loops run from the end so a removal never shifts an index still to be visited.
        for (int i = parentMapList.size() - 1; i >= 0; i--) {
            List<Map<String, ScanGoodsItem>> childMapList = childMapList_list.get(i);
            for (int j = childMapList.size() - 1; j >= 0; j--) {
                ScanGoodsItem scanGoodsItem = childMapList.get(j).get("childName");
                // remove returns true only for a checked id, so one call both tests and clears the
                // selection.
                if (checkedCartIds.remove(scanGoodsItem.getCartid())) {
                    // Weighed lines are keyed by cart id, counted lines by goods_sn (the scan
                    // code), so both keys are tried.
                    HomeActivity.scanGoodsMap.remove(scanGoodsItem.getCartid());
                    if (!scanGoodsItem.isIsweight()) {
                        HomeActivity.scanGoodsMap.remove(scanGoodsItem.getGoodsItem().getGoods_sn());
                    }
                    childMapList.remove(j);
                }
            }
            // A store with no goods left is dropped from both lists at the same index, keeping
            // them aligned; a store that started empty is dropped too.
            if (childMapList.size() <= 0) {
                parentMapList.remove(i);
                childMapList_list.remove(i);
            }
        }
        notifyDataSetChanged();
        if (onCheckHasGoodsListener != null) {
            // True while at least one store is left, which after this loop means at least one
            // goods line remains.
            onCheckHasGoodsListener.onCheckHasGoods(parentMapList.size() > 0);
        }
        // dealPrice runs after the removals, so the totals and the all-checked flag describe what
        // is left; with nothing left the count and the total are 0.
        dealPrice();
    }

    /**
     * Sums the checked children (a weighed line counts its label price, a counted line shop_price
     * times its count), marks each store checked when all its goods are, and reports the count,
     * the total, the comma-joined cart ids and whether everything is checked.
     */
    public void dealPrice() {
        int totalCount = 0;
        int childCount = 0;
        int checkedCount = 0;
        BigDecimal totalPrice = BigDecimal.ZERO;
        StringBuilder cartIds = new StringBuilder();
        for (int i = 0; i < parentMapList.size(); i++) {
            // Starts true, so a store with no goods ends up checked.
            boolean groupChecked = true;
            for (Map<String, ScanGoodsItem> childMap : childMapList_list.get(i)) {
                ScanGoodsItem scanGoodsItem = childMap.get("childName");
                childCount++;
                if (!checkedCartIds.contains(scanGoodsItem.getCartid())) {
                    groupChecked = false;
                    continue;
                }
                checkedCount++;
                // The count adds getNum for weighed lines too, whatever num holds for them.
                totalCount += scanGoodsItem.getNum();
                // Example: a weighed line priced 12.5 plus a counted line at 3.2 times 2 gives
                // 18.9; the sum is rounded to two places HALF_UP before it becomes a double.
                if (scanGoodsItem.isIsweight()) {
                    totalPrice = totalPrice.add(new BigDecimal(scanGoodsItem.getWeightPrice()));
                } else {
                    totalPrice = totalPrice.add(new BigDecimal(scanGoodsItem.getGoodsItem().getShop_price())
                            .multiply(new BigDecimal(scanGoodsItem.getNum())));
                }
                // The comma goes before every id but the first, giving "a,b,c", and an empty
                // string when nothing is checked.
                if (cartIds.length() > 0) {
                    cartIds.append(",");
                }
                cartIds.append(scanGoodsItem.getCartid());
            }
            ((StoreBean) parentMapList.get(i).get("parentName")).setChecked(groupChecked);
        }
        if (onGoodsCheckedChangeListener != null) {
            onGoodsCheckedChangeListener.onGoodsCheckedChange(totalCount,
                    totalPrice.setScale(2, RoundingMode.HALF_UP).doubleValue(), cartIds.toString());
        }
        if (onAllCheckedBoxNeedChangeListener != null) {
            // False when there are no goods at all, so an empty cart never shows its select-all
            // box checked.
            onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(childCount > 0 && checkedCount == childCount);
        }
    }

    public void setOnGoodsCheckedChangeListener(OnGoodsCheckedChangeListener onGoodsCheckedChangeListener) {
        this.onGoodsCheckedChangeListener = onGoodsCheckedChangeListener;
    }

    public void setOnAllCheckedBoxNeedChangeListener(OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener) {
        this.onAllCheckedBoxNeedChangeListener = onAllCheckedBoxNeedChangeListener;
    }

    public void setOnEditingTvChangeListener(OnEditingTvChangeListener onEditingTvChangeListener) {
        this.onEditingTvChangeListener = onEditingTvChangeListener;
    }

    public void setOnCheckHasGoodsListener(OnCheckHasGoodsListener onCheckHasGoodsListener) {
        this.onCheckHasGoodsListener = onCheckHasGoodsListener;
    }

    /**
     * Receives the checked count, the total rounded to two places and the comma-joined cart ids on
     * each dealPrice.
     */
    public interface OnGoodsCheckedChangeListener {
        void onGoodsCheckedChange(int totalCount, double totalPrice, String cartIds);
    }

    /**
     * Told whether every goods line is checked.
     */
    public interface OnAllCheckedBoxNeedChangeListener {
        void onCheckedBoxNeedChange(boolean isAllChecked);
    }

    /**
     * Told the editing state set by setupEditingAll.
     */
    public interface OnEditingTvChangeListener {
        void onEditingTvChange(boolean isEditing);
    }

    /**
     * Told after removeGoods whether any store is left.
     */
    public interface OnCheckHasGoodsListener {
        void onCheckHasGoods(boolean isHasGoods);
    }
}
