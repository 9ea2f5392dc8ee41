/*
 * Feeds an expandable list of contacts grouped into headed sections, built from departments,
 * contacts and a recent-contacts list. Departments go through generateIndex, which buckets them by
 * the first character of getFsp and sorts the buckets. It then flattens them into mDataList as a
 * "key (count)" header string followed by that bucket's departments, and records in
 * mLetterIndexMap where each first character starts. setData rebuilds groupArray and childArray
 * from the current lists according to mActionType, so the action type must be set before data is
 * added. addDepartmentList does not call setData, so departments appear as a group only after
 * addContactsList or addSelecteList runs. None of the mutators call notifyDataSetChanged; the
 * caller has to.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyDepartmentVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.view.AddressBookItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class ContactsBookAdapter extends BaseExpandableListAdapter {

    public final static int ACTION_CONTACTS = 0;//联系人记录
    public final static int ACTION_SELECT_CONTACTS = 1;//选择联系人

    /**
     * Nothing here checks for this value by name; like any value other than
     * ACTION_SELECT_CONTACTS, it makes setData build the department and contact groups.
     */
    public final static int ACTION_APPLY_JOIN_QUN = 3;

    /**
     * Read only by setData, so a change takes effect at the next addContactsList or addSelecteList
     * call.
     */
    private int mActionType = ACTION_CONTACTS;//动作类型

    /**
     * Bucket key for departments whose getFsp is null; it is sorted with the one-character keys
     * and indexed under its own first character.
     */
    private static String NoGroup = "未分组";
    private Context context;

    private List<SyDepartmentVm> deList = new ArrayList<SyDepartmentVm>();//部门
    /**
     * Flattened department rows: a header String per bucket followed by that bucket's
     * SyDepartmentVm items, rebuilt from deList by generateIndex.
     */
    private List<Object> mDataList = new ArrayList<Object>();//部门
    private List<Object> cDataList = new ArrayList<Object>();//通讯录
    /**
     * Maps a first character to the mDataList position of the first header that starts with it, in
     * sorted bucket order. For getFsp values "Bei", "Bo" and "cai", mDataList is ["B (2)", dept,
     * dept, "c (1)", dept], giving B→0 and c→3.
     */
    private LinkedHashMap<String, Integer> mLetterIndexMap = new LinkedHashMap<String, Integer>();

    /**
     * Broker id to the getOl flag. getChildView counts only a value of 1 as online, and ids
     * missing from the map count as offline.
     */
    private HashMap<String, Integer> mOnlineMap = new HashMap<String, Integer>();

    /**
     * Shown only in ACTION_SELECT_CONTACTS mode, as the single group.
     */
    private List<Object> SelList = new ArrayList<Object>();//最近联系人

    // 父列表
    private List<String> groupArray = new ArrayList<String>();
    // 子列表
    private List<List<Object>> childArray = new ArrayList<List<Object>>();

    public ContactsBookAdapter(Context context) {
        this.context = context;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }

    /**
     * Returns the live list rather than a copy; setData clears and refills it in place.
     */
    public List<String> getGroupList() {
        return groupArray;
    }

    public List<List<Object>> getChildList() {
        return childArray;
    }

    /**
     * Empties only the source lists. The groups, children and letter index keep their rows until
     * the next generateIndex or setData, and SelList is untouched.
     */
    public void clearCountList() {
        deList.clear();
        mDataList.clear();
        cDataList.clear();
    }

    /**
     * Replaces every status, so null or empty input leaves all contacts offline. For a duplicate
     * id, the later entry wins.
     */
    public void updateOnlineStatus(List<SyBrokerOnlineVm> boList) {
        mOnlineMap.clear();
        if (boList != null && boList.size() > 0) {
            for (SyBrokerOnlineVm bo : boList) {
                mOnlineMap.put(bo.getId(), bo.getOl());
            }
        }
    }

    /**
     * Appends rather than replaces, so passing the same list twice duplicates departments. The
     * index is then rebuilt over everything accumulated so far.
     */
    public void addDepartmentList(List<SyDepartmentVm> list) {
        if (list != null && list.size() > 0) {
            deList.addAll(list);
        }
        generateIndex();
    }

    /**
     * Appends, then rebuilds the groups even for null or empty input. This lets a call with no
     * contacts still pick up departments added earlier.
     */
    public void addContactsList(List<SyAddressBook> list) {
        if (list != null && list.size() > 0) {
            cDataList.addAll(list);
        }
        setData();
    }

    /**
     * Replaces the recent contacts instead of appending, then rebuilds the groups.
     */
    public void addSelecteList(List<SyAddressBook> list) {
        SelList.clear();
        if (list != null && list.size() > 0) {
            SelList.addAll(list);
        }
        setData();
    }

    /**
     * In select mode, this yields one group only when SelList is non-empty. Otherwise, departments
     * and contacts together give two groups (departments first), one present gives that one, and
     * neither gives no groups. The department group shows mDataList with its headers, though the
     * checks look at deList.
     */
    private void setData() {
        groupArray.clear();
        childArray.clear();

        if (mActionType == ACTION_SELECT_CONTACTS) {
            if (SelList != null && SelList.size() > 0) {
                addInfo("最近联系人", SelList);
            }
        } else {
            if (deList != null && deList.size() > 0 && cDataList != null && cDataList.size() > 0) {
                addInfo("部门", mDataList);
                addInfo("联系人", cDataList);
            } else if ((deList == null || deList.size() == 0) && (cDataList != null && cDataList.size() > 0)) {
                addInfo("联系人", cDataList);
            } else if ((cDataList == null || cDataList.size() == 0) && (deList != null && deList.size() > 0)) {
                addInfo("部门", mDataList);
            }
        }
    }

    /**
     * Copies the rows so that later appends to the source list do not change what is shown until
     * the next setData.
     */
    private void addInfo(String group, List<Object> list) {
        groupArray.add(group);
        List<Object> childItem = new ArrayList<Object>();
        for (int i = 0; i < list.size(); i++) {
            childItem.add(list.get(i));
        }
        childArray.add(childItem);
    }

    //生成部门索引
    private void generateIndex() {
        // Both are rebuilt from all of deList, so positions always match the current mDataList.
        mDataList.clear();
        mLetterIndexMap.clear();

        Map<String, List<SyDepartmentVm>> groupMap = new HashMap<String, List<SyDepartmentVm>>();
        for (int i = 0; i < deList.size(); i++) {
            addAddressDepartment(groupMap, deList.get(i));
        }

        //对拼音排序
        List<Entry<String, List<SyDepartmentVm>>> groupList = new ArrayList<Entry<String, List<SyDepartmentVm>>>(
                groupMap.entrySet());

        // The ignore-case order only affects sorting. HashMap keys are case-sensitive, so "b" and
        // "B" stay separate buckets and each gets its own letter entry.
        Collections.sort(groupList, new Comparator<Entry<String, List<SyDepartmentVm>>>() {
            @Override
            public int compare(Entry<String, List<SyDepartmentVm>> lhs, Entry<String, List<SyDepartmentVm>> rhs) {
                return lhs.getKey().compareToIgnoreCase(rhs.getKey());
            }
        });

        groupMap.clear();
        //生成数据
        for (Entry<String, List<SyDepartmentVm>> entry : groupList) {

            // For one-character keys this is the key itself; the NoGroup bucket is indexed under
            // its first character.
            String letter = entry.getKey().substring(0, 1);
            if (!mLetterIndexMap.containsKey(letter)) {
                mLetterIndexMap.put(letter, mDataList.size());
            }

            // For example, a bucket "B" holding two departments yields the header "B (2)", which
            // getChildType later renders as view type 0.
            mDataList.add(String.format(new Locale("UTF-8"), "%s (%d)",
                    entry.getKey(), entry.getValue().size()));

            for (SyDepartmentVm de : entry.getValue()) {
                mDataList.add(de);
            }
        }
    }

    //部门按首字母分组
    private void addAddressDepartment(Map<String, List<SyDepartmentVm>> groupMap, SyDepartmentVm de) {
        String group = NoGroup;

        // Only the first character of getFsp picks the bucket; null values go to NoGroup.
        if (de.getFsp() != null) {
            group = de.getFsp().substring(0, 1);
        }

        // This local shadows the deList field and is the list for one bucket.
        List<SyDepartmentVm> deList = groupMap.get(group);

        if (deList == null) {
            deList = new ArrayList<SyDepartmentVm>();
            groupMap.put(group, deList);
        }

        deList.add(de);
    }

    /**
     * The positions are child positions inside the department group, because that group's children
     * are a copy of mDataList.
     */
    public LinkedHashMap<String, Integer> getLetterIndexMap() {
        return mLetterIndexMap;
    }

    /**
     * 获取组的个数
     */
    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    /**
     * 获取指定组中的子元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childArray.get(groupPosition).size();
    }

    /**
     * 获取指定组中的数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子元素数据。
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    /**
     * 获取指定组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取指定组中的指定子元素ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 组和子元素的ID是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    //子元素是否可选
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 对一级标题进行设置
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view carries its GroupViewHolder as its tag; new ones are inflated and
        // tagged here.
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contactbook_group_item, null);

            viewHolder = new GroupViewHolder();
            viewHolder.ivGroup = (ImageView) convertView.findViewById(R.id.im_group);
            viewHolder.tvGroup = (TextView) convertView.findViewById(R.id.tv_group);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        String name = groupArray.get(groupPosition);
        viewHolder.tvGroup.setText(name);

        // The arrow drawable follows the expansion state each time the group is bound.
        if (isExpanded) {
            viewHolder.ivGroup.setImageDrawable(context.getResources().getDrawable(R.drawable.ex_down));
        } else {
            viewHolder.ivGroup.setImageDrawable(context.getResources().getDrawable(R.drawable.ex_right));
        }
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Header strings are type 0, departments are type 1, and anything else (address-book
        // entries) is type 2. getChildTypeCount must stay 3 so the list only hands back a
        // convertView of the same type.
        Object obj = childArray.get(groupPosition).get(childPosition);
        if (obj instanceof String) {
            return 0;
        } else if (obj instanceof SyDepartmentVm) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each branch relies on type-matched recycling and fully rebinds the view it returns.
        int vt = getChildType(groupPosition, childPosition);
        if (vt == 0) {
            TextView tv = null;
            if (convertView != null && convertView instanceof TextView) {
                tv = (TextView) convertView;
            }
            if (tv == null) {
                // Header rows are plain TextViews built in code rather than inflated.
                tv = new TextView(parent.getContext());
                convertView = tv;
            }

            String content = (String) childArray.get(groupPosition).get(childPosition);

            // The style is set on every bind, so a reused TextView looks the same as a fresh one.
            // setPadding takes pixels.
            tv.setBackgroundResource(R.color.list_group_bg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(20, 5, 5, 5);
            tv.setTextColor(Color.BLACK);
            tv.setText(content);
            convertView.setVisibility(View.VISIBLE);

        } else if (vt == 1) {
            DepartmentViewHolder viewHolder;
            // A convertView passed for type 1 is expected to carry a DepartmentViewHolder tag set
            // here earlier.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adress_department_list_item, null);
                viewHolder = new DepartmentViewHolder();
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_tel1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DepartmentViewHolder) convertView.getTag();
            }
            SyDepartmentVm syDepartmentVm = (SyDepartmentVm) childArray.get(groupPosition).get(childPosition);
            String name = syDepartmentVm.getName();
            viewHolder.tvName.setText(name);
            convertView.setVisibility(View.VISIBLE);
        } else {
            // The AddressBookItemView is stored as the row's tag and reused; its getView supplies
            // the row.
            AddressBookItemView abView = null;
            if (convertView != null) {
                Object tag = convertView.getTag();
                if (tag != null && tag instanceof AddressBookItemView) {
                    abView = (AddressBookItemView) convertView.getTag();
                }
            }
            if (abView == null) {
                // The parent's context is cast to Activity, so the list must sit in an Activity
                // context.
                abView = new AddressBookItemView((Activity) parent.getContext());
            }
            convertView = abView.getView();
            convertView.setTag(abView);

            SyAddressBook ab = (SyAddressBook) childArray.get(groupPosition).get(childPosition);

            boolean online = false;

            // A contact is online only when its id maps to 1. A missing id or any other value
            // leaves it offline.
            if (mOnlineMap.containsKey(ab.getId())) {
                if (mOnlineMap.get(ab.getId()) == 1) {
                    online = true;
                } else {
                    online = false;
                }
            }

            abView.bindAddressBook(ab, online, false);

            convertView.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    class GroupViewHolder {
        ImageView ivGroup;
        TextView tvGroup;
    }

    class DepartmentViewHolder {
        TextView tvName;
    }
}
