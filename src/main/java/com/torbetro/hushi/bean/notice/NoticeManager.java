/*
 * Stores, reads and deletes notice beans in an xUtils DbUtils SQLite database. Most writes and the
 * combined query are posted as Runnables to one background HandlerThread, so they run one at a
 * time in posting order and report back through listeners on that worker thread.
 * markNoticeBeanRead, delServerNoticeBean, delDeprecatedNoticeBean and the two typed getters run
 * on whatever thread calls them. The combined query first deletes update notices whose versionCode
 * is not above the installed app's, then merges text notices and update notices into one list.
 * Database errors are printed and swallowed, so some failures give the caller no callback at all.
 */
package com.torbetro.hushi.bean.notice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.IDoNextListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class NoticeManager {
    private static final String TAG = "NoticeManager";
    /**
     * Shared by every method, so calls from the worker thread and from callers' threads reach the
     * same database.
     */
    private final DbUtils dbUtils;
    private final HandlerThread handlerThread;
    private final Handler handler;
    private Context mContext;

    public NoticeManager(Context context) {
        this.mContext = context;
        dbUtils = DbUtils.create(context);
        handlerThread = new HandlerThread("worker.example");
        // The looper exists only after start(), so the Handler must be built after this line;
        // every task posted to it runs on this single thread in posting order.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    public interface ResultObserver<T> {
        void result(List<T> data);

    }

    public interface SingleBeanResultObserver<T> {
        void result(T data);

    }

    /**
     * 批量插入
     */
    public void putNoticeBean(final List<AbsNoticeBean> datas,
                              final IDoNextListener iDoNextListener) {
        try {

            // saveOrUpdate runs for each bean in list order on the worker thread; doNext is
            // reached only when every save succeeds, because a DbException ends the loop and skips
            // the listener.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (AbsNoticeBean data : datas) {

                            dbUtils.saveOrUpdate(data);
                        }
                        if (iDoNextListener != null) {

                            iDoNextListener.doNext();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            // Catches only failures of posting itself; errors inside the task are handled in
            // run().
            e.printStackTrace();
        }
    }

    /**
     * Deletes each bean by id on the worker thread, then reports true through result, or calls
     * error() when the list is null or empty or a DbException occurs.
     */
    public void delNoticeBean(final List<AbsNoticeBean> datas, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {
        try {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (datas != null && datas.size() != 0) {
                            for (AbsNoticeBean data : datas) {

                                // Each id is deleted from the table of the bean's real subclass.
                                dbUtils.deleteById(data.getClass(),data.id);
                            }
                            if (resultObserver != null) {

                                resultObserver.result(true);
                            }
                        } else if (resultObserver != null) {

                            // A null or empty list is reported as an error, not as a successful
                            // no-op.
                            resultObserver.error();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        if (resultObserver != null) {

                            // After a DbException, result(true) is not sent, even if some ids were
                            // deleted before it.
                            resultObserver.error();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            if (resultObserver != null) {

                resultObserver.error();
            }
        }
    }

    /**
     * 插入一个
     */
    public void putNoticeBean(final AbsNoticeBean data) {
        try {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // A failed save is only printed; the caller gets no signal either way.
                        dbUtils.saveOrUpdate(data);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     */
    public void getNoticeBean(final CacheManager.ResultObserver<AbsNoticeBean> resultObserver) {
        try {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Running on the worker thread, this purge finishes before the reads below.
                    // The purge deletes at or below the installed versionCode and the update
                    // getter keeps strictly above it, so both use the same cut-off.
                    delDeprecatedNoticeBean();

                    if (resultObserver != null) {
                        // Text notices come first, then update notices; a null list from a failed
                        // query is skipped, so the observer still receives a list, possibly empty.
                        List<AbsNoticeBean> final_result = new ArrayList<AbsNoticeBean>();
                        List<NormalTxtNoticeBean> normalTxtNoticeBeans = getNormalTxtNoticeBean();
                        if (normalTxtNoticeBeans != null) {

                            final_result.addAll(normalTxtNoticeBeans);
                        }
                        List<AppUpdateNoticeBean> appUpdateNoticeBeans = getAppUpdateNoticeBean();
                        if (appUpdateNoticeBeans != null) {

                            final_result.addAll(appUpdateNoticeBeans);
                        }

                        // Called on the worker thread, not on the thread that called
                        // getNoticeBean.
                        resultObserver.result(final_result);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已废弃的通知数据
     */
    public void delDeprecatedNoticeBean(){

        //删除所有不高于当前版本的升级更新提醒
        PackageInfo packageInfo = null;
        try {
            // If the package lookup throws, the delete is skipped and nothing is removed. Example:
            // with installed versionCode 12, update notices with versionCode 10 and 12 are deleted
            // and 13 is kept.
            packageInfo = mContext.getPackageManager().getPackageInfo("com.torbetro.hushi", 0);
            dbUtils.delete(AppUpdateNoticeBean.class,
                    WhereBuilder.b("versionCode","<=",packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 将某个消息设置为已读
     */
    public void markNoticeBeanRead(final AbsNoticeBean absNoticeBean){


        try {

            // Writes only the isRead column, taken from the bean, to the row with the same id;
            // runs on the caller's thread.
            dbUtils.update(absNoticeBean, WhereBuilder.b("id", "=", absNoticeBean.id),"isRead");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除服务器的通知数据
     * 目前只针对文字通知做了处理，升级更新的通知无需处理
     */
    public void delServerNoticeBean() {
        try {

            // Keeps locally created text notices, where isLocal is true; update notices are not
            // touched.
            dbUtils.delete(NormalTxtNoticeBean.class,
                    WhereBuilder.b("isLocal", "=", false));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取普通文字消息
     */
    public List<NormalTxtNoticeBean> getNormalTxtNoticeBean() {

        List<NormalTxtNoticeBean> normalTxtNoticeBeans = null;
        try {

            // Stays null when the query throws, so callers have to check for null.
            normalTxtNoticeBeans = dbUtils.findAll(NormalTxtNoticeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return normalTxtNoticeBeans;

    }

    /**
     * 获取App升级更新
     */
    public List<AppUpdateNoticeBean> getAppUpdateNoticeBean() {

        List<AppUpdateNoticeBean> appUpdateNoticeBeans = null;
        try {
            //这里只获取比当前版本大的升级切换
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo("com.torbetro.hushi", 0);
            // Uses strictly greater, the complement of the purge's <=; with installed versionCode
            // 12, only notices with 13 or higher are returned. A failed package lookup leaves the
            // result null.
            appUpdateNoticeBeans = dbUtils.findAll(Selector.from(AppUpdateNoticeBean.class)
                    .where("versionCode", ">", packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appUpdateNoticeBeans;

    }

    /**
     * 删除所有消息
     */
    public void clearNoticeBean(final IDoNextListener iDoNextListener) {

        try {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Text notices are cleared before update notices; if the first delete
                        // throws, the second is skipped and doNext is not called.
                        dbUtils.deleteAll(NormalTxtNoticeBean.class);
                        dbUtils.deleteAll(AppUpdateNoticeBean.class);
                        if (iDoNextListener != null) {

                            iDoNextListener.doNext();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器的通知信息
     */
    public void getNoticeInfoFromServer(final CacheManager.ResultObserver<AbsNoticeBean> resultObserver) {


        //测试用
        NormalTxtNoticeBean normalTxtNoticeBean1 = new NormalTxtNoticeBean("000000", "dfafafa", false);
        NormalTxtNoticeBean normalTxtNoticeBean2 = new NormalTxtNoticeBean("1111111", "dfafafa", true);
        NormalTxtNoticeBean normalTxtNoticeBean3 = new NormalTxtNoticeBean("2222222", "gfsdgsg", true);

        //先清除服务器响应数据
        delServerNoticeBean();

        //返回消息
        getNoticeBean(new CacheManager.ResultObserver<AbsNoticeBean>() {
            @Override
            public void result(List<AbsNoticeBean> data) {
                // Server text notices were already deleted synchronously on the caller's thread
                // before this query was posted, so the merged list never contains them. This runs
                // on the worker thread, and resultObserver is called without a null check, so a
                // non-null observer is required.
                resultObserver.result(data);
            }
        });

    }

}
