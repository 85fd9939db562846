// The theme flow's part of the stand-in server: api/queryConfigByKey answers the config kept per key in
// stubs/data/theme/config.json (an unknown key gets code 404), and img/... paths with no data file get a generated
// placeholder picture (a solid colour taken from the path; .gif paths get a GIF).
package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class ThemeApi {
    static void register() {
        StubServer.register("api/queryConfigByKey", params -> {
            JsonObject all = StubServer.readJson("theme/config.json").getAsJsonObject();
            String key = params.getOrDefault("key", "");
            if (all.has(key)) return all.get(key);
            JsonObject none = new JsonObject();
            none.addProperty("code", 404);
            none.addProperty("msg", "no config for key " + key);
            return none;
        });
    }

    /** A 64x64 picture of one colour derived from the path. */
    static byte[] placeholder(String path) {
        int rgb = path.hashCode() & 0xFFFFFF;
        return path.endsWith(".gif") ? gif(rgb) : png(rgb, 64, 64);
    }

    private static byte[] png(int rgb, int w, int h) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes();
        int4(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int4(out, (int) crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, int v) {
        out.writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    /** A 1x1 GIF of the colour. */
    private static byte[] gif(int rgb) {
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};
    }
}
