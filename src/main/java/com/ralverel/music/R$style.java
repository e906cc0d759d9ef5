package com.ralverel.music;

public final class R$style {
}
