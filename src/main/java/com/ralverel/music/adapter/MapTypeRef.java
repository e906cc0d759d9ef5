/*
 * Gson type token capturing HashMap<String, Object>, usable for deserializing JSON objects.
 */
package com.ralverel.music.adapter;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class MapTypeRef extends TypeToken<HashMap<String, Object>> {}
