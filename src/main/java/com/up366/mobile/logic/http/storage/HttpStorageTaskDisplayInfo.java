/*
 * Holds the icon, title and description shown for a stored task, each defaulting to "", and
 * round-trips them through JSON with those three keys.
 */
package com.up366.mobile.logic.http.storage;

import com.up366.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * information of a stored task shown in the UI
 */
public class HttpStorageTaskDisplayInfo {
    private String icon = "";
    private String title = "";
    private String description = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns "" when a JSONException occurs.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("icon", icon);
            jsonObject.put("title", title);
            jsonObject.put("description", description);

            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.error("toJsonString()", e);
        }
        return "";
    }

    /**
     * Never returns null. getString throws on a missing key, so fields set before it are kept and
     * later ones stay "". For example, JSON with icon and title but no description keeps both of
     * those and leaves description "". Unparseable text yields all three empty.
     */
    public static HttpStorageTaskDisplayInfo fromJsonString(String jsonString) {
        HttpStorageTaskDisplayInfo displayInfo = new HttpStorageTaskDisplayInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            displayInfo.setIcon(jsonObject.getString("icon"));
            displayInfo.setTitle(jsonObject.getString("title"));
            displayInfo.setDescription(jsonObject.getString("description"));
        } catch (JSONException e) {
            Logger.error("fromJsonString(String)", e);
        }
        return displayInfo;
    }
}
