/*
 * Holds a single Gson built when the class loads and hands that same instance to every getGson
 * caller; the private constructor prevents instances of the class itself.
 */
package com.obbetia.angel.voice.utils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class GsonUtil {
  private static final Gson INSTANCE = new Gson();

  private GsonUtil() {
      //no instance
  }

  @NonNull
  public static Gson getGson() {
     return INSTANCE;
  }

}
