/*
 * Wraps the address HTTP requests for the current user: add, update, delete, set default and list,
 * plus a local pick of the default address from a list. Each request is built with
 * DataRequester.Builder and carries a token from MD5Encoder and, where needed, the user id from
 * the User singleton. The JSON "result" code, or the parsed list, is handed to a CacheManager
 * observer. The stored Context is used only for toasts. getDefaultAddress chains onto
 * getAddressList, so it costs one list request and answers the caller only after that list
 * arrives.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.bean.AddressBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageNetMaster {
    private static final String TAG = "AddressManageNetMaster";
    /**
     * Used only as the context for ToastUtil messages in the callbacks below.
     */
    private Context mContext;

    public AddressManageNetMaster(Context context) {
        mContext = context;
    }

    /**
     * 从地址列表中获取默认的地址
     *
     * @return 可以为空
     */
    public AddressBean getDefaultAddressBean(List<AddressBean> addressBeanList) {
        // Null or empty input yields null rather than an exception.
        if (addressBeanList == null || addressBeanList.size() == 0) {
            return null;
        }
        // A single address is returned even when its u_default is not 1, so a one-item list always
        // produces a result here.
        if (addressBeanList.size() == 1) {
            return addressBeanList.get(0);
        } else {
            // With several addresses the first whose u_default equals 1 wins; e.g. flags [0,1,1]
            // return the second item, while [0,0] fall through to null.
            for (AddressBean addressBean : addressBeanList) {
                if (addressBean.u_default == 1) {
                    return addressBean;
                }
            }
        }
        return null;
    }

    /**
     * 添加地址
     */
    public void add(AddressBean addressBean, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Creates an address for the logged-in user; u_default is sent as its decimal text, e.g. 1
        // becomes "1", and the other fields go out as the bean holds them.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.URL_ADDRESS_ADD)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .addParams("uname", addressBean.u_name)
                .addParams("uphone", addressBean.u_phone)
                .addParams("uarea", addressBean.u_area)
                .addParams("uaddress", addressBean.u_address)
                .addParams("udefault", addressBean.u_default + "")
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e("添加地址返回的json" + jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            // Starts at 0 but is always overwritten by getInt before use, since a
                            // parse failure skips straight to the catch.
                            int result_code = 0;
                            try {
                                result_code = new JSONObject(jsonString).getInt("result");
                                // The observer gets the raw server code before any toast, so
                                // callers can act on non-zero codes themselves; only 0 is shown as
                                // success.
                                if (resultObserver != null) {
                                    resultObserver.result(result_code);
                                }

                                if (result_code == 0) {
                                    ToastUtil.showLong(mContext, "添加地址成功");
                                } else {
                                    ToastUtil.showLong(mContext, "添加地址失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                                ToastUtil.showLong(mContext, "添加地址异常");
                            }
                        } else {
                            ToastUtil.showLong(mContext, "添加地址失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showLong(mContext, "添加地址失败");
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }

    /**
     * 更新地址
     */
    public void update(AddressBean addressBean, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Unlike add, this sends the address's own a_id as "id" and no user id, so the bean must
        // already carry the id the server gave it.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.URL_ADDRESS_EDIT)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("id", addressBean.a_id + "")
                .addParams("uname", addressBean.u_name)
                .addParams("uphone", addressBean.u_phone)
                .addParams("uarea", addressBean.u_area)
                .addParams("uaddress", addressBean.u_address)
                .addParams("udefault", addressBean.u_default + "")
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e("更新地址返回的json" + jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            int result_code = 0;
                            try {
                                // Same handling as add: the code reaches the observer first, then
                                // 0 toasts success and any other code toasts failure.
                                result_code = new JSONObject(jsonString).getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result_code);
                                }

                                if (result_code == 0) {
                                    ToastUtil.showLong(mContext, "更新地址成功");
                                } else {
                                    ToastUtil.showLong(mContext, "更新地址失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                                ToastUtil.showLong(mContext, "更新地址异常");
                            }
                        } else {
                            ToastUtil.showLong(mContext, "更新地址失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showLong(mContext, "更新地址失败");
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }


    /**
     * 删除地址
     */
    public void delete(String addressBeanID, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Deletion is a GET keyed only by the address id and shows no toasts, so the caller must
        // interpret the code passed to the observer.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.URL_ADDRESS_DELETE)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("id", addressBeanID)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e("删除地址返回的json" + jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            int result_code = 0;
                            try {
                                // Any integer, including non-zero failure codes, is passed through
                                // as a normal result.
                                result_code = new JSONObject(jsonString).getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result_code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }

    /**
     * 设置默认地址
     */
    public void setDefault(String addressId, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Marks one address as default for the current user; both uid and the address id are sent,
        // and the server code is passed through without toasts.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.URL_ADDRESS_SET_DEFAULT)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .addParams("id", addressId)
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e("设置默认地址返回的json" + jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            int result_code = 0;
                            try {
                                result_code = new JSONObject(jsonString).getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result_code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }

    /**
     * 获取地址列表
     */
    public void getAddressList(final CacheManager.ResultObserver<AddressBean> resultObserver) {
        // Fetches every address of the current user with a GET carrying the token and uid.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.URL_ADDRESS_LIST)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.e("获取收货地址返回的json" + jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                int result_code = jsonObject.getInt("result");
                                // Only code 0 parses "data"; any other code shows a toast and
                                // leaves the observer uncalled, so a caller such as
                                // getDefaultAddress gets no callback in that case.
                                if (result_code == 0) {
                                    // fastjson maps the "data" array text to a list of AddressBean
                                    // objects.
                                    List<AddressBean> data = JSON.parseArray(jsonObject.getString("data"), AddressBean.class);
                                    if (resultObserver != null) {
                                        resultObserver.result(data);
                                    }
                                } else {
                                    ToastUtil.showLong(mContext, "获取收货地址失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                                ToastUtil.showLong(mContext, "获取收货地址异常");
                            }
                        } else {
                            ToastUtil.showLong(mContext, "获取收货地址失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showLong(mContext, "获取收货地址失败");
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }


    /**
     * 获取默认地址，默认地址必须是设置了默认。
     *
     * @param resultObserver Integer是地址总数，AddressBean默认地址
     */
    public void getDefaultAddress(final CacheManager.SingleBeanResultObserver<Pair<Integer, AddressBean>> resultObserver) {
        // Reuses the list request and scans the result locally, so the count and the default
        // address come from the same response.
        getAddressList(new CacheManager.ResultObserver<AddressBean>() {
            @Override
            public void result(List<AddressBean> list) {
                // A null or empty list reports (0, null) and returns before the scan.
                if ((list == null || list.size() == 0) && resultObserver != null) {
                    resultObserver.result(new Pair<Integer, AddressBean>(0, null));
                    return;
                }
                boolean hasDefultAddress = false;
                // The first address with u_default 1 is reported with the list size; e.g. three
                // addresses with the second flagged give (3, second address).
                for (AddressBean addressBean : list) {
                    if (addressBean.u_default == 1) {
                        if (resultObserver != null) {
                            resultObserver.result(new Pair<Integer, AddressBean>(list.size(), addressBean));
                            // The flag is set only after a report, which stops the fallback below
                            // from sending a second result.
                            hasDefultAddress = true;
                        }
                        break;
                    }
                }
                // No flagged address: report the count with a null address, e.g. (3, null); unlike
                // getDefaultAddressBean, a single unflagged address is not treated as default
                // here.
                if (resultObserver != null && !hasDefultAddress) {
                    resultObserver.result(new Pair<Integer, AddressBean>(list.size(), null));
                }
            }

            @Override
            public void error() {
                // List request failures are forwarded to the caller unchanged.
                if (resultObserver != null) {
                    resultObserver.error();
                }
            }
        });
    }
}
