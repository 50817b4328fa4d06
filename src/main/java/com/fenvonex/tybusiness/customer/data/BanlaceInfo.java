/*
 * Parses withdrawal limits and totals from a JSON node, then builds a nested Banlace from its
 * property object when one is present; assign and assignLight do the same work.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class BanlaceInfo extends Content implements Parcelable {
    public int maxWithDraw;
    public String trueName;
    public int minWithDraw;
    public int withDrawToday;
    public int withDrawTotal;
    public Banlace banlace;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void assign(JsonNode parent) {
        assignLight(parent);
    }

    @Override
    public void assignLight(JsonNode parent) {
        // Plain asInt() gives 0 for a missing or non-numeric limit, and the same holds for the
        // other integer fields below.
        maxWithDraw = parent.path("maxWithDraw").asInt();
        trueName = parent.path("trueName").asText();
        minWithDraw = parent.path("minWithDraw").asInt();
        withDrawToday = parent.path("withDrawToday").asInt();
        withDrawTotal = parent.path("withDrawTotal").asInt();
        // Only a present property key replaces banlace; otherwise the field keeps its earlier
        // value, which is null on a fresh object.
        if (parent.has("property")) {
            banlace = new Banlace();
            JsonNode pNode = parent.path("property");
            banlace.assign(pNode);
        }
    }
}
