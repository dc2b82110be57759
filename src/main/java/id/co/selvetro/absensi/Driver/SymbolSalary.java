/*
 * Holds one salary symbol entry made of the symbol, deskripsi, tipe and nominal strings plus the
 * int sudahTampil, and can be passed between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must keep the same field order, and the static CREATOR is how the
 * platform rebuilds instances from a Parcel.
 */
package id.co.selvetro.absensi.Driver;

import android.os.Parcel;
import android.os.Parcelable;

public class SymbolSalary implements Parcelable {
    private String symbol ;
    private String deskripsi;
    private String tipe;
    private String nominal;
    /**
     * Starts at 0 for objects made with the no-argument constructor until setSudahTampil changes
     * it.
     */
    private int sudahTampil = 0;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value, so deskripsi would receive tipe, for example.
     */
    public SymbolSalary(Parcel in) {
        symbol = in.readString();
        deskripsi = in.readString();
        tipe = in.readString();
        nominal = in.readString();
        sudahTampil = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(symbol);
        parcel.writeString(deskripsi);
        parcel.writeString(tipe);
        parcel.writeString(nominal);
        parcel.writeInt(sudahTampil);
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform looks up this static CREATOR field to rebuild objects from a Parcel; newArray
     * supplies a typed array of the requested size.
     */
    public static final Creator<SymbolSalary> CREATOR = new Creator<SymbolSalary>() {
        @Override
        public SymbolSalary createFromParcel(Parcel in) {
            return new SymbolSalary(in);
        }

        @Override
        public SymbolSalary[] newArray(int size) {
            return new SymbolSalary[size];
        }
    };

    public SymbolSalary() {

    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public String getTipe() {
        return tipe;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getNominal() {
        return nominal;
    }

    public void setSudahTampil(int sudahTampil) {
        this.sudahTampil = sudahTampil;
    }

    public int getSudahTampil() {
        return sudahTampil;
    }
}
