package com.ralverel.music;

public final class R$styleable {
    public static final int[] ATTRS = new int[] {};
}
