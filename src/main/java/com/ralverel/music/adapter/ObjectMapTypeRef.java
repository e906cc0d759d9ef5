package com.ralverel.music.adapter;

import java.util.HashMap;

import reflect.TypeRef;

public final class ObjectMapTypeRef extends TypeRef<HashMap<String, Object>> {}
