/*
 * A plain holder with no logic; Gson reads and writes its three private fields by name, so
 * renaming a field changes the stored JSON and older saved entries lose that value.
 */
package com.dorredor.radio.musicplayer.models;

/**
 * One saved search: the query, its category ("genre", "artist", "country" or "language") and the
 * directory address it was sent to. Stored as JSON by Gson.
 */
public class Model_Recent_Search {

    private String name;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
