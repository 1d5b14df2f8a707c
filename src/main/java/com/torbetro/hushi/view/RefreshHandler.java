/*
 * Sets up a SuperSwipeRefreshLayout with custom header and footer views, and turns its pull and
 * push callbacks into text, arrow and progress changes. It forwards refresh and load-more to an
 * optional OnActionListener. The constructor builds both views before the listeners that use them
 * are attached. The owner must call finishRefresh or finishLoadMore when loading ends, or the
 * spinner stays shown.
 */
package com.torbetro.hushi.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.hushi.R;

public class RefreshHandler {
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;

    public RefreshHandler(SuperSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Called from the constructor, so every header and footer field is assigned before any
        // callback can use it.
        initSwipeRefreshLayout(this.swipeRefreshLayout);
    }


    private void initSwipeRefreshLayout(SuperSwipeRefreshLayout swipeRefreshLayout) {


        //设置头部和脚部背景颜色
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.parseColor("#ECEFF1"));
        swipeRefreshLayout.setFooterViewBackgroundColor(Color.parseColor("#ECEFF1"));

//        设置头部和脚部的view
        swipeRefreshLayout.setHeaderView(createHeaderView());
        // Header and footer are created here, and these calls fill the view fields used by the
        // listeners below.
        swipeRefreshLayout.setFooterView(createFooterView());


//        内容随布局一起滚动
        swipeRefreshLayout.setTargetScrollWithLayout(true);

//        下拉刷新监听
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The header switches from arrow to progress bar. The arrow comes back on the next
                // onPullEnable call, not in finishRefresh.
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (onActionListener != null) {
                    // With no listener set, the header stays in the refreshing state until
                    // finishRefresh is called.
                    onActionListener.onRefresh();
                }

            }

            @Override
            public void onPullDistance(int distance) {
                //下拉的距离

            }

            @Override
            public void onPullEnable(boolean enable) {
                //是否可以进行刷新操作
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                // The arrow flips 180 degrees once the pull is far enough to release. The footer
                // arrow below uses the opposite rotation.
                imageView.setRotation(enable ? 180 : 0);

            }
        });


//        上拉加载监听
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer text is not reset by finishLoadMore, and it changes again on the next
                // onPushEnable.
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                if (onActionListener != null) {
                    onActionListener.onLoadMore();
                }
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
                //上拉的距离
            }
        });

    }

    private View createFooterView() {
        // Inflated with a null parent, so the layout params are left to the refresh layout when it
        // adds this view.
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) headView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) headView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) headView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrows_footer);
        footerTextView.setText("上拉加载更多...");
        return headView;
    }

    private View createHeaderView() {
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.pb_view);
        textView = (TextView) headView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrows_footer);
        progressBar.setVisibility(View.GONE);
        return headView;
    }

    /**
     * Stops the refresh animation and hides the header progress bar. The header arrow stays hidden
     * until the next pull.
     */
    public void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Restores the footer arrow, hides its progress bar and ends the load-more state.
     */
    public void finishLoadMore() {
        footerImageView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setLoadMore(false);
    }

    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;

    }

    /**
     * Lets the owner start data loading. The owner then reports completion through finishRefresh
     * or finishLoadMore.
     */
    public interface OnActionListener {
        void onRefresh();

        void onLoadMore();
    }
}
