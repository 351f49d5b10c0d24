package com.VELDATRA.PhotoFrames.CityFrames;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
