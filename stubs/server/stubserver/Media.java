// Stand-in for the app's API server: the images and documents it serves (made in code) and the photos it receives.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Seed image URLs (https://static.events.example/img/<name>.png) are answered with a solid
 * colour PNG picked from the name, a badge's qr_<badge id>.png and barcode_<badge id>.png with its
 * code (a QR code and a Code 128 bar code of the badge id), documents (/docs/<name>.pdf) with a one-page PDF, and
 * uploaded photos are kept in memory and served back under /upload/.
 */
final class Media {

    static final String BASE = "https://static.events.example";

    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private int nextUpload = 1;

    /** A 96x96 PNG in one colour; the same name always gives the same colour. */
    static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The badge's code image named qr_<badge id>.png or barcode_<badge id>.png: black on white. */
    static byte[] badgeCode(String name) throws IOException {
        String badgeId = name.substring(name.indexOf('_') + 1, name.length() - 4);
        BitMatrix matrix;
        try {
            matrix = name.startsWith("qr_") ? new QRCodeWriter().encode(badgeId, BarcodeFormat.QR_CODE, 240, 240)
                    : new Code128Writer().encode(badgeId, BarcodeFormat.CODE_128, 360, 96);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A minimal one-page PDF showing the document's name. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[()\\\\]", " ");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Keeps an uploaded image and returns the URL it is served at. */
    synchronized String store(byte[] data, String contentType) {
        String ext = contentType != null && contentType.contains("png") ? "png" : "jpg";
        String name = (nextUpload++) + "." + ext;
        uploads.put(name, data);
        uploadTypes.put(name, ext.equals("png") ? "image/png" : "image/jpeg");
        return BASE + "/upload/" + name;
    }

    /** Keeps an image sent as a data URI ("data:image/png;base64,...") and returns its URL, or null. */
    String storeDataUri(String uri) {
        if (uri == null || !uri.startsWith("data:") || !uri.contains(",")) return null;
        String head = uri.substring(5, uri.indexOf(','));
        try {
            byte[] data = Base64.getMimeDecoder().decode(uri.substring(uri.indexOf(',') + 1));
            return store(data, head);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    synchronized String uploadType(String name) {
        return uploadTypes.get(name);
    }
}
