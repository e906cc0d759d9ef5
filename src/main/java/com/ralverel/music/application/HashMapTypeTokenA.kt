/*
 * Declares the Gson type for the outer JSON map parsed from the download's str field.
 */
package com.ralverel.music.application

import java.util.HashMap
import com.google.gson.reflect.TypeToken

class HashMapTypeTokenA : TypeToken<HashMap<String?, Any?>?>()
