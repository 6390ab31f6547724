package tech.torvotec.neighborhood.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Plain HTTP calls to the server. Every method blocks, so it must run off the main thread (the
 * callers use AsyncTask). Each returns the response body as text; a body that is not JSON is
 * left to the caller's parser.
 *
 * A slow server ends in SocketTimeoutException, which callers catch before IOException to show
 * their "internet slow" message. Any status outside 2xx ends in IOException, so callers take
 * their generic error path.
 *
 * The "WithHeader" variants send the api key stored at login (preference "apikey") in the
 * request header "apikey".
 */
public class Networking {

    static final String HEADER_API_KEY = "apikey";

    private static final String PREF_API_KEY = "apikey";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String doGetRequest(String url) throws IOException {
        return execute("GET", url, null, null);
    }

    public String doPostRequest(String url, String jsonBody) throws IOException {
        return execute("POST", url, jsonBody, null);
    }

    /**
     * Note the lower-case "w" in the name; the POST variant has an upper-case one.
     */
    public String doGetRequestwithHeader(Context context, String url) throws IOException {
        return execute("GET", url, null, getApiKey(context));
    }

    public String doPostRequestWithHeader(Context context, String url, String jsonBody) throws IOException {
        return execute("POST", url, jsonBody, getApiKey(context));
    }

    private String getApiKey(Context context) {
        return PreferenceUtility.getInstance(context).getData(PREF_API_KEY);
    }

    /**
     * A null apiKey sends no key header at all; an empty stored key is sent as an empty header, so
     * the server answers it as an unknown key.
     */
    private String execute(String method, String url, String jsonBody, String apiKey) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (apiKey != null) {
                connection.setRequestProperty(HEADER_API_KEY, apiKey);
            }

            if (jsonBody != null) {
                byte[] body = jsonBody.getBytes(UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                    out.flush();
                } finally {
                    out.close();
                }
            }

            return readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns the body of a 2xx reply. Any other status throws IOException carrying the status
     * line and whatever error body came with it. Used by MultipartUtility too.
     */
    static String readResponse(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status >= 200 && status < 300) {
            InputStream in = connection.getInputStream();
            return in == null ? "" : readStream(in);
        }

        String error = "";
        InputStream err = connection.getErrorStream();
        if (err != null) {
            error = readStream(err);
        }
        String message = "HTTP " + status + " from " + connection.getURL();
        if (!TextUtils.isEmpty(error)) {
            message += ": " + error;
        }
        throw new IOException(message);
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
