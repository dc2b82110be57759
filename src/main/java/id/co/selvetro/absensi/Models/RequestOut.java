/*
 * A Parcelable holder for one outgoing request: an ID, a date, two korlap strings and a status.
 * ProductResponse builds a list of these from the JSON "product" array. Because the fields carry
 * no @SerializedName, default Gson matches JSON keys to the field names. The Parcel constructor
 * and writeToParcel handle the five strings in the same order, so they can be changed only
 * together.
 */
package id.co.selvetro.absensi.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestOut implements Parcelable {
    private String reqid;
    private String reqdate;
    private String korlapfrom;
    private String korlapto;
    private String status;

    /**
     * The reads follow writeToParcel's order: reqid, reqdate, korlapfrom, korlapto, status.
     * Reordering either side shifts values into the wrong fields.
     */
    protected RequestOut(Parcel in) {
        reqid = in.readString();
        reqdate = in.readString();
        korlapfrom = in.readString();
        korlapto = in.readString();
        status = in.readString();
    }

    public RequestOut(String reqid, String reqdate, String korlapfrom, String korlapto, String status) {
        this.reqid = reqid;
        this.reqdate = reqdate;
        this.korlapfrom = korlapfrom;
        this.korlapto = korlapto;
        this.status = status;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reqid);
        dest.writeString(reqdate);
        dest.writeString(korlapfrom);
        dest.writeString(korlapto);
        dest.writeString(status);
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
    public static final Creator<RequestOut> CREATOR = new Creator<RequestOut>() {
        @Override
        public RequestOut createFromParcel(Parcel in) {
            return new RequestOut(in);
        }

        @Override
        public RequestOut[] newArray(int size) {
            return new RequestOut[size];
        }
    };
}
