/*
 * Home screen for a korlap user. onCreate loads the stored session into fields, may hand off to
 * the password screen, wires four cards to other screens and asks the server for a pamflet popup.
 * getPamflet posts on a background task and passes the JSON text to showPamflet. showPamflet
 * copies the first entry into instance fields and calls ShowPopup, whose close link calls
 * sendRead; showRead dismisses myDialog only on a 200 reply. The code and message fields are
 * overwritten by each reply, and the popup fields by each pamflet reply. The options menu opens
 * the profile or password screens, or logs out after a confirmation.
 */
package id.co.selvetro.absensi.Korlap;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import id.co.selvetro.absensi.InboxActivity;
import id.co.selvetro.absensi.LoginActivity;
import id.co.selvetro.absensi.Models.UserSessionManager;
import id.co.selvetro.absensi.R;
import id.co.selvetro.absensi.RequestHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KorlapActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvWelcome;
    /**
     * appid and ccode are the values posted by getPamflet and sendRead; the _appid and _ccode read
     * from the session are not sent.
     */
    private String appid = "YOUR_APP_ID";
    private String ccode = "MAP";
    /**
     * Holds the "data" array of the latest pamflet reply; only index 0 is ever read.
     */
    JSONArray data;
    /**
     * get_nama and get_token are copies of the session username and token, passed as extras to the
     * inbox, profile and password screens.
     */
    String get_token, get_nama, _login_status;
    CardView cvDetaildriver, cvRequestdriver, cvCutidriver, cvInbox;
    UserSessionManager session;
    /**
     * Filled by getSession from the session map; a missing key leaves the field null.
     */
    String _name, _fullname, _token, _appid, _ccode, _opsi;

    /**
     * code and message are overwritten by every server reply; the popup fields come from the first
     * entry of the last pamflet reply.
     */
    String id_popup, code, message, url, url_type, durasi, deskripsi;
    Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korlap);

        session = new UserSessionManager(getApplicationContext());
        // finish() only schedules the close, so the rest of onCreate still runs, reading session
        // values; the popup request below is skipped for a finishing screen.
        if (session.checkLogin()) finish();
        // Must run before get_nama and get_token are copied below, otherwise they would be null.
        getSession();

        get_nama = _name;
        get_token = _token;

        Intent extra = getIntent();
        try {
            // login_status "0" means the password has to be changed first
            if (extra.hasExtra("login_status")) {
                _login_status = extra.getStringExtra("login_status");
                // On a match, intentChangePassword starts the password screen, finishes this one
                // and logs the session out; onCreate still runs to the end.
                if (_login_status.equals("0") || _login_status.equals(0)) {
                    intentChangePassword();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        tvWelcome = (TextView) findViewById(R.id.tvWelcomekorlap);

        tvWelcome.setText(_fullname);

        cvDetaildriver = (CardView) findViewById(R.id.cvDetaildriver);
        cvRequestdriver = (CardView) findViewById(R.id.cvRequestdriver);
        cvCutidriver = (CardView) findViewById(R.id.cvCutidriver);
        cvInbox = (CardView) findViewById(R.id.cvInbox);

        // isFinishing is also true after intentChangePassword has run above.
        if (!isFinishing()) getPamflet();

        // getPamflet was started before this line, but its onPostExecute runs on the main thread
        // only after onCreate returns, so myDialog is set before ShowPopup uses it.
        myDialog = new Dialog(this);

        // Each card opens its screen with the same slide-in animation; only the inbox card passes
        // the username and token along.
        cvDetaildriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KorlapActivity.this, DriverListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        cvRequestdriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KorlapActivity.this, RequestDriverActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        cvCutidriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KorlapActivity.this, CutiDriverActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        cvInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KorlapActivity.this, InboxActivity.class);
                Bundle b = new Bundle();
                b.putString("parse_username", get_nama);
                b.putString("parse_token", get_token);
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Copies six values from the session's user map into fields; keys the map lacks give null.
     */
    private void getSession() {
        HashMap<String, String> user = session.getUserDetails();
        _name = user.get("username");
        _fullname = user.get("fullname");
        _appid = user.get("appid");
        _ccode = user.get("ccode");
        _token = user.get("token");
        _opsi = user.get("opsi");
    }


    /**
     * Builds a title-less, full-width dialog: cancel only dismisses it, OK dismisses it and goes
     * to intentChangePassword.
     */
    private void showPopupReqChangePassword() {
        final Dialog dialog = new Dialog(KorlapActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_request_change_pwd);

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel_req);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok_req);

        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // copyFrom keeps the window's other attributes, so only the width and height change when
        // they are applied after show.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                intentChangePassword();
            }
        });
    }

    /**
     * Sends the pamflet request off the main thread; the progress dialog cannot be cancelled, so
     * the screen is blocked until the reply arrives.
     */
    private void getPamflet() {
        class GetPopup extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(KorlapActivity.this, "", "Please wait...", false, false);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Runs on the main thread, so showPamflet may touch views and open dialogs.
                showPamflet(s);
            }


            @Override
            protected String doInBackground(Void... uri) {
                // The username and token come from the session fields; "sebagai" marks the caller
                // as korlap.
                HashMap<String, String> data = new HashMap<>();
                data.put("appid", appid);
                data.put("ccode", ccode);
                data.put("username", _name);
                data.put("token", _token);
                data.put("sebagai", "korlap");


                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/getpamflet", data);
                return res;
            }
        }
        GetPopup gp = new GetPopup();
        gp.execute();
    }

    /**
     * Reply handling: 200 reads the first data entry, 304 shows the server's message, any other
     * code shows a thank-you toast, and unparsable text shows the connection toast.
     */
    private void showPamflet(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when "code" or "message" is missing, which the outer
            // catch turns into the connection toast.
            code = jsonObject.getString("code");
            Log.d("respon_code", "ccode: " + code);
            message = jsonObject.getString("message");

            if (code.equals("200")) {
                data = jsonObject.getJSONArray("data");
                Log.d("Respon_data", "message: " + data);
                try {
                    // An empty data array throws here, and the inner catch only logs it, so no
                    // popup and no toast appear.
                    JSONObject jsonOBJ = data.getJSONObject(0);
                    id_popup = jsonOBJ.getString("id");
                    durasi = jsonOBJ.getString("duration");
                    url_type = jsonOBJ.getString("url_type");
                    deskripsi = jsonOBJ.getString("description");
                    url = jsonOBJ.getString("url");

                    // org.json returns the text "null" for a JSON null, so {"url": null} gives
                    // "null" and skips the popup.
                    if (!url.equals("null")) {
                        ShowPopup();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (code.equals("304")) {
                Toast.makeText(KorlapActivity.this, "Ooops, " + message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(KorlapActivity.this, "Terima kasih.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KorlapActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reports that the popup whose id_popup came from the last showPamflet was read; the reply
     * decides whether the popup closes.
     */
    private void sendRead() {
        class SendRead extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(KorlapActivity.this, "", "Please wait...", false, false);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                showRead(s);
            }


            @Override
            protected String doInBackground(Void... uri) {
                HashMap<String, String> data = new HashMap<>();
                data.put("appid", appid);
                data.put("ccode", ccode);
                data.put("username", _name);
                data.put("token", _token);
                data.put("id_popup", id_popup);
                data.put("sebagai", "korlap");


                RequestHandler rh = new RequestHandler();
                String res = rh.sendPostRequest("https://fms.example/api/absensiv2.1/rental/trans/sendReadInfo", data);
                return res;
            }
        }
        SendRead gp = new SendRead();
        gp.execute();
    }

    /**
     * Only a 200 reply dismisses myDialog. With any other reply the dialog stays up, because it is
     * not cancelable, and the close link can be tapped again.
     */
    private void showRead(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.getString("code");
            Log.d("respon_code", "ccode: " + code);
            message = jsonObject.getString("message");

            if (code.equals("200")) {
                myDialog.dismiss();
            } else if (code.equals("304")) {
                Toast.makeText(KorlapActivity.this, "Ooops, " + message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(KorlapActivity.this, "Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KorlapActivity.this, "Check Your Connection!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reuses myDialog with the popup_info layout and shows the description. An "image" shows foto
     * with a countdown, a "movie" plays in video, and any other type shows the text alone.
     */
    public void ShowPopup() {
        myDialog.setContentView(R.layout.popup_info);
        final TextView close = (TextView) myDialog.findViewById(R.id.tv_close);
        final TextView news = (TextView) myDialog.findViewById(R.id.tv_news);
        final ImageView foto = (ImageView) myDialog.findViewById(R.id.iv_foto);
        final VideoView video = (VideoView) myDialog.findViewById(R.id.vv_video);
        final TextView duration = (TextView) myDialog.findViewById(R.id.tv_duration);
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Connecting server");
        pd.setMessage("Please Wait... ");
        pd.setCancelable(false);
        // pd is dismissed in the finally below before this method returns, whichever branch ran.
        pd.show();

        try {
            if (pd.isShowing()) {
                news.setText(deskripsi);
                if (url_type.equals("image")) {
                    foto.setVisibility(View.VISIBLE);
                    video.setVisibility(View.GONE);

                    // Glide loads the image asynchronously, so the countdown starts before the
                    // picture appears.
                    Glide.with(this)
                            .load(url)
                            .into(foto);

                    // durasi is in seconds, for example "10" gives 10000 ms, ticking once a second.
                    // parseInt throws on non-integer text; the finally below still dismisses pd,
                    // and showPamflet's catch handles it.
                    int duras = Integer.parseInt(durasi) * 1000;

                    // the close button stays hidden until the countdown ends
                    new CountDownTimer(duras, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            close.setVisibility(View.INVISIBLE);
                            duration.setText("Remaining : " + (millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            close.setVisibility(View.VISIBLE);
                            duration.setText("Terima Kasih");
                        }
                    }.start();
                } else if (url_type.equals("movie")) {
                    // The movie branch has no countdown, so the close link keeps the layout's own
                    // visibility.
                    foto.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);

                    Uri url_vidio = Uri.parse(url);
                    video.setVideoURI(url_vidio);
                    video.setVideoPath(url);
                    video.start();
                }

            }
        } finally {
            pd.dismiss();
        }

        // Closing does not dismiss the dialog directly; it waits for sendRead's reply in showRead.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRead();
            }
        });
        // A transparent window background leaves only the layout's own drawing visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
        // Not cancelable, so back and outside taps leave it open; showRead is the only place that
        // dismisses it.
        myDialog.setCancelable(false);
    }

    /**
     * Passes login_status "0" so the password screen logs out when left, then finishes this
     * screen.
     */
    private void intentChangePassword() {
        Intent intent = new Intent(getApplicationContext(), PasswordKorlapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("parse_username", get_nama);
        bundle.putString("parse_token", get_token);
        bundle.putString("parse_opsi", _opsi);
        bundle.putString("login_status", "0");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

        // The session is cleared only after its username, token and opsi were copied into the
        // bundle.
        if (session.isUserLoggedIn()) {
            session.logoutUser();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.korlap_menu, menu);
        return true;
    }

    /**
     * All branches fall through to super, which returns false for these items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.profile_korlap) {
            Intent intent = new Intent(this, ProfileKorlapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (item.getItemId() == R.id.change_password_korlap) {
            Intent intent = new Intent(this, PasswordKorlapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parse_username", get_nama);
            bundle.putString("parse_token", get_token);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (item.getItemId() == R.id.exit_korlap) {
            // Yes clears the session, closes this screen and opens the login screen; No only
            // closes the dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(KorlapActivity.this);
            alertDialogBuilder.setMessage("Are you sure exit?");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    session.logoutUser();
                    Toast.makeText(KorlapActivity.this, "Thank You...", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(KorlapActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }
}
