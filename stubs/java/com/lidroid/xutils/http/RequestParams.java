/**
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: request parameters.
 * Query-string parameters go on the URL; body parameters are sent form-encoded, or as
 * multipart/form-data when a file was added. Everything is encoded as UTF-8.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private static final String UTF_8 = "UTF-8";

    private final List<NameValuePair> mQueryParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> mBodyParams = new ArrayList<NameValuePair>();
    private final List<FilePart> mFileParams = new ArrayList<FilePart>();

    public void addQueryStringParameter(String name, String value) {
        mQueryParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        mBodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(NameValuePair nameValuePair) {
        mBodyParams.add(nameValuePair);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        mFileParams.add(new FilePart(name, file, mimeType));
    }

    /** The url with the query-string parameters appended. */
    public String buildUrl(String url) {
        if (mQueryParams.isEmpty()) {
            return url;
        }
        String query = encode(mQueryParams);
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    /** Writes the body parameters (and files) to the connection as its request body. */
    public void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (mFileParams.isEmpty()) {
            byte[] body = encode(mBodyParams).getBytes(UTF_8);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return;
        }
        String boundary = "----RequestParams" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(8192);
        OutputStream out = new BufferedOutputStream(conn.getOutputStream());
        try {
            for (NameValuePair pair : mBodyParams) {
                writeText(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + valueOf(pair.getValue()) + "\r\n");
            }
            for (FilePart part : mFileParams) {
                writeText(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                        + part.file.getName() + "\"\r\n"
                        + "Content-Type: " + (part.mimeType == null ? "application/octet-stream" : part.mimeType)
                        + "\r\n\r\n");
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                writeText(out, "\r\n");
            }
            writeText(out, "--" + boundary + "--\r\n");
        } finally {
            out.close();
        }
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF_8));
    }

    private static String encode(List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), UTF_8))
                        .append('=')
                        .append(URLEncoder.encode(valueOf(pair.getValue()), UTF_8));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static class FilePart {
        final String name;
        final File file;
        final String mimeType;

        FilePart(String name, File file, String mimeType) {
            this.name = name;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
