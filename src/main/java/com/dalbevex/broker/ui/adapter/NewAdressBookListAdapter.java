/*
 * Feeds an address book list that mixes String headers, departments and contacts, which
 * getItemViewType maps to types 0, 1 and 2. generateIndex groups departments by the first
 * character of Fsp into mDataList and records where each letter's header sits. Contacts accumulate
 * in cDataList and recent contacts in SelList. addConut rebuilds countList, the only list the
 * adapter shows: recent contacts alone in ACTION_SELECT_CONTACTS mode, otherwise the department
 * section followed by contacts. getView looks up each contact's online status from
 * updateOnlineStatus at bind time.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class NewAdressBookListAdapter extends BaseAdapter {
    /**
     * Group key for departments whose Fsp is null.
     */
    private static String NoGroup = "未分组";
    /**
     * Read only inside addConut, so a mode change takes effect at the next addContactsList or
     * addSelecteList call.
     */
    private int mActionType = ACTION_CONTACTS;

    private Context context;
    public static final int ACTION_CONTACTS = 0; //联系人
    public static final int ACTION_SELECT_CONTACTS = 1;//选择联系人


    /**
     * 字母索引map, key是字母索引, value是该索引对应在数据列表中索引
     */
    private LinkedHashMap<String, Integer> mLetterIndexMap = new LinkedHashMap<>();
    /**
     * Department section: group headers and departments from generateIndex, plus the department
     * header that addConut puts at index 0.
     */
    private List<Object> mDataList = new ArrayList<>();

    private List<Object> mTDataList = new ArrayList<>();
    private List<Object> cDataList = new ArrayList<>();//联系人
    private List<Object> countList = new ArrayList<>();//计算数据加列表
    private List<SyDepartmentVm> deList = new ArrayList<>();//部门
    private List<SyAddressBook> coList = new ArrayList<>();
    /**
     * Maps a contact id to its online value; only a value of 1 counts as online.
     */
    private HashMap<String, Integer> mOnlineMap = new HashMap<>();

    private List<Object> SelList = new ArrayList<>();

    private String Department = "部门";
    private String Contact = "联系人";
    private String Title = "点击展开部门列表";
    private String Late = "最近联系人";


    public NewAdressBookListAdapter(Context pContext) {
        context = pContext;

    }

    public void updateOnlineStatus(List<SyBrokerOnlineVm> boList) {
        mOnlineMap.clear();
        if (boList != null && boList.size() > 0) {
            for (SyBrokerOnlineVm bo : boList) {
                mOnlineMap.put(bo.getId(), bo.getOl());
            }
        }
    }

    public void addDepartmentList(List<SyDepartmentVm> list) {
        if (list != null && list.size() > 0) {
            deList.addAll(list);
        }
        // generateIndex rebuilds from every department collected so far. Only addConut rebuilds
        // countList, so new departments appear after the next contacts or selection update.
        generateIndex();
    }

    public void addContactsList(List<SyAddressBook> list) {
        if (list != null && list.size() > 0) {
            // Contacts accumulate across calls. The header is inserted only when index 0 is not
            // already the header, so it is never doubled. A null or empty list adds nothing, not
            // even the header.
            cDataList.addAll(list);
            if (!cDataList.get(0).equals(Contact)) {
                cDataList.add(0, Contact);
            }
        }

        addConut();
    }

    public void addSelecteList(List<SyAddressBook> list) {

        // Unlike contacts, the recent list is replaced on each call.
        SelList.clear();

        if (list != null && list.size() > 0) {

            SelList.addAll(list);
            if (!SelList.get(0).equals(Late)) {

                SelList.add(0, Late);
            }
        }

        addConut();
    }


    private void addConut() {

        countList.clear();
        if (mActionType == ACTION_SELECT_CONTACTS) {//选择联系人
            if (SelList != null && SelList.size() > 0) {

                countList.addAll(SelList);
            }
        } else {
            // The header is inserted into mDataList itself, not only into countList, so the letter
            // positions from generateIndex match positions in countList. The index-0 check keeps
            // repeated calls from adding it twice. An empty department list gets no header.
            if (mDataList != null && mDataList.size() > 0) {

                //部门
                if (!mDataList.get(0).equals(Department)) {
                    mDataList.add(0, Department);
                }
                countList.addAll(mDataList);
            }

            //联系人列表
            if (cDataList != null && cDataList.size() > 0) {

                countList.addAll(cDataList);
            }


        }


    }


    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    /**
     * Clears the shown list and the contact and department sources; SelList, the online map and
     * the letter index are kept.
     */
    public void clearCountList() {
        countList.clear();
        cDataList.clear();
        mDataList.clear();
        coList.clear();
        deList.clear();
    }

    /**
     * Stores the flag that colours the Title header and returns it unchanged.
     */
    public boolean setBooleanClick(boolean open) {
        this.open = open;

        return this.open;
    }

    private boolean open;

    /**
     * Groups departments by the first character of Fsp and sorts the groups ignoring case. Each
     * group emits a header like "A (3)" followed by its departments. Index positions count the
     * department header that addConut inserts at 0.
     */
    private void generateIndex() {
        mDataList.clear();
        mLetterIndexMap.clear();

        HashMap<String, List<SyDepartmentVm>> groupMap = new HashMap<String, List<SyDepartmentVm>>();

        for (int i = 0; i < deList.size(); i++) {
            addAddressDepartment(groupMap, deList.get(i));
        }

        List<Map.Entry<String, List<SyDepartmentVm>>> groupList = new ArrayList<Map.Entry<String, List<SyDepartmentVm>>>(
                groupMap.entrySet());
        Collections.sort(groupList, new Comparator<Map.Entry<String, List<SyDepartmentVm>>>() {
            @Override
            public int compare(Map.Entry<String, List<SyDepartmentVm>> lhs,
                               Map.Entry<String, List<SyDepartmentVm>> rhs) {
                // Case-insensitive ordering, so group headers run alphabetically regardless of
                // case.
                return lhs.getKey().compareToIgnoreCase(rhs.getKey());
            }
        });
        groupMap.clear();

        for (Map.Entry<String, List<SyDepartmentVm>> entry : groupList) {

            // Group keys are already one character, except the no-group key, whose first character
            // is used. The first group to claim a letter keeps its index.
            String letter = entry.getKey().substring(0, 1);
            if (!mLetterIndexMap.containsKey(letter)) {
                // Example: Fsp values "ab", "ax" and "bq" give groups a (2) and b (1). mDataList
                // becomes ["a (2)", d, d, "b (1)", d] and the index holds a to 1 and b to 4, which
                // are the header positions in countList once the department header sits at 0.
                mLetterIndexMap.put(letter, mDataList.size() + 1);
            }

            mDataList.add(String.format(new Locale("UTF-8"), "%s (%d)", entry.getKey(), entry.getValue().size()));

            for (SyDepartmentVm de : entry.getValue()) {
                mDataList.add(de);
            }

        }
    }


    private void addAddressDepartment(Map<String, List<SyDepartmentVm>> groupMap, SyDepartmentVm de) {
        String group = NoGroup;

        if (de.getFsp() != null) {
            group = de.getFsp().substring(0, 1);
        }

        // This local deList shadows the field; it is the per-group list stored in groupMap.
        List<SyDepartmentVm> deList = groupMap.get(group);
        if (deList == null) {
            deList = new ArrayList<>();
            groupMap.put(group, deList);
        }
        deList.add(de);
    }

    /**
     * 获取索引map
     */
    public LinkedHashMap<String, Integer> getLetterIndexMap() {
        return mLetterIndexMap;
    }

    @Override
    public int getCount() {
        return countList.size();
    }

    @Override
    public Object getItem(int position) {

        return countList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DepartmentViewHolder {
        TextView tvName;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = countList.get(position);

        // Every String row is a header, including the department, contact, recent and group
        // headers. Anything that is neither a String nor a department is treated as a contact.
        return obj instanceof String ? 0 : obj instanceof SyDepartmentVm ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int vt = getItemViewType(position);


        if (vt == 0) {
            TextView tv = null;
            // Headers are plain TextViews built in code, reused only when the recycled view is a
            // TextView.
            if (convertView != null && convertView instanceof TextView) {
                tv = (TextView) convertView;
            }
            if (tv == null) {
                tv = new TextView(parent.getContext());
                convertView = tv;
            }

            String tcontact = (String) countList.get(position);

            // Section headers get the large style and the Title row is coloured by open. Every
            // other String, such as a letter group or the recent-contacts header, gets the small
            // grouped style.
            if (Department.equals(tcontact) || Contact.equals(tcontact)) {
                convertView.setBackgroundResource(R.drawable.adress_title_background);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tv.setPadding(20, 10, 20, 10);
                tv.setTextColor(Color.BLACK);

            } else if (Title.equals(tcontact)) {
                convertView.setBackgroundResource(R.drawable.bottom_border_bg_selector);


                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setPadding(20, 10, 20, 10);

                if (open) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.RED);
                }

            } else {
                convertView.setBackgroundResource(R.color.list_group_bg);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setPadding(20, 10, 20, 10);
                tv.setTextColor(Color.BLACK);

            }

            tv.setText((String) countList.get(position));
            convertView.setVisibility(View.VISIBLE);

        } else if (vt == 1) {
            DepartmentViewHolder viewHolder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adress_department_list_item, null);
                viewHolder = new DepartmentViewHolder();

                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_tel1);

                convertView.setTag(viewHolder);
            } else
                viewHolder = (DepartmentViewHolder) convertView.getTag();

            SyDepartmentVm syDepartmentVm = (SyDepartmentVm) countList.get(position);

            String name = syDepartmentVm.getName();

            viewHolder.tvName.setText(name);
            convertView.setVisibility(View.VISIBLE);

        } else {
            AddressBookItemView abView = null;
            // The AddressBookItemView wrapper rides in its view's tag. A recycled view without one
            // gets a new wrapper, which requires the parent's context to be an Activity.
            if (convertView != null) {
                Object tag = convertView.getTag();
                if (tag != null && tag instanceof AddressBookItemView) {
                    abView = (AddressBookItemView) convertView.getTag();
                }
            }

            if (abView == null) {
                abView = new AddressBookItemView((Activity) parent.getContext());
            }
            convertView = abView.getView();
            convertView.setTag(abView);

            SyAddressBook ab = (SyAddressBook) countList.get(position);
            boolean online = false;
            // Contacts missing from the online map show as offline.
            if (mOnlineMap.containsKey(ab.getId())) {
                online = mOnlineMap.get(ab.getId()) == 1 ? true : false;
            }
            abView.bindAddressBook(ab, online, false);
            convertView.setVisibility(View.VISIBLE);

        }

        return convertView;
    }
}
