package com.ralverel.music.notification;

import java.util.HashMap;

import typeinfo.TypeCapture;

/**
 * Captures the generic metadata map type.
 */
public final class MetadataParamsMap extends TypeCapture<HashMap<String, Object>> {}
