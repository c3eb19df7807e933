/*
 * Immutable holder for one song's id, title, artist, duration text and album id, set once by the
 * constructor and read through getters.
 */
package com.dorredor.radio.musicplayer.fragments;

public class SongDetails {

    private long song_id;
    private String title;
    private String artist_name;
    private String songDur;
    /**
     * Boxed, unlike song_id, so it may hold null.
     */
    private Long album_id;



    public Long getAlbum_id() {
        return album_id;
    }

    public String getSongDur() {
        return songDur;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public long getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public SongDetails(long song_id, String title, String artist_name, String songDur, Long album_id) {
        this.song_id = song_id;
        this.title = title;
        this.artist_name = artist_name;
        this.songDur = songDur;
        this.album_id = album_id;
    }
}
