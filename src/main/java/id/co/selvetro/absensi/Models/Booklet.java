/*
 * Parcelable value holder for one booklet: a title, a description and a link URL, each with a
 * getter and setter. writeToParcel and the Parcel constructor move the three strings in the same
 * order, which lets CREATOR rebuild a Booklet on the receiving side.
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Booklet implements Parcelable {
    private String title, deskripsi, link_url;

    /**
     * The reads must follow writeToParcel's order exactly (title, deskripsi, link_url); a change
     * to one side needs the same change on the other.
     */
    public Booklet(Parcel in) {
        this.title = in.readString();
        this.deskripsi = in.readString();
        this.link_url = in.readString();
    }

    public static final Creator<Booklet> CREATOR = new Creator<Booklet>() {
        @Override
        public Booklet createFromParcel(Parcel in) {
            return new Booklet(in);
        }

        @Override
        public Booklet[] newArray(int size) {
            return new Booklet[size];
        }
    };

    public Booklet(String title, String deskripsi, String link_url) {
        this.title = title;
        this.deskripsi = deskripsi;
        this.link_url = link_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setLink_url(String link_url) { this.link_url = link_url; }

    public String getLink_url() { return link_url; }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(deskripsi);
        dest.writeString(link_url);
    }
}
