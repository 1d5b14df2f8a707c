/*
 * Lists the courses linked to one video on the CourseChooseCenterFragment list screen, loading
 * them by the "sid" argument. It creates the request helper lazily and, like the linked-books
 * list, forwards data only for page 1.
 */
package com.torbetro.hushi.fragment.video;

import com.torbetro.hushi.common.request.ShopNetMaster;
import com.torbetro.hushi.tab1_home.CourseChooseCenterFragment;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.FragmentUtil;

import java.util.List;

/**
 * Des：视频关联课程接口
 */


public class VideoLinkedCourseFragment extends CourseChooseCenterFragment {
    private String sid;


    @Override
    protected void getData(boolean isFromHttp, int currentPage, CacheManager.ResultObserver resultObserver) {
        if (sid == null) {
            // Read from the fragment arguments on the first request, then cached for the next
            // ones.
            sid =FragmentUtil.getString(this, "sid");
        }
        if (shopNetMaster==null)
        {
            shopNetMaster=new ShopNetMaster(mContext);
        }
        shopNetMaster.getVideoLinkedGood_Lesson(sid, currentPage, new CacheManager.ResultObserver() {
            @Override
            public void result(List data) {
                if (currentPage == 1) {
                    // Later pages answer with null, so only the first page of linked courses is
                    // ever shown.
                    resultObserver.result(data);
                } else {
                    resultObserver.result(null);
                }

            }

            @Override
            public void error() {
                // Request failures go straight to the caller's observer.
                resultObserver.error();
            }
        });
    }
}
