/*
 * Gson target for a response whose "success" flag and "product" array map to success and a list of
 * RequestOut. @Expose matters only when Gson is built to exclude unannotated fields.
 */
package id.co.selvetro.absensi.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("product")
    @Expose
    private List<RequestOut> requestOuts = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<RequestOut> getRequestOuts() {
        return requestOuts;
    }

    public void setRequestOuts(List<RequestOut> requestOuts) {
        this.requestOuts = requestOuts;
    }

}
