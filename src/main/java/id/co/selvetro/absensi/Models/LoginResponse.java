/*
 * Gson model of the sign-in answer, nested as LoginResponse, Data, User, with JSON keys mapped to
 * fields. LoginActivity reads code and the user, or only message on failure.
 */
package id.co.selvetro.absensi.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of account/signin: {"code","message","data":{"user":{username, full_name, token,
 * opsi, login_status}}}. data is absent on a failed sign-in.
 */
public class LoginResponse {

    /**
     * code is kept as a string and compared to "200".
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * data and user may both be null, which LoginActivity checks before use.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data only wraps the user object.
     */
    public static class Data {
        @SerializedName("user")
        @Expose
        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User {
        @SerializedName("username")
        @Expose
        private String username;
        /**
         * The JSON key full_name maps to fullName.
         */
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("opsi")
        @Expose
        private String opsi;
        /**
         * login_status is passed on to the home screen unchanged.
         */
        @SerializedName("login_status")
        @Expose
        private String loginStatus;

        public String getUsername() {
            return username;
        }

        public String getFullName() {
            return fullName;
        }

        public String getToken() {
            return token;
        }

        public String getOpsi() {
            return opsi;
        }

        public String getLoginStatus() {
            return loginStatus;
        }
    }
}
