package com.ralverel.music;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListMapTypeToken3 extends u62aufec5ufeb5ufeb9.ufeddu628u640u642_2<ArrayList<HashMap<String, Object>>> {
}
