/*
 * Plain holder for one video row, with title (Judul), image, duration and video id kept as strings
 * in public fields with matching getters and setters. FavoriteFragment fills these from database
 * Items and passes a list of them to RecyclerViewAdapter.
 */
package com.dorrorio.songjayaraya;

public class DataAdapter {

    public String Duration;
    public String Image;
    public String Judul;
    public String IdVideo;

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getJudul() {
        return Judul;
    }

    public void setJudul(String judul) {
        this.Judul = judul;
    }

    public String getIdVideo() {
        return IdVideo;
    }

    public void setIdVideo(String idVideo) {
        this.IdVideo = idVideo;
    }
}
