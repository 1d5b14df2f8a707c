/*
 * Feeds an expandable list in which each group row is a live room from groupArray, and each group
 * has exactly one child row. That child row holds a nested list of the group's ClassRoomChildBean
 * entries from childArray. The group row shows the room name and a thumbnail, plus a button that
 * starts LoginGenseeActivity with the room bean. Tapping a child entry asks MyClassRoomNetMaster
 * for that entry's detail records by id and shows them in a list dialog. The two lists are matched
 * by index, so childArray.get(i) must describe groupArray.get(i).
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveNowBean;
import com.torbetro.hushi.gensee.LoginGenseeActivity;
import com.torbetro.hushi.tab5_my.bean.ChildItemDialogBean;
import com.torbetro.hushi.tab5_my.bean.ClassRoomChildBean;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.NoScrollListView;
import com.socks.library.KLog;

import java.util.List;

public class MyClassRoomAdapter extends BaseExpandableListAdapter {

    private MyClassRoomNetMaster myClassRoomNetMaster;
    private Context mContext;
    /**
     * One entry per group; a null list is treated as zero groups by getGroupCount.
     */
    private List<LiveNowBean> groupArray;
    /**
     * The outer index is the group position; each inner list becomes the nested list shown in that
     * group's single child row.
     */
    private List<List<ClassRoomChildBean>> childArray;
    /**
     * Overwritten by every getGroupView call, so it holds the last group bound. The click handler
     * reads its own local copy instead.
     */
    private LiveNowBean groupBean;
    /**
     * Replaced by each detail response and handed straight to the dialog adapter.
     */
    private List<ChildItemDialogBean> childItemDialogBeans;

    public MyClassRoomAdapter(Context context, List<LiveNowBean> groupArray,
                              List<List<ClassRoomChildBean>> childArray) {
        super();
        this.mContext = context;
        this.groupArray = groupArray;
        this.childArray = childArray;
        // A single net helper per adapter serves every child tap.
        myClassRoomNetMaster = new MyClassRoomNetMaster(context);
    }

    /**
     * Replaces all child lists at once and redraws, so the new outer list must still line up with
     * groupArray by position.
     */
    public void setChildData(List<List<ClassRoomChildBean>> group){
        this.childArray = group;
        notifyDataSetChanged();
    }
    /**
     * 获取组数据个数
     */
    @Override
    public int getGroupCount() {
        return groupArray == null ? 0 : groupArray.size();
    }

    /**
     * 获取每组中子数据的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, because the whole entry list is drawn inside one
        // nested list view; getChildView is therefore only asked for childPosition 0.
        return 1;
    }

    /**
     * 获取组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    /**
     * 获取子数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses childPosition as an index into the group's list; with the single child this is
        // always the first entry, and an empty inner list makes get(0) fail.
        return childArray.get(groupPosition).get(childPosition);
    }

    /**
     * 获取组ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just the positions passed in.
        return groupPosition;
    }

    /**
     * 获取子ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 组视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        // Inflates and looks up the views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_group_view, parent, false);
            groupHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            groupHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            groupHolder.tv_into_live_room = (TextView) convertView.findViewById(R.id.tv_into_live_room);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        groupBean = groupArray.get(groupPosition);
        groupHolder.tv_class_name.setText(groupBean.livename);
        // The image URL is HttpConfig.HEADIMAGE with the thumb appended; String.concat throws if
        // getLivethumb returns null.
        BitmapUtilsGenerator.getInstance(mContext,R.drawable.news_pic_default)
                .display(groupHolder.img_icon, HttpConfig.HEADIMAGE
                        .concat(groupBean.getLivethumb()));

        groupHolder.tv_into_live_room.setText("进入直播");
        // A new listener is set on every bind, so a recycled row opens the room it now shows. The
        // list is checked again at click time; if it is empty, a snackbar appears instead of
        // starting the activity.
        groupHolder.tv_into_live_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupArray != null && groupArray.size() > 0) {
                    LiveNowBean groupBean = groupArray.get(groupPosition);
                    KLog.e("roomId:" + groupBean.getLiveid() + "roomName:" + groupBean.getLivename());
                    Intent intent = new Intent();
                    // The whole LiveNowBean travels to LoginGenseeActivity under the key
                    // "live_params".
                    intent.putExtra("live_params", groupBean);
                    intent.setClass(mContext, LoginGenseeActivity.class);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.snakeBarToast(mContext, "亲，数据为空，暂时无法进入直播！");
                }
            }
        });

        return convertView;
    }

    /**
     * 子视图
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh nested list view is inflated on every call. The
        // layout's root must be a NoScrollListView, or the cast fails.
        NoScrollListView lv_expandable_child_view_sub = (NoScrollListView) View.inflate(mContext, R.layout.expandable_child_sublistview, null);
        View.inflate(mContext,R.layout.child_listview_footer,null);
        // The sub adapter gets the group's list by reference, so later edits to that list show
        // after a notify.
        final SubListAdapter adapter = new SubListAdapter(mContext, childArray.get(groupPosition));
        lv_expandable_child_view_sub.setAdapter(adapter);
        lv_expandable_child_view_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size, one past the last entry (3 for a three-entry
                // list), only refreshes the sub adapter. Any lower position loads the details of
                // that entry, skipping null entries.
                if (position == childArray.get(groupPosition).size()){
                    adapter.notifyDataSetChanged();
                }else{
                    if (childArray.get(groupPosition).get(position) != null){
                        getDataFromServer(childArray.get(groupPosition).get(position));
                    }
                }
            }
        });

        return lv_expandable_child_view_sub;
    }

    /**
     * Does nothing when the entry has no id. Otherwise the callback takes the raw result list as
     * ChildItemDialogBean items and builds a list dialog with a confirm button that has no
     * listener, plus a close icon.
     */
    private void getDataFromServer(ClassRoomChildBean classRoomChildBean) {
        if (classRoomChildBean.getId() != null) {
            myClassRoomNetMaster.getLiveSeenRecord_Detail_List(classRoomChildBean.getId(), new CacheManager.ResultObserver() {
                @Override
                public void result(List data) {
                    childItemDialogBeans = data;
                    ChildItemDialogAdapter childItemDialogAdapter = new ChildItemDialogAdapter(mContext, childItemDialogBeans);
                    DialogFactory.ListDialogBuilder builder = new DialogFactory.ListDialogBuilder(mContext);
                    builder.adapter(childItemDialogAdapter)
                            .positiveButton("确定", null)
                            .showCloseIcon(true)
                            .build()
                            .create();
                }
            });
        }
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps reach the child row.
        return true;
    }


    /**
     * Caches the views found once per inflated group row; getGroupView fills only the name, icon
     * and button fields.
     */
    public class GroupViewHolder {
        private ImageView img_icon;
        private ImageView img_arrow;
        private TextView tv_teacher;
        private TextView tv_class_name;
        private TextView tv_into_live_room;
    }

}
