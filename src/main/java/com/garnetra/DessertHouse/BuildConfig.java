package com.garnetra.DessertHouse;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
