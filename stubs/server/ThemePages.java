// The theme flow's web pages on the stand-in server: theme/article?id=<id> answers the article page
// stubs/data/theme/article/<id>.html (404 when there is none), as ArticleDetailActivity fetches it with jsoup.
package stubs.server;

import java.nio.charset.StandardCharsets;

final class ThemePages {
    static void register() {
        StubServer.register("theme/article", params -> {
            byte[] page = StubServer.readBytes("theme/article/" + params.getOrDefault("id", "") + ".html");
            return page == null ? null : new String(page, StandardCharsets.UTF_8);
        });
    }
}
