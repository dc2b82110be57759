/*
 * Holds one row of five strings (id, tanggal, timein, timeout and approve) that ModelAdapter shows
 * as a card, coloring it by the approve value. It implements Serializable, and because every field
 * is a String, the whole object can be put into an Intent or Bundle.
 */
package id.co.selvetro.absensi.Models;

import java.io.Serializable;

public class Model implements Serializable {
    private String id;
    private String tanggal;
    private String timein;
    private String timeout;
    private String approve;

    /**
     * Stores the values as given, without checks. ModelAdapter compares approve against "Approved"
     * and "Rejected".
     */
    public Model(String id, String tanggal, String timein, String timeout, String approve){
        this.id = id;
        this.tanggal = tanggal;
        this.timein = timein;
        this.timeout = timeout;
        this.approve = approve;
    }

    public String getID(){
        return id;
    }
    public void setID(String id){
        this.id = id;
    }
    public String getTanggal(){
        return tanggal;
    }
    public void setTanggal(String tanggal){
        this.tanggal = tanggal;
    }
    public String getTimein(){
        return timein;
    }
    public void setTimein(String timein){
        this.timein = timein;
    }
    public String getTimeout(){
        return timeout;
    }
    public void setTimeout(String timeout){
        this.timeout = timeout;
    }
    public String getApprove(){
        return approve;
    }
    public void setApprove(String approve){
        this.approve = approve;
    }

}
