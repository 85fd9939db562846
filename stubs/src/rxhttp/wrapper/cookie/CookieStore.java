// Stand-in for RxHttp's CookieStore (rxhttp.wrapper.cookie), not served by the registry: an okhttp3.CookieJar that keeps
// cookies in memory and in a file in the given folder, so they outlive the process.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>(); // by name + domain + path

    public CookieStore(File directory) {
        file = new File(directory, "cookies.txt");
        try {
            if (file.isFile()) {
                // each line: the cookie's domain, a tab, its Set-Cookie text (host-only cookies name no domain in it)
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] e = line.split("\t", 2);
                    HttpUrl origin = e.length < 2 ? null : HttpUrl.parse("https://" + e[0] + "/");
                    Cookie c = origin == null ? null : Cookie.parse(origin, e[1]);
                    if (c != null) put(c);
                }
            }
        } catch (IOException ignored) {
            // an unreadable file starts an empty store
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) put(c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookies.values()) sb.append(c.domain()).append('\t').append(c).append('\n');
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // cookies stay in memory for this run
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : cookies.values()) if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) out.add(c);
        return out;
    }

    private void put(Cookie c) {
        String key = c.name() + ';' + c.domain() + ';' + c.path();
        if (c.expiresAt() > System.currentTimeMillis()) cookies.put(key, c);
        else cookies.remove(key);
    }
}
