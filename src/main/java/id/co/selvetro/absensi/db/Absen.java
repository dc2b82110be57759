/*
 * Defines a record that Realm stores locally, in which every column is a String. Each field has a
 * plain getter and setter pair that does no validation, conversion or defaulting. Numbers,
 * coordinates and times therefore travel as text, and callers parse them where needed. Realm
 * persists the fields directly, so adding, renaming or retyping one changes the stored schema.
 */
package id.co.selvetro.absensi.db;

import io.realm.RealmObject;

/**
 * Extending RealmObject is what makes Realm persist the fields; once an instance is copied into a
 * Realm, reads and writes go through the managed object rather than the plain Java fields.
 */
public class Absen extends RealmObject {
    String id;
    String deviceid;
    String nama;
    String timedevice;
    String timein;
    String timeout;
    String locin;
    /**
     * Coordinates are kept as text, so a null, empty or non-numeric value is stored unchanged and
     * only fails when a caller tries to parse it.
     */
    String lattit;
    String longit;
    String appid;
    String ccode;
    String token;
    String dateresult;
    String tvtime;
    String lembur;
    String start;
    String finish;
    String status;
    String outoftown;
    String jammasuk;
    String jampulang;
    String manufacturer;
    String android;
    String apk;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads rows back, so
     * this must stay even though it does nothing.
     */
    public Absen() {
    }

    public String getId() {
        return id;
    }

    /**
     * Setters only assign the field; on a managed instance Realm throws unless the call runs
     * inside a write transaction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getTimedevice() {
        return timedevice;
    }

    public void setTimedevice(String timedevice) {
        this.timedevice = timedevice;
    }

    public String getLocin() {
        return locin;
    }

    public void setLocin(String locin) {
        this.locin = locin;
    }

    public String getLattit() {
        return lattit;
    }

    public void setLattit(String lattit) {
        this.lattit = lattit;
    }

    public String getLongit() {
        return longit;
    }

    public void setLongit(String longit) {
        this.longit = longit;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDateresult() {
        return dateresult;
    }

    public void setDateresult(String dateresult) {
        this.dateresult = dateresult;
    }

    public String getTvtime() {
        return tvtime;
    }

    public void setTvtime(String tvtime) {
        this.tvtime = tvtime;
    }

    public String getLembur() {
        return lembur;
    }

    public void setLembur(String lembur) {
        this.lembur = lembur;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOutoftown() {
        return outoftown;
    }

    public void setOutoftown(String outoftown) {
        this.outoftown = outoftown;
    }

    public String getJammasuk() {
        return jammasuk;
    }

    public void setJammasuk(String jammasuk) {
        this.jammasuk = jammasuk;
    }

    public String getJampulang() {
        return jampulang;
    }

    public void setJampulang(String jampulang) {
        this.jampulang = jampulang;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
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
}
