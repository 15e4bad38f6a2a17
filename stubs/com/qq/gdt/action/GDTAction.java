// Stand-in for the GDT (Tencent ad attribution) SDK: sends nothing, keeps what it was told
// (init parameters, the privacy controller, each logged action with its JSON) for a test to read.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    public static PrivateController privateController;
    public static Context context;
    public static String userActionSetId;
    public static String appSecretKey;
    public static ChannelType channelType;
    public static String channelId;
    /** Logged actions, each {actionType, json or null}. */
    public static final List<String[]> actions = Collections.synchronizedList(new ArrayList<String[]>());

    public static void setPrivateController(PrivateController controller) {
        privateController = controller;
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, ChannelType channelType, String channelId) {
        GDTAction.context = context;
        GDTAction.userActionSetId = userActionSetId;
        GDTAction.appSecretKey = appSecretKey;
        GDTAction.channelType = channelType;
        GDTAction.channelId = channelId;
    }

    public static void logAction(String actionType) {
        actions.add(new String[]{actionType, null});
    }

    public static void logAction(String actionType, JSONObject params) {
        actions.add(new String[]{actionType, params.toString()});
    }
}
