// Stand-in for the app's API server: one request as the handlers see it (path, query, form or multipart fields).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters come from the URL. A POST's own fields come from its body, either
 * url-encoded or multipart; the tracking query some POST URLs carry (Screen=..., action=...) is
 * ignored whenever the body has fields, so it cannot override them.
 */
final class Req {

    /** One uploaded file of a multipart body. */
    static final class Upload {
        final String fileName, contentType;
        final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    /** The path with repeated slashes collapsed and no trailing slash, e.g. /index.php/v2/auth. */
    final String path;
    final Map<String, String> query;
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod().toUpperCase();
        String rawPath = exchange.getRequestURI().getRawPath();
        String p = rawPath.replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        path = decode(p);
        query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                readMultipart(body, type);
            } else {
                form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
        }
    }

    /** A field of the body, or of the query when the body has none. */
    String p(String key) {
        if (!form.isEmpty() || !files.isEmpty()) {
            return form.get(key);
        }
        return query.get(key);
    }

    /** Like p, but "" instead of null. */
    String s(String key) {
        String v = p(key);
        return v == null ? "" : v;
    }

    int i(String key, int fallback) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean has(String key) {
        return p(key) != null;
    }

    /** Parses "a=1&b=2"; pieces without "=" (such as the app's "&c_token<key>") and empty pieces are skipped. */
    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String piece : raw.split("&")) {
            int eq = piece.indexOf('=');
            if (eq <= 0) continue;
            map.put(decode(piece.substring(0, eq)), decode(piece.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart body at its boundary; text parts go to form, parts with a file name to files. */
    private void readMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, marker, 0);
        while (pos >= 0) {
            int start = pos + marker.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, marker, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName, partType, data));
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String lower = headers.toLowerCase();
        int at = lower.indexOf("; " + key + "=\"");
        if (at < 0) at = lower.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = headers.indexOf('"', at) + 1;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
