/*
 * A request whose method is the lowercase string "get".
 */
package com.baijiahulian.downloader.request;

public class GetRequest extends RequestBase<GetRequest> {

    public GetRequest(String url) {
        super(url);
        method = HTTP_GET;
    }

    private static final String HTTP_GET = "get";

}
