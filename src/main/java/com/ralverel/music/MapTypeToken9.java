package com.ralverel.music;

import java.util.HashMap;

public final class MapTypeToken9 extends u62aufec5ufeb5ufeb9.ufeddu628u640u642_2<HashMap<String ,Object>> {
}
