package com.ralverel.music.notification;

import java.util.HashMap;

import typeinfo.TypeCapture;

/**
 * Captures the generic HashMap type for typed lookups.
 */
public final class ParamsMap extends TypeCapture<HashMap<String, Object>> {}
