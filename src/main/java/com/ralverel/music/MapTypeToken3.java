/*
 * Subclassing TypeToken lets Gson see HashMap<String, Object> despite type erasure.
 */
package com.ralverel.music;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class MapTypeToken3 extends TypeToken<HashMap<String, Object>> {
}
