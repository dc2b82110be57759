/*
 * Parcelable record of one leave entry (id, start, end, saldo, diambil, sisa and an approve
 * status), all kept as strings exactly as supplied. It is built either from seven strings or from
 * a Parcel, and writeToParcel writes the fields in the same order the Parcel constructor reads
 * them. CutiAdapter displays every field except id and colours the row by the approve text.
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Cuti implements Parcelable {

    private String id;
    private String start;
    private String end;
    private String saldo;
    private String diambil;
    private String sisa;
    private String approve;

    //getters
    public String getId() {
        return id;
    }
    public String getStart() {
        return start;
    }
    public String getEnd() {
        return end;
    }
    public String getSaldo() {
        return saldo;
    }
    public String getDiambil() {
        return diambil;
    }
    public String getSisa() {
        return sisa;
    }
    public String getApprove() {
        return approve;
    }

    //setters
    public void setId(String id) {
        this.id = id;
    }
    public void setStart(String start) {
        this.start = start;
    }
    public void setEnd(String end) {
        this.end = end;
    }
    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }
    public void setDiambil(String diambil) {
        this.diambil = diambil;
    }
    public void setSisa(String sisa) {
        this.sisa = sisa;
    }
    public void setApprove(String approve) {
        this.approve = approve;
    }

    /**
     * Stores the values with no parsing or checks, so nulls and any text are kept as given.
     */
    public Cuti(String id, String start, String end, String saldo, String diambil, String sisa, String approve) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.saldo = saldo;
        this.diambil = diambil;
        this.sisa = sisa;
        this.approve = approve;
    }

    /**
     * The read order must match writeToParcel (id, start, end, saldo, diambil, sisa, approve);
     * swapping two lines would silently swap those values.
     */
    public Cuti(Parcel in) {
        id = in.readString();
        start = in.readString();
        end = in.readString();
        saldo = in.readString();
        diambil = in.readString();
        sisa = in.readString();
        approve = in.readString();
    }

    /**
     * Android uses this to rebuild Cuti objects and arrays from a Parcel, for example when they
     * are passed in an Intent or Bundle.
     */
    public static final Creator<Cuti> CREATOR = new Creator<Cuti>() {
        @Override
        public Cuti createFromParcel(Parcel in) {
            return new Cuti(in);
        }

        @Override
        public Cuti[] newArray(int size) {
            return new Cuti[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(saldo);
        dest.writeString(diambil);
        dest.writeString(sisa);
        dest.writeString(approve);
    }
}
