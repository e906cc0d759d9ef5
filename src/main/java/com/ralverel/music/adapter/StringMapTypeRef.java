package com.ralverel.music.adapter;

import java.util.HashMap;

import reflect.TypeRef;

public final class StringMapTypeRef extends TypeRef<HashMap<String, Object>> {}
