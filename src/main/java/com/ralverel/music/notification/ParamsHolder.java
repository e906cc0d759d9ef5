package com.ralverel.music.notification;

import java.util.HashMap;

import typeinfo.TypeCapture;

/**
 * Captures the generic HashMap type for parameters.
 */
public final class ParamsHolder extends TypeCapture<HashMap<String, Object>> {}
