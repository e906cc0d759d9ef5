package com.ralverel.music.adapter;

import java.util.HashMap;

import reflect.TypeRef;

public final class RowMapTypeRef extends TypeRef<HashMap<String, Object>> {}
