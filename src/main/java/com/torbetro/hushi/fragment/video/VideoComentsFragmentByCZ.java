/*
 * Shows the comments for a video chapter and lets a logged-in user post a new one. The host passes
 * an IVideoComment to create, which keeps it in a static weak reference shared by every instance
 * and replaced on each call. getComments fetches comments for a chapter bean, then after a 500 ms
 * delay fills the adapter, reports the count to the host and switches between the list and the
 * empty text. Sending reads the chapter now playing from the host's fragment at index 0. On
 * success it hides the input and reloads the list for the chapter last passed to getComments.
 */
package com.torbetro.hushi.fragment.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.VideoCommentItemBean;
import com.torbetro.hushi.common.request.ChapterNetOprateMaster;
import com.torbetro.hushi.video_baijiayun.ICurrentPlayChapterVedioBean;
import com.torbetro.hushi.video_baijiayun.IVideoComment;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoComentsFragmentByCZ extends BaseFragmentByCZ
    implements View.OnClickListener, RefreshHandler.OnActionListener {
  private ChapterVedioBean chapterVedioBean;
  private View tv_show_comment_layout;
  /**
   * Static, so the most recent create call applies to every instance; weak, so it does not keep
   * the host alive.
   */
  private static WeakReference<IVideoComment> attachedActivityReference;
  private View rl_ccmment_layout_root;
  private View btn_send;
  private EditText et_comment;
  private EasyRecyclerView easy_recyclerview;
  private SuperSwipeRefreshLayout swipeRefreshLayout;
  private VideoCommentFragAdapter commentAdapter;
  private RefreshHandler refreshHandler;
  private ChapterNetOprateMaster chapterNetOprateMaster;
  private TextView tv_empty;

  /**
   * The activity reference must be set before use; comment callbacks fall back to it when the
   * attached activity does not implement IVideoComment.
   */
  public static VideoComentsFragmentByCZ create(IVideoComment iVideoComment) {
    attachedActivityReference = new WeakReference<>(iVideoComment);
    return new VideoComentsFragmentByCZ();
  }

  /**
   * Prefers the host activity itself when it implements IVideoComment. Otherwise it uses the
   * stored reference, but only while the fragment is attached, and it returns null if that
   * reference was never set or has been cleared.
   */
  private IVideoComment attachedActivity() {
    Object activity = getActivity();
    if (activity instanceof IVideoComment) return (IVideoComment) activity;
    if (activity == null || attachedActivityReference == null) return null;
    return attachedActivityReference.get();
  }

  @Override protected int getContentViewLayoutID() {
    return R.layout.fragment_vedio_comments_by_cz;
  }

  /**
   * Nothing loads by itself; the list fills only when the host calls getComments or the user pulls
   * to refresh.
   */
  @Override protected void onLazyLoad() {
  }

  @Override protected void initViewsAndEvents(View rootView) {

    chapterNetOprateMaster = new ChapterNetOprateMaster(mContext);

    tv_show_comment_layout = rootView.findViewById(R.id.tv_show_comment_layout);
    tv_show_comment_layout.setOnClickListener(this);

    rl_ccmment_layout_root = rootView.findViewById(R.id.rl_ccmment_layout_root);
    et_comment = (EditText) rootView.findViewById(R.id.et_comment);
    btn_send = rootView.findViewById(R.id.btn_send);
    btn_send.setOnClickListener(this);

    swipeRefreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

    easy_recyclerview = (EasyRecyclerView) rootView.findViewById(R.id.easy_recyclerview);

    commentAdapter = new VideoCommentFragAdapter(mContext);

    easy_recyclerview.setAdapter(commentAdapter);

    refreshHandler = new RefreshHandler(swipeRefreshLayout);

    refreshHandler.setOnActionListener(this);

    tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
  }

  /**
   * The bean is stored even when null, and a later refresh reuses it; a null bean skips the
   * request and leaves the list as it is.
   */
  public void getComments(ChapterVedioBean chapterVedioBean) {
    this.chapterVedioBean = chapterVedioBean;
    if (chapterVedioBean != null) {
      if (chapterNetOprateMaster == null) chapterNetOprateMaster = new ChapterNetOprateMaster(mContext);
      chapterNetOprateMaster.getComment(chapterVedioBean,
          new ChapterNetOprateMaster.ResultObserver<VideoCommentItemBean>() {
            @Override public void result(final List<VideoCommentItemBean> data) {
              // All UI updates are posted with a 500 ms delay, so the adapter contents, the host
              // count and the visibility switch together inside the runnable.
              MApplication.postDelay(new Runnable() {
                @Override public void run() {
                  commentAdapter.set(data);
                  IVideoComment attached = attachedActivity();
                  if (attached != null) attached.refreshCommentCount(data.size());
                  //显示真实评论列表
                  swipeRefreshLayout.setVisibility(View.VISIBLE);
                  tv_empty.setVisibility(View.GONE);
                }
              },500);
            }

            // On error the host count is set to 0 and the empty text replaces the list, even if
            // comments were showing before.
            @Override public void error() {

              MApplication.postDelay(new Runnable() {
                @Override public void run() {
                  IVideoComment attached = attachedActivity();
                  if (attached != null) attached.refreshCommentCount(0);
                  //显示无评论列表
                  swipeRefreshLayout.setVisibility(View.GONE);
                  tv_empty.setVisibility(View.VISIBLE);
                }
              },500);

            }
          });
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_show_comment_layout:
        //弹出评论布局
        rl_ccmment_layout_root.setVisibility(View.VISIBLE);
        tv_show_comment_layout.setVisibility(View.GONE);
        break;
      case R.id.btn_send:
        //发送评论
        String commentInfo = et_comment.getText().toString();
        // Empty text is rejected before the login check, so a logged-out user with an empty field
        // sees the toast rather than the login screen.
        if (TextUtils.isEmpty(commentInfo)) {
          Toast.makeText(mContext, "评论的内容不能为空!", Toast.LENGTH_SHORT).show();
          return;
        }
        if (!User.hasLogin(mContext)) {
          // Sends a logged-out user to LoginActivity; the typed text stays in the field.
          skip("", "", LoginActivity.class, false);
          return;
        }
        sendComment(commentInfo);
        break;
    }
  }

  private void sendComment(String commentInfo) {
    //获取视频信息
    IVideoComment attached = attachedActivity();
    if (attached == null) return;
    // Requires the host's fragment at index 0 to implement ICurrentPlayChapterVedioBean; otherwise
    // the cast throws.
    ICurrentPlayChapterVedioBean iCurrentPlayChapterVedioBean =
        (ICurrentPlayChapterVedioBean) attached.getFragment(0);
    final ChapterVedioBean currentPlayChapterVedioBean =
        iCurrentPlayChapterVedioBean.getCurrentPlayChapterVedioBean();
    if (currentPlayChapterVedioBean == null) {
      Toast.makeText(mContext, "系统异常，未找到评论目标!", Toast.LENGTH_SHORT).show();
      return;
    }
    //发送
    chapterNetOprateMaster.sendComment(currentPlayChapterVedioBean, commentInfo,
        User.getInstance().getId(), new ChapterNetOprateMaster.SingleBeanResultObserver<Boolean>() {
          @Override public void result(Boolean data) {
            // data is unboxed here, so the observer must pass a non-null Boolean; on true the
            // reload uses the stored chapterVedioBean, not the chapter that was commented on.
            if (data) {
              Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
              hideInputManager(mContext);
              //强制隐藏输入框并清除输入框的文字
              et_comment.setText("");
              rl_ccmment_layout_root.setVisibility(View.GONE);
              tv_show_comment_layout.setVisibility(View.VISIBLE);
              //重新获取评论
              getComments(chapterVedioBean);
            } else {
              //评论失败
              Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
            }
          }

          @Override public void error() {
            //评论失败
            Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override protected boolean autoRefresh() {
    return false;
  }

  /**
   * Both indicators stop at once, before the delayed comment update lands.
   */
  @Override public void onRefresh() {
    getComments(chapterVedioBean);
    refreshHandler.finishRefresh();
    refreshHandler.finishLoadMore();
  }

  /**
   * Comments have no paging, so load-more only stops both indicators.
   */
  @Override public void onLoadMore() {
    //没有更多评论数据
    refreshHandler.finishRefresh();
    refreshHandler.finishLoadMore();
  }
}
