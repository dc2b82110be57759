/*
 * Posts a form as multipart/form-data on an AsyncTask and hands the reply text to a listener. The
 * constructor stores the map, code and listener and starts UploadTask at once. Its background step
 * calls upload(), and onPostExecute passes the string that upload() returned to the listener.
 * upload() writes each entry except "url" and "filename" as a text part, adds the file part only
 * when "filename" names an existing file, buffers the whole body, then returns either the server's
 * body or a JSON object built by error().
 */
package id.co.selvetro.absensi.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import id.co.selvetro.absensi.RequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multipart POST of the clock-in/out form. The map's "url" is the target, "filename" the JPEG
 * sent as the "image" file part, every other entry a text part. The constructor starts the work;
 * the answer (never null) goes to listener.onTaskCompleted(body, serviceCode) on the UI thread.
 */
public class MultiPartRequester {

    private static final String FILE_PART = "image";
    private static final String LINE_END = "\r\n";

    private HashMap<String, String> map;
    private int serviceCode;
    private AsyncTaskCompleteListener listener;

    public MultiPartRequester(Activity activity, HashMap<String, String> map, int serviceCode,
                              AsyncTaskCompleteListener listener) {
        this.map = map;
        this.serviceCode = serviceCode;
        this.listener = listener;
        // AsyncTask.execute must be called on the main thread, so this constructor must be too;
        // the upload is started before the constructor returns.
        new UploadTask().execute();
    }

    private class UploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return upload();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (listener != null) {
                listener.onTaskCompleted(s, serviceCode);
            }
        }
    }

    private String upload() {
        // The boundary must not occur inside any part; appending the current time in milliseconds
        // makes it differ between uploads.
        String boundary = "----AbsensiBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // A missing "url" entry or a malformed address throws here and ends in the catch block
            // as a code "500" error.
            URL url = new URL(RequestHandler.route(map.get("url")));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // The body is built in memory (the photo is a small thumbnail) and sent with a fixed
            // length, which any server can read.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // HashMap allows one null key; it is skipped along with the two control keys, so
                // none of them is sent as a field.
                if (key == null || key.equals("url") || key.equals("filename")) {
                    continue;
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                out.writeBytes("--" + boundary + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                // writeBytes keeps only the low eight bits of each char, so the value is encoded
                // with getBytes("UTF-8") instead, matching the charset named in the part header.
                out.write(value.getBytes("UTF-8"));
                out.writeBytes(LINE_END);
            }

            // The photo part is left out when saving the picture failed ("" or no file).
            String filename = map.get("filename");
            File file = filename == null ? null : new File(filename);
            // isFile() is false for a missing path or a directory, so in either case the form is
            // sent without a photo.
            if (file != null && file.isFile()) {
                out.writeBytes("--" + boundary + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + FILE_PART
                        + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
                FileInputStream fis = new FileInputStream(file);
                byte[] buf = new byte[8192];
                int n;
                while ((n = fis.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                fis.close();
                out.writeBytes(LINE_END);
            }
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
            byte[] body = bytes.toByteArray();
            // This must be set before getOutputStream(); it sends the exact byte count as the
            // Content-Length.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            // Any 2xx code counts as success: a 201 reply is read from the input stream, and a 404
            // reply from the error stream.
            boolean ok = responseCode >= 200 && responseCode < 300;
            String answer = RequestHandler.readAll(ok ? conn.getInputStream() : conn.getErrorStream());
            // Only an empty error reply is replaced. HTTP 502 with no body becomes
            // {"code":"502","message":"Upload failed (HTTP 502)"}. A non-empty error body is
            // returned as the server sent it, and an empty 2xx body reaches the listener as an
            // empty string.
            if (answer.isEmpty() && !ok) {
                return error(String.valueOf(responseCode), "Upload failed (HTTP " + responseCode + ")");
            }
            return answer;
        } catch (Exception e) {
            Log.e("MultiPartRequester", "upload failed", e);
            // Every exception, including timeouts and refused connections, is reported as code
            // "500", even though no server sent that code.
            return error("500", "Upload failed: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The code goes in as a JSON string, the same quoted form in which callers look for a server's
     * "200".
     */
    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (Exception e) {
            return "{\"code\":\"" + code + "\",\"message\":\"Upload failed\"}";
        }
    }
}
