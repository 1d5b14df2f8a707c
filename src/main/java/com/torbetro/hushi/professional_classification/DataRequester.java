/*
 * Sends HTTP requests through one shared client. A caller fills a Builder with method, URL and
 * params, and create() installs that Builder on the process-wide instance. requestData then sends
 * what the Builder describes. It either passes the raw response to a plain callback or unwraps a
 * {result, data} JSON envelope into a bean for a CacheManager observer. Since each create() swaps
 * the Builder, a request's create() and requestData belong together.
 */
package com.torbetro.hushi.professional_classification;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.util.CacheManager;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRequester {

    private final HttpUtils_2 httpUtils;
    private Builder builder;

    {
        httpUtils = new HttpUtils_2(1000 * 10);
        // sHttpCache is static, so switching it off for GET and POST and clearing it affects every
        // HttpUtils_2 client, not just this one.
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        HttpUtils_2.sHttpCache.clear();
    }

    private DataRequester() {
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    private static DataRequester mInstance;

    /**
     * The instance is built once under the class lock, but the Builder is replaced on every call,
     * so the latest create() decides what the next requestData sends.
     */
    private static DataRequester getInstance(Builder builder) {
        if (mInstance == null) {
            synchronized (DataRequester.class) {
                if (mInstance == null) {
                    mInstance = new DataRequester();
                }
            }
        }
        mInstance.setBuilder(builder);
        return mInstance;
    }

    /**
     * Hands the installed Builder's method, URL and params to the client unchanged; the callback
     * gets the raw response with no envelope handling.
     */
    public <T> void requestData(final RequestCallBack<T> callBack) {
        this.httpUtils.send(this.builder.method, this.builder.url, this.builder.params, callBack);
    }

    /**
     * Expects a JSON body with "data" and "result"; only result 0 is parsed and delivered, and any
     * other code reaches error.
     */
    public <T> void requestData(final CacheManager.SingleBeanResultObserver<T> resultObserver) {
        this.httpUtils.send(this.builder.method, this.builder.url, this.builder.params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                KLog.json(responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Both keys are read before the code is checked, so a body lacking either
                    // throws and ends in error. Example: {"result":0,"data":{...}} yields a bean,
                    // while {"result":2,"data":""} calls error.
                    String data = jsonObject.getString("data");
                    int resultCode = jsonObject.getInt("result");
                    if (resultCode == 0) {
                        // T comes from the generic superclass of the observer's runtime class, so
                        // the observer has to be declared as a subclass naming a concrete type
                        // argument.
                        Type type = ((ParameterizedType) resultObserver.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        Class<T> clazz = (Class<T>) type;
                        T bean = JSON.parseObject(data, clazz);
                        if (resultObserver != null) {
                            resultObserver.result(bean);
                        }
                    } else if (resultObserver != null) {
                        resultObserver.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (resultObserver != null) {
                        resultObserver.error();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (resultObserver != null) {
                    resultObserver.error();
                }
            }
        });
    }

    /**
     * Starts as a GET with empty params and a null URL; build() and create() check nothing, so the
     * URL has to be set before sending.
     */
    public static class Builder {
        HttpRequest.HttpMethod method;
        RequestParams params;
        String url;

        public Builder() {
            this.method = HttpRequest.HttpMethod.GET;
            this.params = new RequestParams();
        }

        public Builder method(HttpRequest.HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Placement follows the method set when this is called: POST goes to the body, GET and
         * anything else to the query string. So call method() first; new
         * Builder().addParams("a","1").method(POST) leaves a in the query.
         */
        public Builder addParams(String key, String value) {
            Log.d(this.url, "addParams: " + "key = " + key + ", value = " + value);
            if (method == HttpRequest.HttpMethod.GET) {
                this.params.addQueryStringParameter(key, value);
            } else if (method == HttpRequest.HttpMethod.POST) {
                this.params.addBodyParameter(key, value);
            } else {
                this.params.addQueryStringParameter(key, value);
            }

            return this;
        }

        /**
         * Discards any pairs added earlier with addParams.
         */
        public Builder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder build() {
            return this;
        }

        public DataRequester create() {
            return DataRequester.getInstance(this);
        }
    }
}
