/*
 * Abstract screen that shows a list of T items and lets the user pick a type and a class from a
 * drop-down popup under the title bar. Subclasses supply the layout manager, item decoration and
 * adapter, and initView wires them into the EasyRecyclerView inside a swipe-refresh layout. A
 * click on the view with id rl_title_wrapper loads the classification map through
 * NiceSpinnerDataUtil.getDataFromLocal and posts any non-null result to mHandler. mHandler builds
 * the popup with two ListViews: picking a type fills the class list from that type's node, and
 * picking a class writes "type->class" into the title and closes the popup. Both chosen indexes
 * are saved through SPUtil under "typePosition" and "classPosition".
 */
package com.torbetro.hushi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.ClassAdapter;
import com.torbetro.hushi.adapter.TypeAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TypeBean;
import com.torbetro.hushi.professional_classification.ClassBean;
import com.torbetro.hushi.professional_classification.FinalClassInfoNode;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.NiceSpinnerDataUtil;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.TransferUtil;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseClassChooseActivity<T> extends BaseActivity implements View.OnClickListener, RefreshHandler.OnActionListener, EasyRecyclerViewHolder.OnItemClickListener, EasyRecyclerViewHolder.OnItemLongClickListener {
    /**
     * Created once in initView from getAdapter; it is protected so subclass code can fill and read
     * it.
     */
    protected BaseEasyRecyclerViewAdapter<T> mAdapter;
    private View rl_topt_title;
    private TextView tv_top_title;
    private ImageView iv_right_title;
    private EasyRecyclerView easy_recyclerview;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private TypeAdapter typeAdapter;
    private ClassAdapter classAdapter;
    /**
     * Indexes of the chosen type and class rows. The class click handler reads typePosition to
     * build the title, so it keeps whatever type was last picked or restored.
     */
    private int typePosition = 0;
    private int classPosition = 0;
    private RefreshHandler refreshHandler;

    /**
     * The what-code of the one message mHandler handles; its obj must be the classification map.
     */
    private final int MSG_TYPE_SHOW_CLASS_INFO_LIST = 0;
    // Shows the type/class choice popup for the loaded classification map
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_SHOW_CLASS_INFO_LIST:
                    // The map is the same object that onSuccess passed to obtainMessage.
                    final Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap = (Map<String, FinalClassInfoNode>) msg.obj;
                    // A type row's position is used as an index into this key list. So the row
                    // order from TransferUtil.getTypeBeanList must match the map's key order, or a
                    // row would load another type's classes.
                    final List keyList = new ArrayList(stringFinalClassInfoNodeMap.keySet());
                    final PopWindowLoader popWindowLoader = new PopWindowLoader(BaseClassChooseActivity.this, R.layout.layout_class_choose_list);
                    popWindowLoader.init(BaseClassChooseActivity.this, -1, -1, 0);
                    // The popup hangs below the top title bar.
                    popWindowLoader.showAsDropDown(rl_topt_title);
                    ListView list_class = (ListView) popWindowLoader.findViewById(R.id.list_class);
                    ListView list_type = (ListView) popWindowLoader.findViewById(R.id.list_type);
                    final List<TypeBean> typeBeanList = TransferUtil.getTypeBeanList(stringFinalClassInfoNodeMap);

                    typeAdapter = new TypeAdapter(typeBeanList, BaseClassChooseActivity.this);
                    list_type.setAdapter(typeAdapter);

                    // The class adapter is created with no list; its rows come only from setData
                    // when a type is picked.
                    classAdapter = new ClassAdapter(BaseClassChooseActivity.this);
                    list_class.setAdapter(classAdapter);

                    list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Example: tapping the third type row stores typePosition 2 and
                            // highlights that row. It then loads the class list of the node under
                            // keyList.get(2).
                            typePosition = position;
                            SPUtil.saveInt(BaseClassChooseActivity.this, "typePosition", typePosition);
                            typeAdapter.select(position);
                            FinalClassInfoNode
                                    finalClassInfoNode = stringFinalClassInfoNodeMap.get(keyList.get(position));
                            classAdapter.setData(finalClassInfoNode.getClassBeanList());
                        }
                    });
                    list_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The title joins the type at typePosition with the class just tapped.
                            // Example: type "A" and class "B" show as "A->B".
                            classPosition = position;
                            SPUtil.saveInt(BaseClassChooseActivity.this, "classPosition", classPosition);
                            classAdapter.select(position);
                            tv_top_title.setText(typeAdapter.getData().get(typePosition).getTname() + "->" + classAdapter.getData().get(classPosition).getCname());
                            // The popup closes only after a class is picked; picking a type keeps
                            // it open.
                            popWindowLoader.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Restores the saved type and class positions into both adapters and the title. It needs
     * typeAdapter and classAdapter to exist already; saved indexes out of range for the current
     * data fall back to 0.
     */
    private void init2ListData(Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap, List mapKeyList, List<TypeBean> typeBeanList) {
        // Both values default to 0 when nothing has been stored yet.
        typePosition = SPUtil.getInt(this, "typePosition", 0);
        classPosition = SPUtil.getInt(this, "classPosition", 0);
        if (typePosition >= typeBeanList.size() || typePosition >= mapKeyList.size()) typePosition = 0;

        typeAdapter.setData(typeBeanList);
        typeAdapter.select(typePosition);

        // The class list depends on the chosen type, so classPosition can only be checked after
        // this list is loaded.
        classAdapter.setData(stringFinalClassInfoNodeMap.get(mapKeyList.get(typePosition)).getClassBeanList());
        if (classPosition >= classAdapter.getData().size()) classPosition = 0;
        classAdapter.select(classPosition);

        // This uses the same "type->class" title format as the class click handler in mHandler.
        tv_top_title.setText(typeAdapter.getData().get(typePosition).getTname() + "->" + classAdapter.getData().get(classPosition).getCname());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_testpaper_by_cz);
        rl_topt_title = findViewById(R.id.rl_topt_title);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        // Placeholder title, shown until a class is chosen.
        tv_top_title.setText("专业选择");
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        easy_recyclerview = (EasyRecyclerView) findViewById(R.id.easy_recyclerview);
        easy_recyclerview.setLayoutManager(getLayoutManager(this));
        // Both item listeners point to this activity, whose onItemClick and onItemLongClick do
        // nothing unless a subclass overrides them.
        mAdapter = getAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        easy_recyclerview.setAdapter(mAdapter);

        // getItemDecoration is called twice. If it returns null, no decoration is added.
        if (getItemDecoration(this) != null) {
            easy_recyclerview.addItemDecoration(getItemDecoration(this));
        }

        // The refresh handler reports to onRefresh and onLoadMore, which are empty in this class.
        refreshHandler = new RefreshHandler(swipeRefreshLayout);
        refreshHandler.setOnActionListener(this);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager(Context context);

    protected abstract RecyclerView.ItemDecoration getItemDecoration(Context context);

    protected abstract BaseEasyRecyclerViewAdapter<T> getAdapter(Context context);

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_wrapper:
                // The result goes through mHandler, which was created with the activity on its
                // thread. So the popup is built there even if this callback runs on another
                // thread.
                NiceSpinnerDataUtil.getDataFromLocal(this, new ParseListener<Map<String, FinalClassInfoNode>>() {
                    @Override
                    public void onSuccess(Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap) {
                        // A null map shows no popup.
                        if (stringFinalClassInfoNodeMap != null) {
                            mHandler.obtainMessage(MSG_TYPE_SHOW_CLASS_INFO_LIST, stringFinalClassInfoNodeMap).sendToTarget();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View convertView, int position) {

    }

    @Override
    public boolean onItemLongClick(View convertView, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a map that arrives late from opening a popup on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
