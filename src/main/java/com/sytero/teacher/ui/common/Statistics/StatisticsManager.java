/*
 * Sends page-view and business-event analytics through the MAN analytics SDK from one shared
 * instance. For each event kind, a convenience overload packs the business, page and timing fields
 * into a nested map: top-level fields plus stdKvList, with optional eventKvList and expKvList. The
 * matching map overload then fills user, school, class and app-version fields from AccountManager
 * and the application. It serialises the whole map to JSON as a single property, sends it as a hit
 * and logs it. Maps passed in are modified in place, and the deprecated overloads do nothing.
 */
package com.sytero.teacher.ui.common.Statistics;

import android.util.Log;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.google.gson.Gson;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 统计管理类
 */

public class StatisticsManager {

    /**
     * Analytics service fetched once, when the singleton is constructed.
     */
    private MANService manService;

    /**
     * Created eagerly, so MANServiceProvider.getService() runs when this class is first loaded.
     */
    private static StatisticsManager statisticsManager = new StatisticsManager();

    public static StatisticsManager getInit() {
        return statisticsManager;
    }

    private StatisticsManager() {
        manService = MANServiceProvider.getService();
    }


    /**
     * Duration is endTime minus beginTime; for example, 1000 and 4500 give 3500. A null
     * referPageName is sent as "". A caller's stdKvList is written into directly, so its
     * beginTime, endTime, duration and referPageName keys are overwritten.
     */
    public void sendPagePathEvent(String businness, String belongPageName, String pageId, long beginTime, long endTime,
                                  String referPageName, Map<String, Object> stdKvList,
                                  Map<String, Object> expKvList) {
        Map<String, Object> alikeMapTemp = new HashMap<>();

        alikeMapTemp.put("business", businness);
        alikeMapTemp.put("belongPageName", belongPageName);
        alikeMapTemp.put("pageId", pageId);

        if (stdKvList == null) {
            stdKvList = new HashMap<>();
        }
        stdKvList.put("beginTime", beginTime);
        stdKvList.put("endTime", endTime);
        stdKvList.put("duration", (endTime - beginTime));
        stdKvList.put("referPageName", referPageName == null ? "" : referPageName);
        alikeMapTemp.put("stdKvList", stdKvList);

        if (expKvList != null) {
            alikeMapTemp.put("expKvList", expKvList);
        }
        sendPagePathEvent(alikeMapTemp);

    }


    /**
     * 发送页面事件
     *
     */
    public void sendPagePathEvent(Map<String, Object> map) {
        // The map must hold pageId and a stdKvList whose duration is a Long for the cast below.
        // Without stdKvList nothing is sent, and the only change is the eventType tag.
        String pageId = (String) map.get("pageId");
        map.put("eventType", "页面事件");

        Map<String, Object> stdKvList = (Map<String, Object>) map.get("stdKvList");
        if (stdKvList != null) {
            // userId is always overwritten, while schoolId, classId and babyUserId keep any value
            // the caller set. When unset, they default from AccountManager, with null becoming "",
            // or to "".
            stdKvList.put("userId", isNull(AccountManager.getInitialize().getUserId()));
            if (stdKvList.get("schoolId") == null) {
                stdKvList.put("schoolId", isNull(AccountManager.getInitialize().getCurrentSchoolId()));
            }
            if (stdKvList.get("classId") == null) {
                stdKvList.put("classId", isNull(AccountManager.getInitialize().getCurrentClassId()));
            }
            if (stdKvList.get("babyUserId") == null) {
                stdKvList.put("babyUserId", "");
            }

            stdKvList.put("deviceId", "");
            stdKvList.put("firmwareType", "");
            stdKvList.put("version", ((IShuidiApplication) IShuidiApplication.context).getVersionName());

            String referPageName = (String) stdKvList.get("referPageName");
            long duration = (long) stdKvList.get("duration");

            // An empty expKvList is added so the serialised JSON always carries that key.
            if ((Map<String, Object>) map.get("expKvList") == null) {
                map.put("expKvList", new HashMap<String, Object>());
            }
            Map<String, String> properties = new HashMap<>();
            // The entire map, nested maps included, goes as one JSON string under pageJson; the
            // hit's refer page and duration come from stdKvList.
            properties.put("pageJson", new Gson().toJson(map));


            MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder(pageId);
            pageHitBuilder.setReferPage(referPageName)
                    .setDurationOnPage(duration)
                    .setProperties(properties);
            manService.getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());

            Log.e("页面埋点", new Gson().toJson(properties));
        }
    }



    /**
     * 发送自定义事件
     *
     */

    public void sendCustomizeEvent(String businessName, String eventName,
                                   String eventCode, String belongPageCode, String entryInterfaceCode, String pageName,
                                   long beginTime, long endTime, Map<String, Object> stdKvList,
                                   Map<String, Object> eventKvList, Map<String, Object> expKvList) {
        // eventCode is stored as eventId, belongPageCode as belongPageName and entryInterfaceCode
        // as pageId, which are the keys the map overload reads.
        Map<String, Object> map = new HashMap<>();
        map.put("business", businessName);
        map.put("eventName", eventName);
        map.put("eventId", eventCode);
        map.put("belongPageName", belongPageCode);
        map.put("pageId", entryInterfaceCode);

        if (stdKvList == null) {
            stdKvList = new HashMap<>();
        }

        // This uses the same duration rule as page events, but no referPageName is added for
        // business events.
        stdKvList.put("beginTime", beginTime);
        stdKvList.put("endTime", endTime);
        stdKvList.put("duration", (endTime - beginTime));
        map.put("stdKvList", stdKvList);

        if (eventKvList != null) {
            map.put("eventKvList", eventKvList);
        }

        if (expKvList != null) {
            map.put("expKvList", expKvList);
        }

        sendCustomizeEvent(map);
    }

    /**
     * 自定义事件
     *
     */
    public void sendCustomizeEvent(Map<String, Object> hashMap) {
        // Enrichment matches the page-event path, and the same Long duration is required. eventId
        // names the custom hit, pageId sets its event page, and empty eventKvList and expKvList
        // are added when missing so both keys always appear in eventJson.
        String pageId = (String) hashMap.get("pageId");
        String eventId = (String) hashMap.get("eventId");

        hashMap.put("eventType", "业务事件");

        Map<String, Object> stdKvList = (Map<String, Object>) hashMap.get("stdKvList");
        if (stdKvList != null) {
            stdKvList.put("userId", isNull(AccountManager.getInitialize().getUserId()));
            if (stdKvList.get("schoolId") == null) {
                stdKvList.put("schoolId", isNull(AccountManager.getInitialize().getCurrentSchoolId()));
            }
            if (stdKvList.get("classId") == null) {
                stdKvList.put("classId", isNull(AccountManager.getInitialize().getCurrentClassId()));
            }
            stdKvList.put("deviceId", "");
            if (stdKvList.get("babyUserId") == null) {
                stdKvList.put("babyUserId", "");
            }
            stdKvList.put("firmwareType", "");
            stdKvList.put("version", ((IShuidiApplication) IShuidiApplication.context).getVersionName());

            long duration = (long) stdKvList.get("duration");

            if ((Map<String, Object>) hashMap.get("eventKvList") == null) {
                hashMap.put("eventKvList", new HashMap<String, Object>());
            }

            if ((Map<String, Object>) hashMap.get("expKvList") == null) {
                hashMap.put("expKvList", new HashMap<String, Object>());
            }

            Map<String, String> properties = new HashMap<>();
            properties.put("eventJson", new Gson().toJson(hashMap));
            MANHitBuilders.MANCustomHitBuilder manCustomHitBuilder =
                    new MANHitBuilders.MANCustomHitBuilder(eventId);
            manCustomHitBuilder.setEventPage(pageId)
                    .setDurationOnEvent(duration)
                    .setProperties(properties);
            manService.getMANAnalytics().getDefaultTracker().send
                    (manCustomHitBuilder.build());
            Log.e("事件埋点", new Gson().toJson(properties));
        }
    }


    /**
     * The body is empty, so calls through this overload send nothing.
     */
    @Deprecated
    public void sendPagePathEvent(String pageName, long duration, Map<String, String>
            properties) {
    }

    /**
     * The body is empty, so calls through this overload send nothing.
     */
    @Deprecated
    public void sendCustomizeEvent(String eventCode, long duration, Map<String,
            String> properties, String entryInterfaceCode) {
    }

    /**
     * Turns null into "" so the id fields are always strings in the serialised JSON.
     */
    private String isNull(String value) {
        return value == null ? "" : value;
    }
}
