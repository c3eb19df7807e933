/*
 * Holds an album's numeric id and title, set only by the constructor and read through two getters.
 */
package com.dorredor.radio.musicplayer;

public class AlbumDetails {
    private int album_id;
    private String album_title;

    public int getAlbum_id() {
        return album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public AlbumDetails(int album_id, String album_title) {
        this.album_id = album_id;
        this.album_title = album_title;
    }
}
