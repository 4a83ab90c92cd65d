package com.dorrorio.songjayaraya;

/**
 * One saved favourite, as DatabaseHandler reads and writes it. The fields are DataAdapter's.
 */
public class Item extends DataAdapter {

    public Item() {
    }

    public Item(String judul, String image, String duration, String idVideo) {
        setJudul(judul);
        setImage(image);
        setDuration(duration);
        setIdVideo(idVideo);
    }
}
