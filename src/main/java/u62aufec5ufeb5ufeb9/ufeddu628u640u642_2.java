package u62aufec5ufeb5ufeb9;

import com.google.gson.reflect.TypeToken;

public abstract class ufeddu628u640u642_2<T> extends TypeToken<T> {}
