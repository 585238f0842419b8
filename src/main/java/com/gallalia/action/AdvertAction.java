/*
 * Fetches the advert list for a numeric type, caching each fresh response string under a
 * type-specific key and reading that cache back when offline, then extracts the "advertList" JSON
 * and maps it into NewAdvertInfo beans.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.NewAdvertInfo;

import java.util.List;

public class AdvertAction extends BaseAction {

    public List<NewAdvertInfo> getAdvert(Context context, int type) {
        // For example, type 3 gives the cache key "advertList_3".
        String key = "advertList_" + type;
        String str;
        if (hasNetwork(context)) {
            str = request(String.format("http://www.app-server.example/api/news/%1$d/advert",
                                        type),
                          null);
            // Empty responses are not cached, so an earlier cached copy is kept.
            if (!TextUtils.isEmpty(str)) {
                MainApplication.mainApplication.getCacheManager().putStrCache(key,
                                                                              str);
            }
        } else
            str = MainApplication.mainApplication.getCacheManager().getChache(key);

        str = WebDataUtils.checkJson(str, "advertList");
        return JsonTools.getBeanList(str, NewAdvertInfo.class);
    }
}
