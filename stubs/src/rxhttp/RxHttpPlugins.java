// Stand-in for RxHttp's RxHttpPlugins (rxhttp), not served by the registry: holds the cache settings and runs the calls of
// rxhttp.wrapper.param.RxHttp under them (bodies stored per url + params, less the excluded keys, in the cache folder).
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;
    private static final Set<String> excludedKeys = new HashSet<>();

    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludedKeys.clear();
        excludedKeys.addAll(Arrays.asList(keys));
    }

    /** Runs the call and returns the body text (HTTP errors are IOExceptions), reading the cache as the mode says. */
    public static String execute(Call call, Map<String, ?> params) throws IOException {
        File file = cacheMode == null || cacheDir == null ? null : new File(cacheDir, cacheKey(call, params));
        try (Response response = call.execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + call.request().url());
            if (file != null) store(file, body);
            return body;
        } catch (IOException e) {
            if (file != null && file.isFile()) return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            throw e;
        }
    }

    private static String cacheKey(Call call, Map<String, ?> params) {
        Map<String, String> kept = new TreeMap<>();
        for (Map.Entry<String, ?> e : params.entrySet())
            if (!excludedKeys.contains(e.getKey())) kept.put(e.getKey(), String.valueOf(e.getValue()));
        String key = call.request().method() + " " + call.request().url() + " " + kept;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the body, then drops the oldest entries while the folder is over its size. */
    private static synchronized void store(File file, String body) {
        try {
            cacheDir.mkdirs();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
            File[] files = cacheDir.listFiles();
            if (files == null) return;
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            long total = 0;
            for (File f : files) total += f.length();
            for (int i = 0; total > cacheMaxSize && i < files.length; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        } catch (IOException ignored) {
            // an entry that cannot be written is simply not cached
        }
    }
}
