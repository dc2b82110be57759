/*
 * Parcelable record of a driver leave request: id, korlap, nik, nama, jumlah, tglawal, tglakhir,
 * reason and status, all held as strings. It is built either from nine strings in that order or
 * from a Parcel through CREATOR. writeToParcel writes the same nine fields in the same order the
 * Parcel constructor reads them. The getters and setters read or replace single fields with no
 * checks.
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class CutiDriver implements Parcelable {
    private String id;
    private String korlap;
    private String nik;
    private String nama;
    private String jumlah;
    private String tglawal;
    private String tglakhir;
    private String reason;
    private String status;

    /**
     * Protected, so outside code rebuilds instances from a Parcel through CREATOR; the nine reads
     * must stay in writeToParcel's order or values land in the wrong fields.
     */
    protected CutiDriver(Parcel in) {
        id = in.readString();
        korlap = in.readString();
        nik = in.readString();
        nama = in.readString();
        jumlah = in.readString();
        tglawal = in.readString();
        tglakhir = in.readString();
        reason = in.readString();
        status = in.readString();
    }

    /**
     * Android calls this to rebuild instances, for example from Intent extras; newArray only
     * allocates a null-filled array of the requested size.
     */
    public static final Creator<CutiDriver> CREATOR = new Creator<CutiDriver>() {
        @Override
        public CutiDriver createFromParcel(Parcel in) {
            return new CutiDriver(in);
        }

        @Override
        public CutiDriver[] newArray(int size) {
            return new CutiDriver[size];
        }
    };

    /**
     * Stores the nine values as given, with no parsing or null checks; the parameter order matches
     * the field order.
     */
    public CutiDriver(String id, String korlap, String nik, String nama, String jumlah, String tglawal, String tglakhir, String reason, String status) {
        this.id = id;
        this.korlap = korlap;
        this.nik = nik;
        this.nama = nama;
        this.jumlah = jumlah;
        this.tglawal = tglawal;
        this.tglakhir = tglakhir;
        this.reason = reason;
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getKorlap() {
        return korlap;
    }

    public void setKorlap(String korlap) {
        this.korlap = korlap;
    }

    public String getNik() {
        return nik;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setTglawal(String tglawal) {
        this.tglawal = tglawal;
    }

    public String getTglawal() {
        return tglawal;
    }

    public void setTglakhir(String tglakhir) {
        this.tglakhir = tglakhir;
    }

    public String getTglakhir() {
        return tglakhir;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the Parcel layout that the protected constructor reads back, so
        // any new field must be added at the same position on both sides.
        dest.writeString(id);
        dest.writeString(korlap);
        dest.writeString(nik);
        dest.writeString(nama);
        dest.writeString(jumlah);
        dest.writeString(tglawal);
        dest.writeString(tglakhir);
        dest.writeString(reason);
        dest.writeString(status);
    }
}
