/*
 * Fetches a video's play info and its section list from the VOD service, picking test, beta or
 * production endpoints by an index into three parallel host arrays. Section lists need a player
 * token, so loadSectionList first goes through requestToken, which caches the token until cancel,
 * and then posts the playlist request synchronously from inside the token callback. loadVideoInfo
 * takes its token from the caller instead. Responses are parsed with a Gson whose CDNInfo adapter
 * swaps encrypted URLs for decrypted ones, and most outcomes are delivered through
 * BackgroundRunner.
 */
package com.baijiahulian.player.playerview;

import android.util.Log;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoData;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.util.BackgroundRunner;
import com.baijiahulian.player.util.UrlCrypto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责请求视频基础信息，目录结构等信息
 */

public class PlayerInfoLoader {
    /**
     * 视频播放信息，依次为测试、预发布、正式环境
     */
    private final String[] playUrlHosts = {
            "http://test-api.vod-platform.example/vod/video/getPlayUrl",
            "http://beta-api.vod-platform.example/vod/video/getPlayUrl",
            "http://api.vod-platform.example/vod/video/getPlayUrl"
    };
    /**
     * 播放目录
     */
    private final String[] playListHosts = {
            "http://test-api.vod-platform.example/vod/video/getPlayList",
            "http://beta-api.vod-platform.example/vod/video/getPlayList",
            "http://api.vod-platform.example/vod/video/getPlayList"
    };

    /**
     * 播放token
     */
    private final String[] playerTokenHosts = {
            "http://test-api.vod-platform.example/appapi/video/getPlayerToken",
            "http://beta-api.vod-platform.example/appapi/video/getPlayerToken",
            "http://api.vod-platform.example/appapi/video/getPlayerToken"
    };

    /**
     * Cached after the first successful token response and reused by every later requestToken
     * call, whatever index that call passes, until cancel sets it back to null.
     */
    private String playerToken;

    /**
     * Carries the CDNInfo adapter, so any CDNInfo that this instance parses goes through
     * CdnInfoDeserializer.
     */
    private Gson gson;
    private long partnerId;
    private String uuid;

    /**
     * Every call is started with this loader as its tag, and cancel uses that tag to find them.
     */
    private BJNetRequestManager requestManager = null;

    /**
     * Builds one client, request manager and Gson for the loader's lifetime; partnerId and uuid
     * are fixed here and go into every token request.
     */
    public PlayerInfoLoader(long partnerId, String uuid) {
        BJNetworkClient client = new BJNetworkClient.Builder()
                .setEnableLog(false)
                .build();
        requestManager = new BJNetRequestManager(client);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CDNInfo.class, new CdnInfoDeserializer());
        gson = builder.create();
        this.partnerId = partnerId;
        this.uuid = uuid;
    }

    /**
     * Clearing playerToken forces the next requestToken to go to the network again.
     */
    public void cancel() {
        requestManager.cancelCalls(this);
        playerToken = null;
    }

    /**
     * Yields a player token for the given environment index. With a cached token, the callback
     * runs from the task's onFinished hook and run does nothing. Otherwise the token endpoint at
     * playerTokenHosts[index] is posted form-encoded, and an index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException to the caller before any callback.
     */
    void requestToken(final int index, final LoadCallback<String> callback) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("partner_id", String.valueOf(partnerId));
        // String.valueOf turns a null uuid into the text "null" rather than leaving the field out.
        postParams.put("uuid", String.valueOf(uuid));
        // The form params built above are used only on the network path.
        if (playerToken != null) {
            BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
                @Override
                public void run() {

                }

                @Override
                public void onFinished() {
                    callback.onSuccess(playerToken);
                }
            });
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "android/videoplayer(1.1.0)");
            BJRequestBody requestBody = BJRequestBody.createWithFormEncode(postParams);
            requestManager.newPostCall(playerTokenHosts[index], requestBody, headers).executeAsync(this, new BJNetCallback() {
                @Override
                public void onFailure(HttpException error) {
                    callback.onFailure(error);
                }

                @Override
                public void onResponse(BJResponse response) {
                    try {
                        if (response.isSuccessful()) {
                            String responseData = response.getResponseString();
                            JsonParser parser = new JsonParser();
                            // Expects a JSON object with an integer code, a data object holding
                            // token on success, and msg otherwise; a missing field or a wrong
                            // shape throws into the catch below.
                            JsonObject resp = parser.parse(responseData).getAsJsonObject();
                            int code = resp.get("code").getAsInt();
                            // Code 0 is the only success. The token is cached before the callback
                            // runs, so a requestToken issued from inside the callback finds it;
                            // this callback is called directly, not through notifySuccess.
                            if (code == 0) {
                                JsonObject resObj = resp.get("data").getAsJsonObject();
                                String token = resObj.get("token").getAsString();
                                playerToken = token;
                                callback.onSuccess(token);
                            } else {
                                HttpException exception = new HttpException(code, resp.get("msg").getAsString());
                                callback.onFailure(exception);
                            }
                        } else {
                            HttpException exception = new HttpException(response);
                            callback.onFailure(exception);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HttpException exception = new HttpException(e);
                        callback.onFailure(exception);
                    }
                }
            });
        }
    }

    /**
     * request videoItem by vid
     *
     * @param vid      视频id
     * @param sid      子视频id，大于0时才会传给服务端
     * @param index    0: test, 1: beta, 2: 正式
     * @param callback 回调接口
     */
    public void loadVideoInfo(long vid, long sid, final int index, final String token, final LoadCallback<VideoItem> callback) {
        // Posts vid, client type, token and the optional sid to playUrlHosts[index], parses the
        // reply as VideoData and passes data.data on code 0. The token is used as given and is
        // never obtained through requestToken.
        final long startTime = System.currentTimeMillis();
        Map<String, String> postParams = new HashMap<>();
        postParams.put("vid", String.valueOf(vid));
        postParams.put("client_type", "android");
        //add playerToken
        postParams.put("token", String.valueOf(token));
        if (sid > 0) {
            postParams.put("sid", String.valueOf(sid));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "android/videoplayer(1.1.0)");
        BJRequestBody requestBody = BJRequestBody.createWithFormEncode(postParams);
        requestManager.newPostCall(playUrlHosts[index], requestBody, headers).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException error) {
                Log.e("onFailure", "code=" + error.getCode() + ", message=" + error.getMessage());
                BJFileLog.e(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo onFailure code=" + error.getCode() + ", message=" + error.getMessage());
                notifyFailure(callback, error);
            }

            @Override
            public void onResponse(BJResponse response) {
                // Elapsed time runs from before the request was built to the start of onResponse.
                Log.i("PlayerInfoLoader", "/vod/video/getPlayUrl cost time " + (System.currentTimeMillis() - startTime));
                BJFileLog.i(PlayerInfoLoader.class, "PlayerInfoLoader", "/vod/video/getPlayUrl cost time " + (System.currentTimeMillis() - startTime));
                try {
                    if (response.isSuccessful()) {
                        String responseData = response.getResponseString();
                        Log.d("PlayerInfoLoader", "load videoInfo response str=" + responseData);
                        BJFileLog.d(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo response str=" + responseData);
                        // An empty body makes Gson return null, so reading data.code throws and
                        // the catch reports the failure.
                        VideoData data = gson.fromJson(responseData, VideoData.class);
                        if (data.code == 0) {
                            notifySuccess(callback, data.data);
                        } else {
                            Log.w("PlayerInfoLoader", "load videoInfo resp code is=" + data.code);
                            BJFileLog.w(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo resp code is=" + data.code);
                            HttpException exception = new HttpException(data.code, data.msg);
                            notifyFailure(callback, exception);
                        }
                    } else {
                        HttpException exception = new HttpException(response);
                        notifyFailure(callback, exception);
                    }
                } catch (Exception e) {
                    HttpException exception = new HttpException(e);
                    callback.onFailure(exception);
                }
            }
        });
    }


    /**
     * request videoItem section list
     *
     * @param sid      子视频id
     * @param vid      视频id
     * @param index    环境下标
     * @param callback 成功or失败回调
     */
    public void loadSectionList(long sid, long vid, final int index, final LoadCallback<SectionListData.SectionList> callback) {
        // Two steps: get a token, cached or fetched, then fetch the playlist with it. A token
        // failure is forwarded through notifyFailure.
        requestToken(index, new LoadCallback<String>() {
            @Override
            public void onSuccess(String token) {
                fetchSections(token);
            }

            @Override
            public void onFailure(HttpException error) {
                notifyFailure(callback, error);
            }

            // Runs inside the token callback and uses executeSync, so the thread that delivers
            // that callback blocks until the playlist response arrives. Every exception, including
            // an out-of-range index, is caught and reported.
            public void fetchSections(String token) {
                try {
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("vid", String.valueOf(vid));
                    // Unlike loadVideoInfo, sid is always sent, even when it is 0 or negative.
                    postParams.put("sid", String.valueOf(sid));
                    postParams.put("token", token);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "android/videoplayer(1.1.0)");
                    BJRequestBody requestBody = BJRequestBody.createWithFormEncode(postParams);
                    BJResponse response = requestManager.newPostCall(playListHosts[index], requestBody, headers).executeSync(PlayerInfoLoader.this);
                    if (response.isSuccessful()) {
                        String responseData = response.getResponseString();
                        SectionListData data = gson.fromJson(responseData, SectionListData.class);
                        // A non-zero code carries the server's msg into the exception; code 0
                        // passes data.data on.
                        if (data.code != 0) {
                            HttpException exception = new HttpException(data.code, data.msg);
                            notifyFailure(callback, exception);
                        } else {
                            notifySuccess(callback, data.data);
                        }
                    } else {
                        HttpException exception = new HttpException(response);
                        notifyFailure(callback, exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpException exception = new HttpException(e);
                    notifyFailure(callback, exception);
                }
            }
        });
    }

    /**
     * util to notify failure callback through BackgroundRunner.
     */
    private static void notifyFailure(final LoadCallback callback, final HttpException error) {
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    /**
     * util to notify success callback through BackgroundRunner.
     */
    private static <T> void notifySuccess(final LoadCallback<T> callback, final T data) {
        BackgroundRunner.execute(new BackgroundRunner.BackgroundTask() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Receives the outcome of one load; the success payload is a token string, a VideoItem or a
     * SectionList, depending on the request.
     */
    public interface LoadCallback<T> {
        void onSuccess(T data);

        void onFailure(HttpException error);
    }

    /**
     * Rewrites a CDNInfo JSON object before binding it. When enc_url exists, any plain url is
     * dropped and url is set to UrlCrypto.decrypt(enc_url), so {url: a, enc_url: b} binds with url
     * equal to decrypt(b). The JsonObject passed in is modified in place.
     */
    private static class CdnInfoDeserializer implements JsonDeserializer<CDNInfo> {
        @Override
        public CDNInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeCdnInfo(json, typeOfT, context);
        }

        public CDNInfo deserializeCdnInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("enc_url")) {
                if (jsonObject.has("url")) {
                    jsonObject.remove("url");
                }
                String url = jsonObject.get("enc_url").getAsString();
                jsonObject.addProperty("url", UrlCrypto.decrypt(url));
            }
            // A plain Gson without the adapter does the binding; reusing the loader's gson would
            // call this deserializer again and recurse without end.
            Gson gson = new Gson();
            CDNInfo value = gson.fromJson((JsonElement) jsonObject, typeOfT);
            return value;
        }
    }

}
