// The wallpaper API of the stand-in server: each endpoint names a data set in stubs/data/wallpaper/<set>.json (an
// array of records) and optional fixed filters; request fields that records carry filter them (classId "0" = all),
// searchText searches names, pageNo/pageSize page the result. Answers {code:"200", msg:"", data:{records:[...]}}
// (or a bare list for the banner calls).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Locale;
import java.util.Map;

final class WallpaperApi {
    /** endpoint = set[?field=value&...][!list] */
    private static final String[] ENDPOINTS = {
        "getBannerList=banners!list", "getRankingBanners=banners!list",
        "getAvatars=avatars", "getHeadImages=avatars", "getAvatarList=avatars", "getHotAvatars=avatars", "getHotAvatar=avatars",
        "getEmoticons=memes", "getMemeList=memes", "getHotEmoticons=memes", "getHotEmoticon=memes",
        "getGroups=groups", "getGroupPictures=groups", "getGroupChildren=group_pictures",
        "getHeadClassList=classes?kind=avatar", "getAvatarClassList=classes?kind=avatar", "getMemeClassList=classes?kind=meme",
        "getWallpaperClassList=classes?kind=wallpaper", "getVideoClassList=classes?kind=video", "getVideoTypes=classes?kind=video",
        "getVideoTypeList=classes?kind=video", "getTypeTwoTabs=classes?kind=wallpaper", "getTypeThreeTabs=classes?kind=video",
        "getClassWallpapers=wallpapers?wallpaperType=1", "getWallpaperList=classes?kind=wallpaper", "getRankingList=wallpapers",
        "getClassifyList=wallpapers", "getClassifyTwoList=wallpapers?wallpaperType=1", "getClassifyThreeList=wallpapers?wallpaperType=2",
        "getClassifyFourList=avatars", "getVideoList=wallpapers?wallpaperType=2", "getNewestVideoList=wallpapers?wallpaperType=2",
        "fetchNewestVideos=wallpapers?wallpaperType=2", "getWallpaperHotList=wallpapers?wallpaperType=1",
        "getNewVideoList=wallpapers?wallpaperType=2", "getEveryDayWallpaper=wallpapers?wallpaperType=1",
        "getDailyWallpapers=wallpapers?wallpaperType=1", "getHotVideos=wallpapers?wallpaperType=2", "getHotVideo=wallpapers?wallpaperType=2",
        "getHotWallpapers=wallpapers?wallpaperType=1", "getGuessLike=wallpapers", "getDailySelected=wallpapers?wallpaperType=1",
        "getDiscoverTabList=wallpapers?wallpaperType=1", "getDiscoverTabListMore=wallpapers?wallpaperType=2",
        "getRecommendVideoWallpapers=wallpapers?wallpaperType=2", "getClassVideoWallpapers=wallpapers?wallpaperType=2",
        "search=search",
    };

    static void register() {
        for (String spec : ENDPOINTS) {
            String[] kv = spec.split("=", 2);
            StubServer.register("wallpaper/" + kv[0], params -> answer(kv[1], params));
        }
    }

    private static JsonObject answer(String spec, Map<String, String> params) {
        boolean list = spec.endsWith("!list");
        String[] parts = spec.replace("!list", "").split("\\?", 2);
        JsonArray all = StubServer.readJson("wallpaper/" + parts[0] + ".json").getAsJsonArray(), hits = new JsonArray();
        String fixed = parts.length > 1 ? parts[1] : "";
        String text = params.getOrDefault("searchText", "").toLowerCase(Locale.ROOT);
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            boolean keep = r.get("name") == null || r.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text);
            for (String f : fixed.split("&")) {
                String[] fv = f.split("=");
                if (fv.length == 2 && !matches(r, fv[0], fv[1])) keep = false;
            }
            for (Map.Entry<String, String> p : params.entrySet()) {
                String key = p.getKey().equals("searchType") ? "type" : p.getKey();
                if (!key.equals("pageNo") && !key.equals("pageSize") && !(key.equals("classId") && p.getValue().equals("0"))
                    && r.has(key) && !matches(r, key, p.getValue())) keep = false;
            }
            if (keep) hits.add(r);
        }
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20")), page = Integer.parseInt(params.getOrDefault("pageNo", "1"));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) records.add(hits.get(i));
        if (list) return StubServer.ok(records);
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", hits.size());
        return StubServer.ok(data);
    }

    private static boolean matches(JsonObject r, String field, String value) {
        return !r.has(field) || r.get(field).getAsString().equals(value);
    }
}
