/*
 * A mutable, Serializable record for one attendance row: an ID, a date, in and out times, an
 * approval text, a driver, two overtime amounts, a day type, two int overtime flags and a
 * selection flag. Every text value is kept as a display string and is never parsed.
 * ModelCustomerAdapter reads each field when it binds a row. It also writes isSelected back when
 * the row's checkbox is clicked, so whoever holds the same list can read which rows were ticked.
 */
package id.co.selvetro.absensi.Models;

import java.io.Serializable;

public class ModelCustomer implements Serializable {

    /**
     * The adapter compares timeout with "00:00" and tipeHari with fixed words, so a null in
     * timeout or tipeHari throws when the row is bound.
     */
    private String id,tanggal,timein,timeout,approve,driver;
    private String nominalLemburExcPpn,nominalLemburIncPpn,tipeHari;
    /**
     * Only the value 1 counts as yes to the adapter; 0, 2 or any other number shows as "Tidak".
     */
    private int isLemburIn,isLemburOut;
    /**
     * This is the only field the adapter writes back. Each bind re-applies it to the checkbox, so
     * the tick survives view recycling.
     */
    private boolean isSelected;

    /**
     * The twelve arguments are assigned in declaration order, with the two amounts placed after
     * driver and before tipeHari; swapping strings here compiles silently.
     */
    public ModelCustomer(String id, String tanggal, String timein, String timeout, String approve, String driver,
                         String nominalLemburExcPpn, String nominalLemburIncPpn,
                         String tipeHari, int isLemburIn, int isLemburOut, boolean isSelected) {
        this.id = id;
        this.tanggal = tanggal;
        this.timein = timein;
        this.timeout = timeout;
        this.approve = approve;
        this.driver = driver;
        this.nominalLemburExcPpn = nominalLemburExcPpn;
        this.nominalLemburIncPpn = nominalLemburIncPpn;
        this.tipeHari = tipeHari;
        this.isLemburIn = isLemburIn;
        this.isLemburOut = isLemburOut;
        this.isSelected = isSelected;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getTimein() {
        return timein;
    }

    public void setTimein(String timein) {
        this.timein = timein;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getNominalLemburExcPpn() {
        return nominalLemburExcPpn;
    }

    public void setNominalLemburExcPpn(String nominalLemburExcPpn) {
        this.nominalLemburExcPpn = nominalLemburExcPpn;
    }

    public String getNominalLemburIncPpn() {
        return nominalLemburIncPpn;
    }

    public void setNominalLemburIncPpn(String nominalLemburIncPpn) {
        this.nominalLemburIncPpn = nominalLemburIncPpn;
    }

    public void setTipeHari(String tipeHari) {
        this.tipeHari = tipeHari;
    }

    public String getTipeHari() {
        return tipeHari;
    }

    public void setIsLemburIn(int isLemburIn) {
        this.isLemburIn = isLemburIn;
    }

    public int getIsLemburIn() {
        return isLemburIn;
    }

    public void setIsLemburOut(int isLemburOut) {
        this.isLemburOut = isLemburOut;
    }

    public int getIsLemburOut() {
        return isLemburOut;
    }

    /**
     * This getter is named isSelected rather than getIsSelected, and its setter is setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
