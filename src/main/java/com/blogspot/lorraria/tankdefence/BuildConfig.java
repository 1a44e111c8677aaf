package com.blogspot.lorraria.tankdefence;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
