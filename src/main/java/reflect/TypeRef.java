package reflect;

import com.google.gson.reflect.TypeToken;

public abstract class TypeRef<T> extends TypeToken<T> {}
