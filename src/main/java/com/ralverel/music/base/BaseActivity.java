/*
 * Gives every subclass a view binding inflated before its own setup runs. onCreate sets context,
 * inflates the binding, makes its root the content view and only then calls initActivity. The
 * binding class is taken from the type argument by reflection.
 */
package com.ralverel.music.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** An activity whose layout is the view binding named by its type argument. */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;
    public Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = inflateBinding();
        setContentView(binding.getRoot());
        initActivity(savedInstanceState);
    }

    public abstract void initActivity(Bundle savedInstanceState);

    /** Calls the static inflate(LayoutInflater) of the binding class this activity names as VB. */
    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Class<?> c = getClass();
        // Climbs from the runtime class to the one that extends BaseActivity directly; for a
        // subclass of a class declared as BaseActivity<ActivityMainBinding>, one step up finds it.
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)
                || ((ParameterizedType) c.getGenericSuperclass()).getRawType() != BaseActivity.class) {
            c = c.getSuperclass();
            if (c == null) throw new IllegalStateException("no binding type argument");
        }
        // If this argument is itself a type variable, the cast to Class below throws
        // ClassCastException.
        Type vb = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (VB) ((Class<?>) vb).getMethod("inflate", LayoutInflater.class)
                    .invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + vb, e);
        }
    }
}
