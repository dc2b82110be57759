/*
 * Holds one driver row as nine strings and makes it Parcelable so it can be passed between Android
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR is the entry point Android uses to rebuild an instance
 * from a Parcel. DriverAdapter displays these fields and reads them when a row is tapped.
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Driver implements Parcelable {
    private String id;
    private String picid;
    private String fullname;
    private String nik;
    private String status;
    private String picname;
    private String pool;
    private String customer;
    private String gs;

    /**
     * The reads must follow writeToParcel's order exactly. Because every field is a String,
     * swapping two lines would not fail; it would quietly put values into the wrong fields.
     */
    protected Driver(Parcel in) {
        id = in.readString();
        picid = in.readString();
        fullname = in.readString();
        nik = in.readString();
        status = in.readString();
        picname = in.readString();
        pool = in.readString();
        customer = in.readString();
        gs = in.readString();
    }

    /**
     * Android looks up the field named CREATOR to unparcel this type. createFromParcel delegates
     * to the Parcel constructor, and newArray sizes arrays when a typed array is read.
     */
    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    /**
     * Stores the values as given, with no checks. A null is fine for parceling, because
     * writeString and readString carry null strings through.
     */
    public Driver(String id, String picid, String fullname, String nik, String status, String picname, String pool, String customer, String gs){
        this.id = id;
        this.picid = picid;
        this.fullname = fullname;
        this.nik = nik;
        this.status = status;
        this.picname = picname;
        this.pool = pool;
        this.customer = customer;
        this.gs = gs;

    }

    public String getId(){
        return id;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getPicid() {
        return picid;
    }
    public void setPicid(String picid) {
        this.picid = picid;
    }
    public String getFullname() {
        return fullname;
    }
    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
    public String getNik() {
        return nik;
    }
    public void setNik(String nik) {
        this.nik = nik;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getPicname() {
        return picname;
    }
    public void setPicname(String picname) {
        this.picname = picname;
    }
    public String getPool() {
        return pool;
    }
    public void setPool(String pool) {
        this.pool = pool;
    }
    public String getCustomer() {
        return customer;
    }
    public void setCustomer(String customer) {
        this.customer = customer;
    }
    public String getGs() {
        return gs;
    }
    public void setGs(String gs) {
        this.gs = gs;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * When a field is added, it must be written here and read in the Parcel constructor at the
     * same place in the order.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(picid);
        dest.writeString(fullname);
        dest.writeString(nik);
        dest.writeString(status);
        dest.writeString(picname);
        dest.writeString(pool);
        dest.writeString(customer);
        dest.writeString(gs);
    }
}
