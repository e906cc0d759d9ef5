/*
 * Subclassing TypeToken keeps ArrayList<HashMap<String, Object>> visible to Gson at runtime.
 */
package com.ralverel.music;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListMapTypeToken1 extends TypeToken<ArrayList<HashMap<String ,Object>>> {
}
