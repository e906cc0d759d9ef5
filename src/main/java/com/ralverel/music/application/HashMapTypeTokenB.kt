/*
 * Declares the Gson type used to re-parse the nested map that holds the tag values.
 */
package com.ralverel.music.application

import java.util.HashMap
import com.google.gson.reflect.TypeToken

class HashMapTypeTokenB : TypeToken<HashMap<String?, Any?>?>()
