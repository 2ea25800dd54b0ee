/*
 * Runs one HTTP exchange off the main thread and hands its body back on the main thread.
 * doInBackground builds the address, adds the stored token and writes the POST body, then reads
 * the reply from the normal or the error stream. onPostExecute passes that text to the caller. The
 * url field is written in doInBackground and read in onPostExecute, so each instance serves a
 * single execute call. The caller must implement AsyncTaskInterFace, or the cast in onPostExecute
 * throws a ClassCastException.
 */
package Utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sends one request to the server: execute(url, method, json). "POST" sends the JSON as the body,
 * "GET" sends the JSON object's fields as query parameters. A stored token goes in the
 * Authorization header. The reply body, "" when nothing came, reaches the caller's
 * {@link AsyncTaskInterFace#GetJasonString} on the main thread.
 */
@SuppressWarnings("deprecation")
public class AsyncTaskJsaon extends AsyncTask<String, Void, String> {
    /**
     * Serves twice: as the Context for reading the token, and, cast, as the receiver of the reply.
     */
    private final Context caller;
    /**
     * Set from params[0] on the background thread and returned unchanged with the reply, so the
     * caller can tell its requests apart.
     */
    private String url;

    public AsyncTaskJsaon(Context caller) {
        this.caller = caller;
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects exactly URL, method and JSON text in that order; these reads sit before the try,
        // so missing arguments throw instead of giving "".
        url = params[0];
        String method = params[1];
        String json = params[2];
        HttpURLConnection connection = null;
        try {
            String address = url;
            // The comparison is case-sensitive. For GET the JSON must parse as an object, so
            // {"a":"1 2","b":3} adds "?a=1+2&b=3". Bad JSON falls to the catch and gives "".
            if (method.equals("GET")) {
                address += query(new JSONObject(json));
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            // The token is read on every request, so a token saved after this object was built
            // still applies; an empty one sends no header.
            String token = new SharedPreferencesUtility(caller).getToken();
            if (!token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (method.equals("POST")) {
                // Output must be enabled before getOutputStream. The try closes the stream before
                // the response is read. Methods other than GET and POST send neither query nor
                // body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes of 400 and above read the error stream, so an error page's body still reaches
            // the caller; that stream may be null, which gives "".
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? "" : read(in);
        } catch (Exception e) {
            Log.e("AsyncTaskJsaon", url, e);
            return "";
        } finally {
            // Runs after read has already built the string, so disconnecting cannot cut the body
            // short.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        ((AsyncTaskInterFace) caller).GetJasonString(result, url);
    }

    /**
     * The first key gets "?" and every later key gets "&". An empty object gives "", which leaves
     * the address unchanged. optString turns numbers and booleans into text.
     */
    private static String query(JSONObject fields) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields.optString(key), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Collects the bytes in 4096-byte chunks and decodes them all at once, so a UTF-8 character
     * split across two chunks still decodes whole. The try closes the stream it was given.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
