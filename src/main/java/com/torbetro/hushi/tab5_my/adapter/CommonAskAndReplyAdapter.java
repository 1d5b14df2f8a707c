/*
 * Binds each study-circle post into a recycler row and routes the row's taps. bindData fills the
 * row from one StudyCircleListItemBean and shows edit and delete only when the post's uid matches
 * the logged-in user. It wires the avatar, picture grid, expandable text, edit and delete views to
 * set the shared lockRippleViewEvent flag. A completed ripple on an unlocked row starts
 * StudyCircleDetailActivity2 with the bean, while avatar and grid taps go through imageBrower to
 * ImagePagerActivity. A confirmed delete goes through delMyPub, which removes the bean from the
 * adapter once the server answers true.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.StudyCircleDetailActivity2;
import com.torbetro.hushi.activity.picture_viewer.ImagePagerActivity;
import com.torbetro.hushi.adapter.StudyCircleGridAdapter;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SimpleMsgEditor;
import com.torbetro.hushi.view.ExpandableTextView;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CommonAskAndReplyAdapter extends BaseEasyRecyclerViewAdapter<StudyCircleListItemBean> {

    private static final String TAG = "CommonAskAndReplyAdapte";

    private final StudyCircleNetMaster studyCircleNetMaster;
    private final BitmapUtils bitmapUtils;
    /**
     * One flag serves every row of the adapter. Child handlers set it to true, and only the root's
     * own click listener sets it back to false, so a lock from a child tap stays until the root
     * itself is tapped.
     */
    private boolean lockRippleViewEvent = false;   //为 true 时, RippleView 不响应点击事件

    public CommonAskAndReplyAdapter(Context mContext) {
        super(mContext);
        // The network helper and image loader are built once per adapter and shared by all rows.
        // Rows show news_pic_default both while an image loads and when loading fails, and RGB_565
        // stores two bytes per pixel instead of the four of ARGB_8888.
        studyCircleNetMaster = new StudyCircleNetMaster(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_study_circle_list;
    }

    @Override
    protected void bindData(final StudyCircleListItemBean mStudyCircleListItemBean, final int position, EasyRecyclerViewHolder viewHolder) {

//        浏览人数
        TextView tv_browsed_count = (TextView) viewHolder.findViewById(R.id.tv_browsed_count);
        // The look count is shown with the 人浏览过 suffix, so a count of 12 reads 12人浏览过.
        tv_browsed_count.setText(mStudyCircleListItemBean.getLook_count()+"人浏览过");


        final ViewGroup myView = (ViewGroup) viewHolder.findViewById(R.id.fl_wrapper);
        ImageView avator = (ImageView) myView.findViewById(R.id.avatar);
        TextView uname = (TextView) myView.findViewById(R.id.uname);
        final TextView major = (TextView) myView.findViewById(R.id.tv_job_category);
        final ExpandableTextView content = (ExpandableTextView)myView.findViewById(R.id.content);
        // Both expanding and folding lock the ripple, so toggling the text does not also open the
        // detail screen.
        content.setOnStateChangeListener(new ExpandableTextView.OnStateChangeListener() {
            @Override
            public void onExpand() {
                lockRippleViewEvent = true;
            }

            @Override
            public void onFold() {
                lockRippleViewEvent = true;
            }
        });
        TextView tv_time = (TextView) myView.findViewById(R.id.tv_publish_time);
        TextView tv_address = (TextView) myView.findViewById(R.id.tv_address);
        final GridView gridView = (GridView) myView.findViewById(R.id.gridView);
        final TextView tv_taked_cotent = (TextView) myView.findViewById(R.id.tv_taked_cotent);

        final TextView tv_edit = (TextView) myView.findViewById(R.id.tv_edit_my_pub);
        tv_edit.setText("编辑");
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRippleViewEvent = true;
                // The editor opens pre-filled with the post's title, and the tap locks the ripple.
                SimpleMsgEditor.show(mContext, mStudyCircleListItemBean.getTitle(), new SimpleMsgEditor.MyCallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSave(String newMsg) {

                    }
                });
            }
        });

//        用户删除自己写的
        TextView tv_delete = (TextView) myView.findViewById(R.id.tv_delete_my_pub);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRippleViewEvent = true;
                final int realPosition = position;
                // The bean is looked up in the adapter's list by the position captured when this
                // row was bound, and that same bean is later handed to delMyPub.
                final StudyCircleListItemBean studyCircleListItemBean = getmData().get(realPosition);
                int uid = studyCircleListItemBean.getUid();
                boolean hasLogin = User.hasLogin(mContext);
                if (hasLogin) {
                    if (User.getInstance().id.equals(String.valueOf(uid))) {

                    }
                }
                studyCircleListItemBean.getTitle();
                // The cancel button is given no listener. Only the delete button dismisses the
                // dialog and then calls delMyPub for the captured bean.
                new DialogFactory
                        .TipDialogBuilder(mContext)
                        .message("是否删除该帖子?")
                        .negativeButton("取消",null)
                        .positiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delMyPub(studyCircleListItemBean);
                            }
                        })
                        .create();
            }
        });

        final TextView tv_reply = (TextView) myView.findViewById(R.id.tv_reply);
        tv_reply.setText("回复(" + mStudyCircleListItemBean.getReplycounts() + ")");

        RippleViewByCZ rippleview_root = (RippleViewByCZ) myView.findViewById(R.id.rippleview_root);
        // A tap on the root clears the lock, so a later ripple completion on this row can open the
        // detail screen.
        rippleview_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRippleViewEvent=false ;
            }
        });

        rippleview_root.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                // When no child view has locked the flag, the detail screen gets the bean at the
                // bound position as the head_data extra. The cast requires the bean to implement
                // Serializable.
                if(!lockRippleViewEvent){
                    Intent intent = new Intent();
                    intent.setClass(mContext, StudyCircleDetailActivity2.class);
                    intent.putExtra("head_data", (Serializable) mData.get(position));
                    mContext.startActivity(intent);
                }
            }
        });

        // Ownership compares the post's uid as text with the logged-in user's id. For example, uid
        // 42 matches id "42" and shows both edit and delete, while any other id hides both.
        final boolean isTheTopicByMyself = String.valueOf(mStudyCircleListItemBean.getUid()).equals(User.getInstance().getId());
        Log.i(TAG, "setData: isTheTopicByMyself="+isTheTopicByMyself);
        tv_edit.setVisibility(isTheTopicByMyself?View.VISIBLE:View.GONE);
        tv_delete.setVisibility(isTheTopicByMyself?View.VISIBLE:View.GONE);

        View rl_taked_content = myView.findViewById(R.id.rl_taked_content);
        // The adopted-answer panel appears only for an adoptid above zero, though its text is set
        // on every bind.
        rl_taked_content.setVisibility(mStudyCircleListItemBean.getAdoptid()>0?View.VISIBLE:View.GONE);

        tv_taked_cotent.setText(mStudyCircleListItemBean.getAdoptinfo());
        //设置红包显示 
        TextView tv_red_bag_count = (TextView)myView.findViewById(R.id.tv_red_bag_count);
        // The red-packet label is visible only for asktype 1 with money above zero. Its text is
        // the money value followed by 元红包.
        tv_red_bag_count.setVisibility(mStudyCircleListItemBean.getAsktype()==1&&mStudyCircleListItemBean.getMoney()>0f?View.VISIBLE:View.GONE);
        tv_red_bag_count.setText(mStudyCircleListItemBean.getMoney()+"元红包");
        //设置数据
        if (mStudyCircleListItemBean.getUname().equals("")) {
            // This branch is reached for an empty name, which shows the placeholder 示例学员. Because
            // equals is called on the name itself, the name must be non-null.
            uname.setText("示例学员");
        }else {
            uname.setText(mStudyCircleListItemBean.getUname());
        }

        // With an empty major the view is cleared, so a recycled row shows no earlier text.
        if(mStudyCircleListItemBean.getMajor() != null && !mStudyCircleListItemBean.getMajor().isEmpty()) {
            // A non-empty major is prefixed with "| ", so ICU shows as | ICU.
            major.setText("| " + mStudyCircleListItemBean.getMajor());
        } else {
            major.setText("");
        }
        Log.i(TAG, "发布的内容: "+mStudyCircleListItemBean.getTitle());
        content.getContentTextView().setText(mStudyCircleListItemBean.getTitle());
        tv_time.setText(DateUtil.friendly_time(mStudyCircleListItemBean.getCreatetime()));
        // An empty send address shows 暂无地址. As with the name, the address must be non-null for
        // equals.
        if(mStudyCircleListItemBean.getSend_addr().equals("")) {
            tv_address.setText("暂无地址");
        }else {
            tv_address.setText(mStudyCircleListItemBean.getSend_addr());
        }
        Log.i(TAG, "setData: avatar = "+ HttpConfig.USER_AVATAR_BASE_URL+ mStudyCircleListItemBean.getAvatar());
        // The avatar is loaded from HttpConfig.USER_AVATAR_BASE_URL followed by the bean's avatar
        // path.
        bitmapUtils.display(avator, HttpConfig.USER_AVATAR_BASE_URL + mStudyCircleListItemBean.getAvatar());


        avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRippleViewEvent = true;
                // The viewer receives a one-item list holding user_avatar followed by the avatar
                // path, opened at index 0.
                imageBrower(0, Arrays.asList(new String[]{"user_avatar" + mStudyCircleListItemBean.getAvatar()}));
            }
        });
        final List<String> picarr = mStudyCircleListItemBean.getPicarr();
        // A null or empty picture list hides the grid. Otherwise the grid gets a new
        // StudyCircleGridAdapter on each bind, and a tap on picture n locks the ripple and opens
        // the viewer at index n over the whole list.
        if(picarr!=null && picarr.size()>0){
            Log.i(TAG, "setData: 图片数量"+picarr.size());
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new StudyCircleGridAdapter(mStudyCircleListItemBean.getPicarr(), mContext));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    lockRippleViewEvent = true;
                    imageBrower(position, picarr);
                }
            });
        }else{
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * The post id is sent as text. The row is removed from the adapter only when the observer
     * reports true, so a false result leaves the list unchanged.
     */
    private void delMyPub(final StudyCircleListItemBean studyCircleListItemBean) {
        studyCircleNetMaster.delMyPub(String.valueOf(studyCircleListItemBean.getId()),new CacheManager.SingleBeanResultObserver<Boolean>(){

            @Override
            public void result(Boolean data) {
                if(data){
                    remove(studyCircleListItemBean);
                }
            }
        });
    }

    /**
     * 打开图片查看器
     *
     * @param imgPosition 当前图片的位置
     * @param urls        所有图片的url集合
     */
    private void imageBrower(int imgPosition, List<String> urls) {
        // The viewer reads the list under image_urls and the starting index under image_index. The
        // cast requires the passed list implementation to be Serializable.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // 需要查看的图片集合
        intent.putExtra("image_urls", (Serializable) urls);
        // 当前图片的位置
        intent.putExtra("image_index", imgPosition);
        mContext.startActivity(intent);
    }
}
