// The wallpaper API of the stand-in server: each endpoint names a data set in stubs/data/wallpaper/<set>.json (an
// array of records) and optional fixed filters; request fields that records carry filter them (classId "0" = all),
// searchText searches names, pageNo/pageSize page the result. Answers {code:"200", msg:"", data:{records:[...]}}
// (or a bare list for the banner calls). Collects are kept per user (userId) in memory: collect toggles,
// queryCollect answers {collected: 0|1}, collectList pages the user's items (a group's with its pictures, if it has any).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WallpaperApi {
    /** endpoint = set[?field=value&...][!list] */
    private static final String[] ENDPOINTS = {
        "getBannerList=banners!list", "getRankingBanners=banners!list",
        "getThemeList=themes",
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
        "getCopyWritingClassList=copy_classes", "getCopyWritingList=copy_texts",
        "search=search",
        "fetchCopyList=copy_texts", "fetchMoments=moments", "getLiveWallpaperGroups=live_groups",
    };

    /** Collected items per user: user -> "type:id" -> type. */
    private static final Map<String, Map<String, String>> COLLECTS = new ConcurrentHashMap<>();
    /** The data set an item type of the collect calls lives in. */
    private static final Map<String, String> TYPE_SETS = Map.of("1", "wallpapers", "2", "wallpapers", "3", "groups", "4", "avatars", "5", "memes");

    static void register() {
        for (String spec : ENDPOINTS) {
            String[] kv = spec.split("=", 2);
            StubServer.register("wallpaper/" + kv[0], params -> answer(kv[1], params));
        }
        StubServer.register("wallpaper/queryCollect", params -> collected(params, false));
        StubServer.register("wallpaper/collect", params -> collected(params, true));
        StubServer.register("wallpaper/collectList", WallpaperApi::collectList);
    }

    private static Map<String, String> userCollects(Map<String, String> params) {
        return COLLECTS.computeIfAbsent(params.getOrDefault("userId", "0"), u -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Whether the item (type, id) is collected, after toggling it when [toggle]. */
    private static JsonObject collected(Map<String, String> params, boolean toggle) {
        Map<String, String> mine = userCollects(params);
        String type = params.getOrDefault("type", ""), key = type + ":" + params.getOrDefault("id", "");
        if (toggle && mine.remove(key) == null) mine.put(key, type);
        JsonObject data = new JsonObject();
        data.addProperty("collected", mine.containsKey(key) ? 1 : 0);
        return StubServer.ok(data);
    }

    /** The user's collected items (of "type" when given), newest first, paged, with the item's fields from its data set. */
    private static JsonObject collectList(Map<String, String> params) {
        List<String> keys = new ArrayList<>(userCollects(params).keySet());
        Collections.reverse(keys);
        JsonArray rows = new JsonArray();
        for (String key : keys) {
            String[] tk = key.split(":", 2);
            if (params.containsKey("type") && !params.get("type").equals(tk[0])) continue;
            for (JsonElement e : StubServer.readJson("wallpaper/" + TYPE_SETS.getOrDefault(tk[0], "wallpapers") + ".json").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("id").getAsString().equals(tk[1])) continue;
                JsonObject row = r.deepCopy();
                row.addProperty("type", Integer.parseInt(tk[0]));
                JsonArray pictures = tk[0].equals("3") ? groupPictures(tk[1]) : new JsonArray();
                if (!tk[0].equals("3") || pictures.size() > 0) row.add("picList", pictures); // a group without pictures comes without picList
                for (String field : new String[] {"name", "url", "coverUrl", "videoUrl"}) if (!row.has(field)) row.addProperty(field, "");
                if (!row.has("picNum")) row.addProperty("picNum", 0);
                rows.add(row);
            }
        }
        Map<String, String> paging = new LinkedHashMap<>();
        paging.put("pageNo", params.getOrDefault("pageNo", "1"));
        paging.put("pageSize", params.getOrDefault("pageSize", "20"));
        return page(rows, paging, false);
    }

    /** A group's pictures (group_pictures records with that groupId), each with the fields a collect row reads. */
    private static JsonArray groupPictures(String groupId) {
        JsonArray pictures = new JsonArray();
        for (JsonElement e : StubServer.readJson("wallpaper/group_pictures.json").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("groupId").getAsString().equals(groupId)) continue;
            JsonObject picture = new JsonObject();
            for (String field : new String[] {"id", "name", "url"}) picture.addProperty(field, r.get(field).getAsString());
            pictures.add(picture);
        }
        return pictures;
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
        return page(hits, params, list);
    }

    private static JsonObject page(JsonArray hits, Map<String, String> params, boolean list) {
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
