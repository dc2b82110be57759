/*
 * Sign-in screen. A click checks that both fields are filled, then login() builds a Retrofit
 * client on the routed base URL and sends the credentials asynchronously. The callback runs on the
 * main thread, dismisses the progress dialog and re-enables the button. It then either shows an
 * error message, or stores the session and hands over to openHome, which picks the home screen
 * from opsi and undoes the session when opsi is unknown.
 */
package id.co.selvetro.absensi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import id.co.selvetro.absensi.Customer.DetailCustomerActivity;
import id.co.selvetro.absensi.Driver.MainActivity;
import id.co.selvetro.absensi.Korlap.KorlapActivity;
import id.co.selvetro.absensi.Models.LoginResponse;
import id.co.selvetro.absensi.Models.UserSessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher. Signs in through ApiEndPoint.login, stores the session and opens the home screen of
 * the user's opsi (driver/housekeeping, customer or korlap).
 */
public class LoginActivity extends AppCompatActivity {

    private static final String BASE_URL = "https://fms.example/api/absensiv2.1/company/rental/";

    EditText etUsername, etPassword;
    Button btnLogin;
    UserSessionManager session;
    /**
     * Shown in login() and dismissed in whichever callback runs.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new UserSessionManager(getApplicationContext());
        setContentView(R.layout.activity_login);

        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the username is trimmed; spaces in the password are sent as typed.
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString();
                // With either field empty no request is made, for example "  " as username trims
                // to "".
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please, Input Correctly..!", Toast.LENGTH_SHORT).show();
                } else {
                    login(username, password);
                }
            }
        });
    }

    private void login(String username, String password) {
        loading = ProgressDialog.show(LoginActivity.this, "", "Please wait...", false, false);
        // Disabled until a callback runs, so a second tap cannot start a parallel sign-in; both
        // callbacks turn it back on.
        btnLogin.setEnabled(false);

        ApiEndPoint api = new Retrofit.Builder()
                .baseUrl(RequestHandler.route(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // answers come back on the UI thread, wherever Retrofit runs
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiEndPoint.class);

        api.login(username, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Both callbacks dismiss and re-enable first, so every outcome below leaves the
                // screen usable.
                loading.dismiss();
                btnLogin.setEnabled(true);
                LoginResponse body = response.body();
                if (body == null) {
                    // A non-2xx answer: show the server's message from the error body when it has one.
                    String msg = "Login failed (" + response.code() + ")";
                    // Any failure here, such as a missing or non-JSON error body, is caught and
                    // keeps the fallback, for example "Login failed (500)".
                    try {
                        LoginResponse error = new Gson().fromJson(response.errorBody().string(), LoginResponse.class);
                        if (error != null && error.getMessage() != null) {
                            msg = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A 2xx answer counts as a sign-in only with code "200" and a user object;
                // anything else shows the body's message.
                if ("200".equals(body.getCode()) && body.getData() != null && body.getData().getUser() != null) {
                    LoginResponse.User user = body.getData().getUser();
                    // The session is written before the home screen starts, so that screen can
                    // read it; appid and ccode are the same values the driver screens send.
                    session.createUserLoginSession(user.getUsername(), user.getFullName(),
                            "YOUR_APP_ID", "MAP", user.getToken(), user.getOpsi());
                    if (!openHome(user.getOpsi(), user.getLoginStatus())) {
                        // An unknown opsi leaves no session behind, and the user stays on this
                        // screen.
                        session.logoutUser();
                        Toast.makeText(LoginActivity.this, "Unknown user type: " + user.getOpsi(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loading.dismiss();
                btnLogin.setEnabled(true);
                Toast.makeText(LoginActivity.this, "Login failed: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the home screen of opsi and closes this screen. Returns false for an unknown opsi,
     * since each home reads the session for its own role only.
     */
    private boolean openHome(String opsi, String loginStatus) {
        Class<?> home;
        // Driver and housekeeping share one home; DetailActivity tells them apart by opsi as
        // status 1 and 2.
        if ("driver".equals(opsi) || "housekeeping".equals(opsi)) {
            home = MainActivity.class;
        } else if ("customer".equals(opsi)) {
            home = DetailCustomerActivity.class;
        } else if ("korlap".equals(opsi)) {
            home = KorlapActivity.class;
        } else {
            return false;
        }
        Intent intent = new Intent(LoginActivity.this, home);
        // login_status is passed to the home screen as an extra.
        intent.putExtra("login_status", loginStatus);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so back from home does not
        // return here.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        return true;
    }
}
