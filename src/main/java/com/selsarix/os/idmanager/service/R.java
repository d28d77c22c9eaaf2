package com.selsarix.os.idmanager.service;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 0x7f06002f;

    public static final int purple_200 = 0x7f06013f;

    public static final int purple_500 = 0x7f060140;

    public static final int purple_700 = 0x7f060141;

    public static final int teal_200 = 0x7f06015a;

    public static final int teal_700 = 0x7f06015b;

    public static final int white = 0x7f06016d;

    private color() {}
  }

  public static final class string {
    public static final int app_name = 0x7f100037;

    private string() {}
  }
}
