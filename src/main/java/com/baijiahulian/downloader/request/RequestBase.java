/*
 * Base for downloader requests, holding the URL, a method string that subclasses set, and a header
 * set that is never null. T is the concrete request type.
 */
package com.baijiahulian.downloader.request;

public class RequestBase<T extends RequestBase> {

    protected HttpHeaders headers = new HttpHeaders();
    protected String url;

    protected String method;

    public RequestBase(String url) {

        this.url = url;

    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

}
