/*
 * Declares the Retrofit calls for signing in with form fields, signing out, and fetching a product
 * list by korlap_id. Relative paths resolve against the base URL of the Retrofit instance that
 * builds this interface, but the logout path is absolute, so Retrofit uses it as given.
 */
package id.co.selvetro.absensi;

import id.co.selvetro.absensi.Models.LoginResponse;
import id.co.selvetro.absensi.Models.LogoutResponse;
import id.co.selvetro.absensi.Models.ProductResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiEndPoint {
    @FormUrlEncoded
    @POST("account/signin")
    Call<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    @GET("https://fms.example/api/absensiv2.1/company/rental/account/signout")
    Call<LogoutResponse> logout();

    @GET("trans/getlistreqdrv")
    Call<ProductResponse> getProduct(@Query("korlap_id") String username);}
