package tech.torvotec.neighborhood.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends one multipart/form-data POST. The constructor opens the connection, each add call writes
 * a part straight into the request body, and finish() closes the body and returns the response
 * text. An instance serves a single request and must run off the main thread.
 *
 * The api key goes in the request header "apikey", the same header Networking uses.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    /**
     * The charset is used for the form fields and the part headers; file bytes are sent as they
     * are.
     */
    public MultipartUtility(String requestURL, String charset, String apiKey) throws IOException {
        this.charset = charset;
        // The time stamp makes a boundary that is very unlikely to appear inside a part.
        boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setConnectTimeout(CONNECT_TIMEOUT);
        httpConn.setReadTimeout(READ_TIMEOUT);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        // Chunked, so large images are not held in memory before sending.
        httpConn.setChunkedStreamingMode(0);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpConn.setRequestProperty("Accept", "application/json");
        if (apiKey != null) {
            httpConn.setRequestProperty(Networking.HEADER_API_KEY, apiKey);
        }

        outputStream = httpConn.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * A null value is sent as an empty field.
     */
    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value == null ? "" : value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * The part's file name is the file's own name, and its content type is guessed from that name
     * (application/octet-stream when unknown).
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Writes the closing boundary, sends the request and returns the body of a 2xx reply. Any other
     * status throws IOException.
     */
    public String finish() throws IOException {
        try {
            writer.append("--").append(boundary).append("--").append(LINE_FEED);
            writer.close();
            // PrintWriter keeps write errors to itself; a body cut short must not be reported as
            // sent.
            if (writer.checkError()) {
                throw new IOException("Could not write the request body to " + httpConn.getURL());
            }
            return Networking.readResponse(httpConn);
        } finally {
            httpConn.disconnect();
        }
    }
}
