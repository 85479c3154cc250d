/*
 * Looks up a resource ID by type and name in the context's own package at run time; getIdentifier
 * returns 0 when nothing matches.
 */
package com.game.sdk.util;

import android.content.Context;

public class MResource {

    /**
     * 按名称取资源id，type 如 "id"、"layout"、"drawable"
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
