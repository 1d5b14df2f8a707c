/*
 * Shows a map centred on a stored location, with a 4000 m circle, and runs two asynchronous
 * searches from that point: a cloud-table keyword search for study centres and a nearby-user
 * search by driving distance. The cloud results and the first non-empty user result each become an
 * overlay of markers on the same map. Marker clicks are routed by the object a marker carries: a
 * CloudItem opens the bottom detail panel with a call or chat button, and a NearbyInfo opens a
 * custom info window whose click starts a private chat. The last clicked marker is kept so its
 * normal icon can be put back before another marker is highlighted or an overlay is replaced.
 */
package com.torbetro.hushi.tab1_home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.amap.Markers;
import com.torbetro.hushi.bean.amap.MyCloudOverlay;
import com.torbetro.hushi.bean.amap.MyPoiOverlay;
import com.torbetro.hushi.util.LocationDbManager;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.BadgeView;
import com.example.dpmodule_amap332.AMapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 附近培训机构与附近学员地图页面
 */

public class NearbyStudyCenterAndStudentActivityByCZ extends BaseActivity implements
        CloudSearch.OnCloudSearchListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, NearbySearch.NearbyListener, AMap.OnInfoWindowClickListener {
    /**
     * Injected by ViewUtils.inject in initView, so every annotated view is null until that call
     * has run.
     */
    @ViewInject(R.id.mapView)
    MapView mMapView;
    @ViewInject(R.id.poi_name)
    TextView poi_name;
    @ViewInject(R.id.poi_address)
    TextView poi_address;
    @ViewInject(R.id.poi_call)
    TextView poiCall;
    @ViewInject(R.id.poi_detail)
    RelativeLayout poi_detail;
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.unread_msg_num)
    TextView unread_msg_num;
    private AMap aMap;
    /**
     * Created again on every study-centre search; this activity is its listener, so results arrive
     * in onCloudSearched.
     */
    private CloudSearch mNearbyStudyCenterCloudSearch;      //附近培训机构 CloudSearch
    private CloudSearch.Query mNearbyStudyCenterQuery;      //附近培训机构 CloudQuery
    /**
     * Remembered only so that onMapClick can hide the student info window that onMarkerClick
     * opened.
     */
    private Marker currentStudentMarker;                    //当前选中的学员marker（用于隐藏信息窗）
    private ProgressDialog progDialog;
    private static final String mTableId = "YOUR_AMAP_CLOUD_TABLE_ID";
    private UiSettings mUiSettings;
    /**
     * The marker currently drawn with the pressed icon; resetlastmarker restores its own icon and
     * sets this back to null.
     */
    private Marker mlastMarker;
    private LatLonPoint lpTarget;
    private LocationDbManager locationDbManager;
    private SystemUtil systemUtil;
    private User user;
    private MyReceiver receiver;
    private MyCloudOverlay studyCenterCloudOverlay;         //附近培训机构 覆盖物
    private MyPoiOverlay studentOverlay;                    //周边学员 覆盖物
    private LatLng center;                                  //地图中心点
    private String mCurCity;                                //当前城市
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private List<String> notPassedPermissions = new ArrayList<>();
    /**
     * Runs the delayed start in initView; onDestroy removes its pending callbacks so the searches
     * cannot start after the activity is gone.
     */
    private Handler mHandler = new Handler();

    private List<NearbyInfo> nearbyStudentInfoList;
    /**
     * Radius in metres, shared by the drawn circle, the cloud search bound and the nearby query,
     * so the circle shows the area actually searched.
     */
    private final int searchR = 4000;
    /**
     * Passed to setTimeRange, which takes seconds, so only users who uploaded within this window
     * are returned.
     */
    private final int searchTime = 10000;//搜索时间范围
    private NearbySearch nearbySearch;

    /**
     * Counts drawn student results; only the first successful non-empty result is turned into an
     * overlay.
     */
    private int searchedTime = 0;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_study_center_and_student);
        // Must follow setContentView, because injection looks the annotated views up in the layout
        // just set.
        ViewUtils.inject(this);
        systemUtil = new SystemUtil(NearbyStudyCenterAndStudentActivityByCZ.this);
        locationDbManager = new LocationDbManager(this);
        tv_top_title.setText("附近");
        // The MapView has to receive onCreate before getMap is called and before any other map
        // lifecycle call.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
        initTitleView();
        // Sets center and mCurCity, which drawCenterAndSearchArea needs, so it must run before the
        // delayed task.
        getLocationCenterData();            //获取中心点
        // The 300 ms delay puts the drawing and both searches after the first layout pass; one
        // catch covers all three steps, so if drawing throws, neither search is started.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    drawCenterAndSearchArea();              //绘制中点和搜索范围
                    doNearbyStudyCenterSearch();            //开始搜索附近培训点
                    doNearbyStudentSearch();                //开始搜索附近学员
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * 绘制当前位置和搜索范围
     */
    private void drawCenterAndSearchArea() {
        // Removes every marker, circle and overlay, which is why this runs before either search
        // adds its results.
        aMap.clear();
        //定位点
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.point4)))
                .position(center));
        //搜索范围
        aMap.addCircle(new CircleOptions().center(center).radius(searchR)
                .strokeColor(Color.BLUE).fillColor(Color.TRANSPARENT).strokeWidth(3));
        //地图中心点 及 比例尺
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14));
    }

    /**
     * 获取定位中心点（经纬度）
     */
    private void getLocationCenterData() {
        // Read from the local location store; both searches read the same store again rather than
        // this field.
        center = new LatLng(locationDbManager.getLatitude(), locationDbManager.getLongitude());
        mCurCity = locationDbManager.getCity();
    }

    /**
     * 初始化右上角会话消息按钮
     */
    private void initTitleView() {
        ImageView imgRight = (ImageView) findViewById(R.id.tv_top_save_img);
        if (RongIM.getInstance() != null) {
            // The badge is only created when there are unread conversations; for zero the icon is
            // shown without a count.
            int total = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
            if (total > 0) {
                BadgeView badge = new BadgeView(NearbyStudyCenterAndStudentActivityByCZ.this, imgRight);
                badge.setBadgePosition(2);
                badge.setBadgeMargin(1, 1);
                badge.setTextSize(10);
                badge.setText(total + "");
                badge.show();
            }
        }
        imgRight.setImageResource(R.drawable.right_chat_counts);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        // Opens the conversation list only when the chat SDK instance exists; otherwise the tap
        // does nothing.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversationList(NearbyStudyCenterAndStudentActivityByCZ.this);
                }
            }
        });
    }


    /**
     * 搜索附近的培训机构（数据库中的学习中心数据）
     *
     * @throws Exception
     */
    private void doNearbyStudyCenterSearch() throws Exception {
        // Only the study-centre search uses the spinner; onCloudSearched dismisses it, and the
        // student search leaves it alone.
        showProgressDialog();
        mNearbyStudyCenterCloudSearch = new CloudSearch(this);
        mNearbyStudyCenterCloudSearch.setOnCloudSearchListener(this);
        CloudSearch.SearchBound bound = new CloudSearch.SearchBound(
                new LatLonPoint(locationDbManager.getLatitude(), locationDbManager.getLongitude()), searchR);   //中心点 半径
        // Searches the configured cloud table for a fixed keyword inside the circle built from the
        // stored location and searchR.
        mNearbyStudyCenterQuery = new CloudSearch.Query(mTableId, "百通医考", bound);
        mNearbyStudyCenterCloudSearch.searchCloudAsyn(mNearbyStudyCenterQuery);// 异步搜索
    }

    /**
     * 开始搜索附近用户到目标地点的驾车距离
     */
    private void doNearbyStudentSearch() {
        // Unlike the cloud search, this point comes straight from the store as a LatLonPoint.
        LatLonPoint centerPoint = locationDbManager.getLatLonPoint();//获取中心点坐标(地图画出来的点)
        KLog.i("缓存的中心点坐标：" + centerPoint.toString());
        // Uploads the centre under the current user's id before querying, so the user can appear
        // among the results; render labels that case.
        AMapUtils.upLoadCenterPoint(this,centerPoint, User.getInstance().id);
        nearbySearch = NearbySearch.getInstance(getApplicationContext());
        // NearbySearch is a shared instance, so onDestroy removes this listener to stop callbacks
        // into a destroyed activity.
        nearbySearch.addNearbyListener(this);// 设置监听
        NearbySearch.NearbyQuery studyCenterQuery = new NearbySearch.NearbyQuery();
        studyCenterQuery.setCenterPoint(centerPoint); // 设置查询中心点
        studyCenterQuery.setCoordType(NearbySearch.AMAP);
        studyCenterQuery.setRadius(searchR);// 设置查询半径,单位米
        studyCenterQuery.setTimeRange(searchTime);//设置上传时间范围，单位s。
        // Driving-distance mode: results are ranked by road distance, not by straight-line
        // distance.
        studyCenterQuery.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);// 设置查询的方式：驾车距离。
        nearbySearch.searchNearbyInfoAsyn(studyCenterQuery);// 发送查询请求
    }


    /**
     * 初始化AMap对象
     */
    private void setUpMap() {
        // Routes marker, map and info-window clicks to this activity and replaces the default info
        // window with infoWindowAdapter.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        //实现我的位置点、我的定位回调和小蓝点共存
        //----------开启----------
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //----------------------
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnInfoWindowClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Drops the pending delayed start if the activity closes within its 300 ms.
        mHandler.removeCallbacksAndMessages(null);
        if (nearbySearch != null) {
            nearbySearch.removeNearbyListener(this);
            nearbySearch = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Hides the detail panel each time the page returns to the foreground, so a stale
        // study-centre card is not left open.
        whetherToShowDetailInfo(false);


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The switch tells the two bound views apart by R.id.poi_call and R.id.llBack.
     */
    @OnClick({2131559496, 2131558936})
    public void backClick(View v) {
        switch (v.getId()) {
            case R.id.poi_call:                 //电话或者在线客服咨询
                // Any tap on the call button hides the unread badge, whether it dials or opens
                // chat.
                unread_msg_num.setVisibility(View.GONE);
                // The tag holds the phone number set by setCloudItemDisplayContent; a null or
                // empty tag, for example "", falls back to online support chat.
                if (poiCall.getTag() == null || poiCall.getTag().toString().isEmpty()) {
                    mStartSobotChat();           //没有电话，在线客服咨询
                } else {
                    systemUtil.call(this, poiCall.getTag().toString());
                }
                break;
            case R.id.llBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void showProgressDialog() {
        // The dialog is built once and reused; each call resets its style and message and shows it
        // again.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 启动在线客服咨询
     */
    private void mStartSobotChat() {
        // mIsLogin returns true when the user is not logged in and already sends them to the login
        // page, so this body runs only for a logged-in user.
        if (!mIsLogin()) {
            user = User.getInstance();
            //给sobot设置一些信息
            sobotModule.startConfigureMethod(this.user, "", "", "", "");
            if (receiver == null) {
                receiver = new MyReceiver();
            }
            IntentFilter filter = new IntentFilter();
            // The receiver listens for this action and shows the unread count it carries.
            filter.addAction("sobot_unreadCountBrocast");
            registerReceiver(receiver, filter);
        }

    }

    /**
     * 未登录时跳到登录界面并返回true
     */
    private boolean mIsLogin() {
        if (!User.hasLogin(context)) {//未登录就跳到登录界面
            ToastUtil.snakeBarToast(context, "请您先登录");
            skip(LoginActivity.class, false);
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no unread messages num stays empty, which clears any count left on the badge.
        String num = "";
        if (SobotApi.getUnreadMsg(getApplicationContext()) > 0) {
            num = SobotApi.getUnreadMsg(getApplicationContext()) + "";
        }

        unread_msg_num.setText(num);
    }

    /**
     * 搜索附近的培训机构（数据库中的学习中心数据）
     *
     * @param cloudResult
     * @param i
     */
    @Override
    public void onCloudSearched(CloudResult cloudResult, int i) {
        dissmissProgressDialog();
        // A null result or a total of zero shows the no-result message instead of touching the
        // map.
        if (cloudResult != null && cloudResult.getTotalCount() > 0) {
            Log.i(TAG, "onCloudSearched: 找到" + cloudResult.getTotalCount() + "条数据");
            ArrayList<CloudItem> mCloudItems = cloudResult.getClouds();
            for (int j = 0; j < mCloudItems.size(); j++) {
                Log.i(TAG, "onCloudSearched: " + mCloudItems.get(j).toString());
            }
            // The highlighted marker is reset before the overlay is replaced, because
            // resetlastmarker asks the current overlay for the marker's index.
            whetherToShowDetailInfo(false);
            if (mlastMarker != null) {
                resetlastmarker();
            }

            if (studyCenterCloudOverlay != null) {
                studyCenterCloudOverlay.removeFromMap();
            }
            // Builds one marker per cloud item, adds them and zooms the camera so they all fit,
            // replacing the zoom 14 view set earlier.
            studyCenterCloudOverlay = new MyCloudOverlay(this, aMap, mCloudItems);
            studyCenterCloudOverlay.addToMap();
            studyCenterCloudOverlay.zoomToSpan();

        } else {
            snakeBarToast("抱歉,暂无搜索结果");
        }
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {
    }

    private void resetlastmarker() {
        mlastMarker.hideInfoWindow();
        int index;
        // The marker's object shows which overlay it belongs to: a CloudItem is looked up in the
        // study-centre overlay, anything else in the student overlay.
        if (mlastMarker.getObject() instanceof CloudItem) {
            index = studyCenterCloudOverlay.getPoiIndex(mlastMarker);
        } else {
            index = studentOverlay.getPoiIndex(mlastMarker);
        }
        // Indexes below 10 get back their numbered icon, so index 3 on a CloudItem marker uses
        // studyCenterMarkers[3]; index 12 gets marker_other_highlight instead.
        if (index < 10) {
            if (mlastMarker.getObject() instanceof CloudItem) {
                mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), Markers.studyCenterMarkers[index])));
            } else {
                mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), Markers.studentMarkers[index])));
            }
        } else {
            mlastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker_other_highlight)));
        }
        mlastMarker = null;
    }

    /**
     * 增加了 人的覆盖物的点击事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without an object, such as the centre marker from drawCenterAndSearchArea, are
        // treated like a tap on empty map.
        Object markObj = marker.getObject();
        if (markObj != null) {
            // Any exception from resetting the previous marker is swallowed, so the new marker is
            // still handled.
            try {
                if (mlastMarker == null) {
                    mlastMarker = marker;
                } else {
                    //将之前被点击的marker置为原来的状态
                    resetlastmarker();
                    mlastMarker = marker;
                }

            } catch (Exception e) {
            }
            // Study-centre markers fill and show the bottom panel; student markers hide the panel
            // and open their own info window instead.
            if (markObj instanceof CloudItem) {
                whetherToShowDetailInfo(true);//增加了 人的覆盖物的点击事件
                CloudItem mCurrentCloud = (CloudItem) markObj;
                setCloudItemDisplayContent(mCurrentCloud);                      //对详细信息控件赋值
            } else if (markObj instanceof NearbyInfo) {                      //周近学员覆盖物
                whetherToShowDetailInfo(false);//增加了 人的覆盖物的点击事件
                marker.showInfoWindow();
                currentStudentMarker = marker;
            }
            // The clicked marker gets the pressed icon until resetlastmarker restores it.
            Marker detailMarker = marker;               //高亮被点击的marker
            detailMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.poi_marker_pressed)));
        } else {
            whetherToShowDetailInfo(false);
            if (mlastMarker != null) {
                resetlastmarker();
            }
        }
        // Returning true consumes the click, so the map does not run its default marker handling.
        return true;
    }

    /**
     * 点击地图时隐藏详细信息和弹框
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on bare map closes the panel, restores the highlighted marker and hides any open
        // student window.
        lpTarget = null;
        whetherToShowDetailInfo(false);
        if (mlastMarker != null) {
            resetlastmarker();
        }
        //点击人的弹框消失
        if (currentStudentMarker != null) {
            currentStudentMarker.hideInfoWindow();
        }
    }

    //判断是否显示详细信息控件
    private void whetherToShowDetailInfo(boolean isToShow) {
        if (isToShow) {
            poi_detail.setVisibility(View.VISIBLE);
        } else {
            poi_detail.setVisibility(View.GONE);
        }
    }

    /**
     * 显示培训机构的详细信息
     */
    private void setCloudItemDisplayContent(CloudItem mCurrentCloud) {
        poi_name.setText(mCurrentCloud.getTitle());
        poi_address.setText(mCurrentCloud.getSnippet());
        // The telephone custom field becomes the call button's tag; when it is missing, backClick
        // opens support chat.
        poiCall.setTag(mCurrentCloud.getCustomfield().get("telephone"));
    }

    /**
     * getInfoWindow returns the whole window view, so getInfoContents is never used for the
     * markers' info windows.
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        // 这个方法的返回值，会覆盖默认的信息窗体，相当于自定义了整个信息窗体。不再给该Marker设置的信息窗体点击事件不会有回调，也不会有渲染机制
        @Override
        public View getInfoWindow(final Marker marker) {
            View view = getLayoutInflater().inflate(R.layout.nearby_student_custom_info_contents,
                    null);
            render(marker, view);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            //这个方法的返回值，会显示在默认的信息窗体上，相当于定制了标题、描述部分的内容，但还是使用默认定制的背景和箭头
            return null;
        }
    };

    public void render(Marker marker, View view) {
        TextView test = ((TextView) view.findViewById(R.id.test));
        View icon = view.findViewById(R.id.icon);
        View llDistance = view.findViewById(R.id.ll_distance);
        TextView tvDistanceFromMe = ((TextView) view.findViewById(R.id.tv_distance_from_me));

        // Student markers keep the user id in their snippet; for the current user's own marker the
        // contact icon and distance are hidden and it is labelled as self.
        if (User.getInstance().getId().equals(marker.getSnippet())) {               //用户ID存放在snippet属性中
            icon.setVisibility(View.GONE);
            llDistance.setVisibility(View.GONE);
            test.setText("我自己");
        } else {
            icon.setVisibility(View.VISIBLE);
            test.setText(Html.fromHtml("<u>" + "联系Ta" + "</u>"));
            // Other markers are expected to carry a NearbyInfo, whose distance is shown in metres,
            // for example 850 becomes "850m".
            NearbyInfo nearbyInfo = (NearbyInfo) marker.getObject();
            tvDistanceFromMe.setText(nearbyInfo.getDistance()+"m");
        }
    }

    @Override
    public void onUserInfoCleared(int i) {
    }

    /**
     * 获取到附近搜索结果，驾车距离
     *
     * @param nearbySearchResult
     * @param resultCode         搜索的结果状态码
     */
    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        // Only the success code is processed; any other code logs the code and shows a
        // search-error message.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            nearbyStudentInfoList = nearbySearchResult.getNearbyInfoList();
            if (nearbySearchResult == null || nearbyStudentInfoList == null || nearbyStudentInfoList.size() <= 0) {
                KLog.i("周边搜索结果为空");
                snakeBarToast("无搜索结果");
                return;
            }
            // The first entry is only logged; all entries go to the overlay.
            NearbyInfo nearbyInfo = nearbyStudentInfoList.get(0);
            KLog.i("周边搜索结果为size " + nearbyStudentInfoList.size() + nearbyInfo.getUserID() +
                    "  " + nearbyInfo.getDistance() + "  " + nearbyInfo.getDrivingDistance()
                    + "  " + nearbyInfo.getTimeStamp() +
                    "  " + nearbyInfo.getPoint().toString());

            // Only the first non-empty result is drawn; searchedTime then stops later results from
            // redrawing the student overlay.
            if (searchedTime < 1) {
                drawNearbyStudentView();            //绘制覆盖物
                searchedTime++;
            }

        } else {
            KLog.i("周边搜索出现异常，异常码为：" + resultCode);
            snakeBarToast("搜索异常");
        }
    }

    /**
     * 画出附近用户的覆盖物
     */
    private void drawNearbyStudentView() {
        // Same order as for study centres: close the panel and reset the highlighted marker before
        // the old student overlay is removed.
        whetherToShowDetailInfo(false);
        if (mlastMarker != null) {
            resetlastmarker();
        }
        if (studentOverlay != null) {
            studentOverlay.removeFromMap();
        }
        studentOverlay = new MyPoiOverlay(this, aMap, nearbyStudentInfoList);
        studentOverlay.addToMap();
        studentOverlay.zoomToSpan();
    }

    @Override
    public void onNearbyInfoUploaded(int code) {
    }

    /**
     * 与人开启会话系统
     *
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (RongIM.getInstance() != null) {
            Log.i(TAG, "onInfoWindowClick: 被点击的id:" + marker.getSnippet());
            // Tapping the window on one's own marker does nothing; otherwise a private chat opens
            // with the id from the snippet, titled with that id.
            if (!User.getInstance().getId().equals(marker.getSnippet())) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(NearbyStudyCenterAndStudentActivityByCZ.this,
                            marker.getSnippet(), "附近学员" + marker.getSnippet());
                    marker.hideInfoWindow();
                }
            }
        }
    }


    /**
     * 内置广播接收类，用于显示未读信息条数
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0 when the broadcast has no count, and the badge is still made visible
            // showing 0.
            int noreadcount = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noreadcount + "");
            LogUtils.i("新消息内容:" + content);
        }
    }
}
