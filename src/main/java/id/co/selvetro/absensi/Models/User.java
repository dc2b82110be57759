/*
 * Maps one attendance JSON object onto fields for Gson. Each field is tied to a snake_case key
 * through @SerializedName and is reachable through a plain getter and setter.
 */
package id.co.selvetro.absensi.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("absen_date")
    @Expose
    private String absenDate;
    @SerializedName("time_in")
    @Expose
    private String timeIn;
    @SerializedName("location_in")
    @Expose
    private String locationIn;
    @SerializedName("time_out")
    @Expose
    private String timeOut;
    @SerializedName("location_out")
    @Expose
    private String locationOut;
    /**
     * A boxed Integer, so a missing or null "approve" key leaves it null instead of 0.
     */
    @SerializedName("approve")
    @Expose
    private Integer approve;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAbsenDate() {
        return absenDate;
    }

    public void setAbsenDate(String absenDate) {
        this.absenDate = absenDate;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getLocationIn() {
        return locationIn;
    }

    public void setLocationIn(String locationIn) {
        this.locationIn = locationIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getLocationOut() {
        return locationOut;
    }

    public void setLocationOut(String locationOut) {
        this.locationOut = locationOut;
    }

    public Integer getApprove() {
        return approve;
    }

    public void setApprove(Integer approve) {
        this.approve = approve;
    }

}
