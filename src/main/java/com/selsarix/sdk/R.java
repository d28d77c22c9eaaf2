package com.selsarix.sdk;

public final class R {
  private R() {}

  public static final class xml {
    public static final int file_path=0x7f130001;

    private xml() {}
  }
}
