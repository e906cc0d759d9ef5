package com.ralverel.music.notification;

import java.util.ArrayList;
import java.util.HashMap;

import typeinfo.TypeCapture;

/**
 * Captures the list-of-maps type for the item list.
 */
public final class MediaItemList extends TypeCapture<ArrayList<HashMap<String, Object>>> {}
