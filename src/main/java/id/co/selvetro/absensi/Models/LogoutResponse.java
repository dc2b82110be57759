/*
 * Gson model of the sign-out answer, with code and message kept as strings.
 */
package id.co.selvetro.absensi.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of account/signout: {"code","message"}.
 */
public class LogoutResponse {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
}
