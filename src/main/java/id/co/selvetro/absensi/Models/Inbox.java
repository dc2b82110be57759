/*
 * Holds one inbox entry as three strings (title, notif and tanggal) and makes it Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and CREATOR
 * rebuilds instances when they are unparceled.
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Inbox implements Parcelable {
    private String title;
    private String notif;
    private String tanggal;


    /**
     * Reads title, notif and tanggal in writeToParcel's order. Unlike Driver's, this constructor
     * is public.
     */
    public Inbox(Parcel in) {
        title = in.readString();
        notif = in.readString();
        tanggal = in.readString();
    }

    /**
     * Required by Parcelable. It delegates to the Parcel constructor and sizes arrays for typed
     * array reads.
     */
    public static final Creator<Inbox> CREATOR = new Creator<Inbox>() {
        @Override
        public Inbox createFromParcel(Parcel in) {
            return new Inbox(in);
        }

        @Override
        public Inbox[] newArray(int size) {
            return new Inbox[size];
        }
    };

    public Inbox(String title, String notif, String tanggal){
        this.title = title;
        this.notif = notif;
        this.tanggal = tanggal;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getNotif() {
        return notif;
    }
    public void setNotif(String notif) {
        this.notif = notif;
    }
    public String getTanggal() {
        return tanggal;
    }
    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(notif);
        dest.writeString(tanggal);
    }
}
