/*
 * Gson type token for reading a list of string-keyed maps.
 */
package com.ralverel.music.notification;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class MediaItemList extends TypeToken<ArrayList<HashMap<String, Object>>> {}
