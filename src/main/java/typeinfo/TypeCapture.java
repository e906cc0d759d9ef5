package typeinfo;

import com.google.gson.reflect.TypeToken;

public abstract class TypeCapture<T> extends TypeToken<T> {}
