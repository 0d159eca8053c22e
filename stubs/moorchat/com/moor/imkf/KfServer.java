// Stand-in for the customer-service chat SDK's connection: the chat services (KF*) of the app's own server,
// posted as JSON and answered in the server's envelope.
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class KfServer {
    /** The server's base address from the app's string resource server_url, read at init. */
    static String base;

    private KfServer() {
    }

    /** Posts params to the service and returns the reply's data; throws when it fails. Not on the main thread. */
    static JSONObject call(String service, JSONObject params) throws IOException, JSONException {
        String url = System.getProperty("cxy.server", base);
        if (url == null) {
            throw new IOException("no server address");
        }
        if (!url.endsWith("/")) {
            url += "/";
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url + service).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(service + ": HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (!"0000".equals(reply.optString("responseCode"))) {
                throw new IOException(service + ": " + reply.optString("responseMsg"));
            }
            String data = reply.optString("responseData");
            return data.length() == 0 ? new JSONObject() : new JSONObject(data);
        } finally {
            c.disconnect();
        }
    }

    /** A JSON object of the given keys and values; a null value is sent as "". */
    static JSONObject json(String... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                String v = keysAndValues[i + 1];
                o.put(keysAndValues[i], v == null ? "" : v);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
