/*
 * Gson type token capturing HashMap<String, Object> for deserialization.
 */
package com.ralverel.music.notification;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class MetadataParamsMap extends TypeToken<HashMap<String, Object>> {}
