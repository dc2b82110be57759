/*
 * A Parcelable holder for one incoming request: an ID, a date, two korlap strings, a status and a
 * remark. Being Parcelable, it can be put into an Intent or Bundle and rebuilt through CREATOR.
 * The Parcel constructor and writeToParcel must handle the six strings in the same order.
 * RequestInAdapter reads status as "0", "1" or anything else, and it shows a remark of a single
 * space as "-".
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestIn implements Parcelable {
    private String reqid;
    private String reqdate;
    private String korlapfrom;
    private String korlapto;
    private String status;
    private String remark;

    /**
     * The reads follow writeToParcel's order: reqid, reqdate, korlapfrom, korlapto, status,
     * remark. A new field must go in at the same slot in both places, or the values shift into the
     * wrong fields.
     */
    protected RequestIn(Parcel in) {
        reqid = in.readString();
        reqdate = in.readString();
        korlapfrom = in.readString();
        korlapto = in.readString();
        status = in.readString();
        remark = in.readString();
    }

    public RequestIn(String reqid, String reqdate, String korlapfrom, String korlapto,
                     String status, String remark) {
        this.reqid = reqid;
        this.reqdate = reqdate;
        this.korlapfrom = korlapfrom;
        this.korlapto = korlapto;
        this.status = status;
        this.remark = remark;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getReqdate() {
        return reqdate;
    }

    public void setReqdate(String reqdate) {
        this.reqdate = reqdate;
    }

    public String getKorlapfrom() {
        return korlapfrom;
    }

    public void setKorlapfrom(String korlapfrom) {
        this.korlapfrom = korlapfrom;
    }

    public String getKorlapto() {
        return korlapto;
    }

    public void setKorlapto(String korlapto) {
        this.korlapto = korlapto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The flags argument is ignored because every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reqid);
        dest.writeString(reqdate);
        dest.writeString(korlapfrom);
        dest.writeString(korlapto);
        dest.writeString(status);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static final field by its name, CREATOR, to rebuild single objects
     * and arrays from a Parcel.
     */
    public static final Creator<RequestIn> CREATOR = new Creator<RequestIn>() {
        @Override
        public RequestIn createFromParcel(Parcel in) {
            return new RequestIn(in);
        }

        @Override
        public RequestIn[] newArray(int size) {
            return new RequestIn[size];
        }
    };
}
