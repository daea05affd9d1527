package com.norrolor.sketch.art.editimage;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
