/*
 * Stand-in for the Facebook SDK's Graph API response: the answer's JSON object, null on an error.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * Has no getError, unlike the SDK's GraphResponse.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
