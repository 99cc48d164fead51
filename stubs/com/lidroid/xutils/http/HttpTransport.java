// Part of the xUtils 2 stand-in (not a class of the library): runs one HTTP request with HttpURLConnection
// (which honours the JVM proxy settings) and gives the body as text; used by HttpUtils and the afinal stand-in.
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Appends queryParams to the URL, then for a POST writes bodyParams URL-encoded or, when any value
 * is a File, as multipart/form-data with its length counted in advance. A final status of 300 or
 * more, or any IOException, ends in an HttpException, and a successful body is decoded with the
 * response's charset, else UTF-8.
 */
public final class HttpTransport {
    private static final String CRLF = "\r\n";

    private HttpTransport() {
    }

    public static String execute(HttpMethod method, String url, RequestParams params, int timeout)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            StringBuilder full = new StringBuilder(url);
            if (params != null && !params.queryParams.isEmpty()) {
                full.append(url.indexOf('?') < 0 ? '?' : '&');
                List<Object[]> pairs = new ArrayList<>();
                for (String[] q : params.queryParams) pairs.add(q);
                full.append(formEncode(pairs));
            }
            conn = (HttpURLConnection) new URL(full.toString()).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                writeBody(conn, params == null ? new ArrayList<Object[]>() : params.bodyParams);
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            return read(conn.getInputStream(), charsetOf(conn.getContentType()));
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection conn, List<Object[]> body) throws IOException {
        boolean multipart = false;
        for (Object[] p : body) multipart |= p[1] instanceof File;
        if (!multipart) {
            byte[] bytes = formEncode(body).getBytes(StandardCharsets.UTF_8);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            return;
        }
        String boundary = "----xu" + Long.toHexString(System.nanoTime());
        List<Object> parts = new ArrayList<>();
        long length = 0;
        for (Object[] p : body) {
            String head = "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + p[0] + "\"";
            if (p[1] instanceof File) {
                File f = (File) p[1];
                head += "; filename=\"" + f.getName() + "\"" + CRLF + "Content-Type: application/octet-stream";
                length += f.length();
            } else if (p[1] != null) {
                head += CRLF + "Content-Type: text/plain; charset=UTF-8";
            }
            byte[] headBytes = (head + CRLF + CRLF).getBytes(StandardCharsets.UTF_8);
            parts.add(headBytes);
            length += headBytes.length;
            if (p[1] instanceof File) {
                parts.add(p[1]);
            } else {
                byte[] v = String.valueOf(p[1] == null ? "" : p[1]).getBytes(StandardCharsets.UTF_8);
                parts.add(v);
                length += v.length;
            }
            parts.add(CRLF.getBytes(StandardCharsets.UTF_8));
            // The 2 counts the CRLF after each part; the total must match the bytes written
            // exactly, because HttpURLConnection fails a fixed-length stream that gets more or
            // fewer bytes.
            length += 2;
        }
        byte[] end = ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);
        parts.add(end);
        length += end.length;
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(length);
        try (OutputStream out = conn.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (Object part : parts) {
                if (part instanceof byte[]) {
                    out.write((byte[]) part);
                } else {
                    try (InputStream in = new FileInputStream((File) part)) {
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                }
            }
        }
    }

    private static String formEncode(List<Object[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : pairs) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=');
            // A null value still sends its name, as "name=" with nothing after it.
            if (p[1] != null) sb.append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
        }
        return sb.toString();
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                        // unknown charset: fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
