/*
 * Parcelable song record holding ids, title, artist and a duration string so it can be passed
 * between Android components.
 */
package com.dorredor.radio.musicplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class ListData implements Parcelable {
    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ListData> CREATOR= new Parcelable.Creator<ListData>() {
        @Override
        public ListData createFromParcel(Parcel parcel) {
            return new ListData(parcel);
        }

        @Override
        public ListData[] newArray(int i) {
            return new ListData[i];
        }
    };

    private long song_id;
    private long album_id;
    private String artist_name;
    private String title;
    /**
     * Builds instances the same way as CREATOR.
     */
    public static final Parcelable.Creator<ListData> CREATER= new Parcelable.Creator<ListData>() {
        @Override
        public ListData createFromParcel(Parcel parcel) {
            return new ListData(parcel);
        }

        @Override
        public ListData[] newArray(int i) {
            return new ListData[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes song_id, album_id, title, artist_name, songDur; the Parcel constructor must read in
     * exactly this order, or fields shift into each other.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(song_id);
        parcel.writeLong(album_id);
        parcel.writeString(title);
        parcel.writeString(artist_name);
        parcel.writeString(songDur);
    }
    protected ListData(Parcel in) {
        song_id = in.readLong();
        album_id = in.readLong();
        title = in.readString();
        artist_name = in.readString();
        songDur=in.readString();


    }
    /**
     * Overloaded with setAlbum_id(Long); the boxed one unboxes into the long field and throws on
     * null.
     */
    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public String getSongDur() {
        return songDur;
    }

    public void setSongDur(String songDur) {
        this.songDur = songDur;
    }

    private String songDur;
    public long getSong_id() {
        return song_id;
    }

    public void setSong_id(long song_id) {
        this.song_id = song_id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    /**
     * Returns the long field boxed as Long, never null.
     */
    public Long getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(Long album_id) {
        this.album_id = album_id;
    }



}
