/*
 * Holds one station's details as plain fields set one at a time through setters. Identity rests on
 * station_id alone: equals and hashCode both use it, with null equal to null, so lists and sets
 * treat two copies with the same id as one station whatever their other fields. For example, a
 * favourite loaded from JSON matches the same station in a freshly fetched list.
 */
package com.dorredor.radio.musicplayer.models;

/**
 * One directory station. Field names follow the accessor names, since favourites are stored as
 * JSON by Gson. Two stations are equal when their station ids are.
 */
public class Model_Stations {

    private String station_name;
    private String genre_name;
    private String bit_rate;
    private String station_id;
    private String streaming_url;
    private String current_song;
    private String image_path;
    // "nothing" until an album-art lookup answers for this station.
    private String image_url = "nothing";
    private boolean is_favourite;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }

    public void setBit_rate(String bit_rate) {
        this.bit_rate = bit_rate;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getStreaming_url() {
        return streaming_url;
    }

    public void setStreaming_url(String streaming_url) {
        this.streaming_url = streaming_url;
    }

    public String getCurrent_song() {
        return current_song;
    }

    public void setCurrent_song(String current_song) {
        this.current_song = current_song;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof Model_Stations)) return false;
        Model_Stations other = (Model_Stations) o;
        // Null is handled on both sides: two stations without an id are equal, and one with an id
        // never equals one without.
        return station_id == null ? other.station_id == null : station_id.equals(other.station_id);
    }

    @Override
    public int hashCode() {
        // Null maps to 0, matching equals, so equal stations always hash alike and can be found in
        // hash sets and maps.
        return station_id == null ? 0 : station_id.hashCode();
    }
}
