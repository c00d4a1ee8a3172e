/*
 * Serializable value holding a title, a stream URL and an optional user agent; toString returns
 * the title, which is the text the switch list shows.
 */
package com.zenteria.android.tvonpc.model;

import java.io.Serializable;

public class StreamEntry implements Serializable {
    private String title;
    private String url;
    private String userAgent;


    public StreamEntry(String title, String url, String userAgent) {
        this.title = title;
        this.url = url;
        this.userAgent = userAgent;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        return title;
    }
}
