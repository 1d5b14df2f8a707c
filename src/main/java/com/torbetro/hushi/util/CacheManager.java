/*
 * Caches app data off the main thread. Each put and get method posts a Runnable to one
 * HandlerThread, so tasks run one at a time in posting order, and a get posted after a put runs
 * after that put's write. Teacher, video and study-circle lists and the home-page response go to
 * an xUtils DbUtils database. Class-node, chosen-class and big-page objects go through
 * FileUtilByWZQ, and sensitive words are kept as a JSON string in SPUtil. Observers are called on
 * that background thread, so callers that update views must switch to the main thread. Many
 * getters only print failures and never call the observer.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.HomePageResponseBean;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.TeacherFragBean;
import com.torbetro.hushi.bean.TeacherVeidoBean;
import com.torbetro.hushi.professional_classification.ClassInfoNode;
import com.torbetro.hushi.share.ParseListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Normally used through getInstance. The public constructor still works directly and then builds
 * another instance with its own background thread.
 */
public class CacheManager {
    private Context mContext;
    private final HandlerThread handlerThread;
    /**
     * Bound to the background looper. Every task posted here runs on that single thread, which is
     * what serializes the database, file and preference work.
     */
    private final Handler handler;
    /**
     * Only the handler thread touches this in this class, because every database call sits inside
     * a posted Runnable.
     */
    private final DbUtils dbUtils;
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static CacheManager mInstance;
    private static final String TAG = "CacheManager";

    /**
     * The check and the creation both run under the class lock, so concurrent first calls still
     * build one instance. Only the first caller's context is used; context arguments on later
     * calls are ignored.
     */
    public static CacheManager getInstance(Context context) {
        synchronized (CacheManager.class) {
            if (mInstance == null) {
                synchronized (CacheManager.class) {
                    mInstance = new CacheManager(context);
                }
            }
        }
        return mInstance;
    }

    public CacheManager(Context context) {
        // The application context is kept so that the statically held instance does not keep an
        // Activity alive; the SPUtil calls below also use it.
        mContext = context.getApplicationContext();
        dbUtils = DbUtils.create(mContext);
        handlerThread = new HandlerThread("cachemanager.example");
        // start() has to come before getLooper(), which waits until the new thread has prepared
        // its looper; the Handler below needs that looper to post work onto the thread.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    public interface DataFilledObserver {
        void onDataFilled();
    }

    /**
     * Callback for list results. Only result(List) must be implemented; error() and the
     * two-argument result do nothing by default. In this class the list getters call result(List),
     * and only getSensitiveWords calls error().
     */
    public abstract static class ResultObserver<T> {
        public void result(List<T> result, DataFilledObserver dataFilledObserver) {

        }

        public void error() {
        }

        public abstract void result(List<T> result);
    }

    /**
     * Callback for a single object. The getters here pass on whatever was read, null included,
     * except getHomePageBigBean, which skips the call when the read gives null.
     */
    public abstract static class SingleBeanResultObserver<T> {
        public void error() {
        }

        public abstract void result(T bean);
    }

    /**
     * Replaces the whole TeacherFragBean table: all rows are deleted, then the list is saved. The
     * two calls are separate, so if saveAll throws, the exception is printed and the old rows are
     * already gone. The list is captured by reference and read only when the task runs, so changes
     * made to it before then are what gets saved.
     */
    public void putTeacherCustom(List<TeacherFragBean> data) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dbUtils.deleteAll(TeacherFragBean.class);
                        dbUtils.saveAll(data);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Covers only exceptions raised while posting. Errors from the database work happen
            // later on the handler thread and are caught inside run().
            e.printStackTrace();
        }
    }

    /**
     * Reads every TeacherFragBean row and passes the result unchecked to result(List). A null
     * observer skips the query. A DbException is printed and the observer receives nothing, so a
     * caller must not wait on a callback arriving.
     */
    public void getTeacherCustom(final ResultObserver resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<TeacherFragBean> temp = null;
                    try {
                        if (resultObserver != null) {
                            temp = dbUtils.findAll(TeacherFragBean.class);
                            resultObserver.result(temp);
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
     * Same replace-all steps as putTeacherCustom, for the TeacherVeidoBean table.
     */
    public void putVideoFilter(List<TeacherVeidoBean> data) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dbUtils.deleteAll(TeacherVeidoBean.class);
                        dbUtils.saveAll(data);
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
     * Same read as getTeacherCustom, for TeacherVeidoBean rows; a DbException again leaves the
     * observer uncalled.
     */
    public void getVideoFilter(final ResultObserver resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<TeacherVeidoBean> temp = null;
                    try {
                        if (resultObserver != null) {
                            temp = dbUtils.findAll(TeacherVeidoBean.class);
                            resultObserver.result(temp);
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
     * Delete-then-save keeps only the latest HomePageResponseBean, which getHomePageBean reads
     * back with findFirst.
     */
    public void putHomePageBean(HomePageResponseBean data) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dbUtils.deleteAll(HomePageResponseBean.class);
                        dbUtils.save(data);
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
     * Passes the first stored HomePageResponseBean to result. Since putHomePageBean clears the
     * table before saving, that is the one most recently written. Read failures are printed with
     * no callback.
     */
    public void getHomePageBean(final SingleBeanResultObserver resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HomePageResponseBean temp = null;
                    try {
                        if (resultObserver != null) {
                            temp = dbUtils.findFirst(HomePageResponseBean.class);
                            resultObserver.result(temp);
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
     * Writes the node through FileUtilByWZQ.writeObj, then hands the same object back to the
     * observer, so the callback means the write returned without throwing. Any exception skips the
     * callback.
     */
    public void putClassNodeInfo(ClassInfoNode data, final SingleBeanResultObserver resultObserver) {
        final ClassInfoNode classInfoNode = data;
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtilByWZQ.getInstance().writeObj(classInfoNode);
                        if (resultObserver != null) {
                            resultObserver.result(classInfoNode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the node written by putClassNodeInfo and passes it on unchecked; exceptions are
     * printed with no callback.
     */
    public void getClassNodeInfo(final SingleBeanResultObserver resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ClassInfoNode classInfoNode = null;
                    try {
                        if (resultObserver != null) {
                            classInfoNode = FileUtilByWZQ.getInstance().readObj(ClassInfoNode.class);
                            resultObserver.result(classInfoNode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read as getClassNodeInfo, but the observer receives the result of TransferUtil.transfer
     * instead of the node, and the raw observer type lets that result be any type. A failure in
     * the read or in transfer leaves the observer uncalled.
     */
    public void getClassNodeInfoMap(final SingleBeanResultObserver resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ClassInfoNode classInfoNode;
                    try {
                        if (resultObserver != null) {
                            classInfoNode = FileUtilByWZQ.getInstance().readObj(ClassInfoNode.class);
                            resultObserver.result(TransferUtil.transfer(classInfoNode));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bean under the given suffix and reports through parseListener: onSuccess(true)
     * after the write, onError on any exception. suffix must not be null, because suffix.equals
     * runs inside the task; a null suffix throws there if not earlier and ends in onError.
     */
    public void putHomePageChooseClassInfo(HomePageChoosedClassBean data, final String suffix, final ParseListener<Boolean> parseListener) {
        final HomePageChoosedClassBean choosedClassBean = data;
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtilByWZQ.getInstance().writeObj(choosedClassBean, suffix);
                        // The flag is set only after writeObj returns normally, so a call whose
                        // write threw never sets it.
                        if (suffix.equals("TAB_HOMEPAGE")) {
                            SPUtil.saveBoolean(mContext, "is_professional_chooosed", true);
                        }
                        if (parseListener != null) {
                            parseListener.onSuccess(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (parseListener != null) {
                            parseListener.onError();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Runs only if posting itself throws. For the TAB_HOMEPAGE suffix the flag is reset to
            // false, and the listener gets onError without any write having happened.
            if (suffix.equals("TAB_HOMEPAGE")) {
                SPUtil.saveBoolean(mContext, "is_professional_chooosed", false);
            }
            e.printStackTrace();
            if (parseListener != null) {
                parseListener.onError();
            }
        }
    }


    public void getHomePageChooseClassInfo(SingleBeanResultObserver<HomePageChoosedClassBean> resultObserver) {
        getHomePageChooseClassInfo(resultObserver, "");
    }

    /**
     * Reads the bean stored under suffix and passes it, possibly null, to result. Any exception
     * while reading or while posting leads to error() instead.
     */
    public void getHomePageChooseClassInfo(final SingleBeanResultObserver<HomePageChoosedClassBean> resultObserver, final String suffix) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (resultObserver != null) {
                            HomePageChoosedClassBean homePageChoosedClassBean = FileUtilByWZQ.getInstance().readObj(HomePageChoosedClassBean.class, suffix);
                            resultObserver.result(homePageChoosedClassBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (resultObserver != null) {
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
     * Writes with no callback, so the caller cannot learn whether the write worked; failures are
     * only printed.
     */
    public void putHomePageBigBean(HomePageBigBean data) {
        final HomePageBigBean bigBean = data;
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtilByWZQ.getInstance().writeObj(bigBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a successfully read HomePageBigBean to result, and calls error() when reading or
     * posting throws.
     */
    public void getHomePageBigBean(final SingleBeanResultObserver<HomePageBigBean> resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (resultObserver != null) {
                            HomePageBigBean homePageBigBean = FileUtilByWZQ.getInstance().readObj(HomePageBigBean.class);
                            // When the read gives null, the observer hears nothing at all, neither
                            // result nor error, so callers must keep their own default data.
                            if (homePageBigBean != null) {
                                resultObserver.result(homePageBigBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultObserver.error();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            resultObserver.error();

        }
    }

    /**
     * Same replace-all steps as putTeacherCustom, for StudyCircleListItemBean rows.
     */
    public void putStudyCircle(List<StudyCircleListItemBean> data) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dbUtils.deleteAll(StudyCircleListItemBean.class);
                        dbUtils.saveAll(data);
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
     * Same read as getTeacherCustom, for StudyCircleListItemBean rows.
     */
    public void getStudyCircle(final ResultObserver resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<StudyCircleListItemBean> temp = null;
                    try {
                        if (resultObserver != null) {
                            temp = dbUtils.findAll(StudyCircleListItemBean.class);
                            resultObserver.result(temp);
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
     * Stores the JSON text as given, with no validation; getSensitiveWords parses it later. Going
     * through the handler keeps this write ordered with reads posted after it.
     */
    public void putSensitiveWords(final String SensitiveWordsJson) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        SPUtil.saveString(mContext, "SensitiveWords", SensitiveWordsJson);
                        Log.i(TAG, "敏感词汇保存成功: ");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "敏感词汇保存失败: ");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Reads the stored text and parses it as a JSON array of strings with fastjson; for example, a
     * stored value of ["x","y"] yields a two-element list. Text that fastjson cannot parse throws,
     * and the observer then gets error() instead of result.
     */
    public void getSensitiveWords(final ResultObserver<String> resultObserver) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (resultObserver != null) {
                            String json = SPUtil.getString(mContext, "SensitiveWords", "");
                            List<String> sensitiveWords = JSON.parseArray(json, String.class);
                            resultObserver.result(sensitiveWords);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (resultObserver != null) {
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
}
