/*
 * Holds one attendance record as plain values: id, username, absen_date, the jam_kerja_pagi and
 * jam_kerja_malam values, a status, type and time for both in and out, an approval value, a
 * remark, a boolean flag and two _temp type values. The single constructor sets every field.
 * Getters and setters then read or replace one field each, with no checks, parsing or conversion,
 * so null and any string format pass straight through.
 */
package id.co.selvetro.absensi.Models;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so the whole object can go through Java serialization;
 * with no serialVersionUID declared, the JVM derives one from the class structure, so adding or
 * removing a field makes earlier serialized forms unreadable.
 */
public class TimeKeeping implements Serializable {
    private String id_time_keeping;
    private String username;
    private String absen_date;
    private String jam_kerja_pagi;
    private String jam_kerja_malam;
    private String status_time_keeping_in;
    private String type_time_keeping_in;
    private String time_keeping_in;
    private String status_time_keeping_out;
    private String type_time_keeping_out;
    private String time_keeping_out;
    private String approve_time_keeping;
    /**
     * The only primitive field, so unlike the String fields it can never be null.
     */
    private boolean isChecked;
    private String remark_time_keeping;
    /**
     * Nothing in this class links the _temp values to type_time_keeping_in or
     * type_time_keeping_out; each changes only through its own setter.
     */
    private String type_time_keeping_in_temp;
    private String type_time_keeping_out_temp;

    /**
     * Takes 16 positional arguments, most of them Strings, so swapped arguments still compile; the
     * order is id, username, absen_date, jam_kerja_pagi, jam_kerja_malam, then status, type and
     * time for in, the same three for out, approve, isChecked as the 13th, remark, and the two
     * _temp values.
     */
    public TimeKeeping(String id_time_keeping, String username, String absen_date, String jam_kerja_pagi, String jam_kerja_malam, String status_time_keeping_in, String type_time_keeping_in, String time_keeping_in, String status_time_keeping_out, String type_time_keeping_out, String time_keeping_out, String approve_time_keeping, boolean isChecked, String remark_time_keeping, String type_time_keeping_in_temp, String type_time_keeping_out_temp) {
        this.id_time_keeping = id_time_keeping;
        this.username = username;
        this.absen_date = absen_date;
        this.jam_kerja_pagi = jam_kerja_pagi;
        this.jam_kerja_malam = jam_kerja_malam;
        this.status_time_keeping_in = status_time_keeping_in;
        this.type_time_keeping_in = type_time_keeping_in;
        this.time_keeping_in = time_keeping_in;
        this.status_time_keeping_out = status_time_keeping_out;
        this.type_time_keeping_out = type_time_keeping_out;
        this.time_keeping_out = time_keeping_out;
        this.approve_time_keeping = approve_time_keeping;
        this.isChecked = isChecked;
        this.remark_time_keeping = remark_time_keeping;
        this.type_time_keeping_in_temp = type_time_keeping_in_temp;
        this.type_time_keeping_out_temp = type_time_keeping_out_temp;
    }

    public String getId_time_keeping(){
        return id_time_keeping;
    }

    public void setId_time_keeping(String id_time_keeping){
        this.id_time_keeping = id_time_keeping;
    }

    public void setIsChecked(boolean isChecked){
        this.isChecked = isChecked;
    }

    public boolean getIsChecked(){
        return isChecked;
    }

    public void setUsername(String username){
        this.username = username;
    }

    public String getUsername(){
        return username;
    }

    public String getAbsen_date(){
        return absen_date;
    }

    public void setAbsen_date(String absen_date){
        this.absen_date = absen_date;
    }

    public void setJam_kerja_pagi(String jam_kerja_pagi){
        this.jam_kerja_pagi = jam_kerja_pagi;
    }

    public String getJam_kerja_pagi(){
        return jam_kerja_pagi;
    }

    public void setJam_kerja_malam(String jam_kerja_malam){
        this.jam_kerja_malam = jam_kerja_malam;
    }

    public String getJam_kerja_malam(){
        return jam_kerja_malam;
    }

    public String getStatus_time_keeping_in() {
        return status_time_keeping_in;
    }

    public void setStatus_time_keeping_in(String status_time_keeping_in) {
        this.status_time_keeping_in = status_time_keeping_in;
    }

    public void setType_time_keeping_in(String type_time_keeping_in){
        this.type_time_keeping_in = type_time_keeping_in;
    }

    public String getType_time_keeping_in(){
        return type_time_keeping_in;
    }

    /**
     * Times are kept exactly as supplied, so comparing or ordering them depends on the caller's
     * string format.
     */
    public String getTime_keeping_in(){
        return time_keeping_in;
    }

    public void setTime_keeping_in(String time_keeping_in){
        this.time_keeping_in = time_keeping_in;
    }

    public String getStatus_time_keeping_out() {
        return status_time_keeping_out;
    }

    public void setStatus_time_keeping_out(String status_time_keeping_out) {
        this.status_time_keeping_out = status_time_keeping_out;
    }

    public void setType_time_keeping_out(String type_time_keeping_out){
        this.type_time_keeping_out = type_time_keeping_out;
    }

    public String getType_time_keeping_out(){
        return type_time_keeping_out;
    }

    public String getTime_keeping_out(){
        return time_keeping_out;
    }

    public void setTime_keeping_out(String time_keeping_out){
        this.time_keeping_out = time_keeping_out;
    }

    /**
     * Held as a String here, while User keeps its approve value as an Integer.
     */
    public void setApprove_time_keeping(String approve_time_keeping){
        this.approve_time_keeping = approve_time_keeping;
    }

    public String getApprove_time_keeping(){
        return approve_time_keeping;
    }

    public void setRemark_time_keeping(String remark_time_keeping){
        this.remark_time_keeping = remark_time_keeping;
    }

    public String getRemark_time_keeping(){
        return remark_time_keeping;
    }

    public void setType_time_keeping_in_temp(String type_time_keeping_in_temp){
        this.type_time_keeping_in_temp = type_time_keeping_in_temp;
    }

    public String getType_time_keeping_in_temp(){
        return type_time_keeping_in_temp;
    }

    public void setType_time_keeping_out_temp(String type_time_keeping_out_temp){
        this.type_time_keeping_out_temp = type_time_keeping_out_temp;
    }

    public String getType_time_keeping_out_temp(){
        return type_time_keeping_out_temp;
    }
}
