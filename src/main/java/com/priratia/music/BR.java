/*
 * Integer ids of data binding variables; setVariable compares against them, and the mapper's
 * InnerBrLookup maps each number back to its name.
 */
package com.priratia.music;

public class BR {
  public static final int _all = 0;

  public static final int album = 1;

  public static final int artist = 3;

  public static final int categorySongData = 5;

  public static final int count = 2;

  public static final int genre = 6;

  public static final int playlist = 4;

  public static final int subtitle = 11;

  public static final int title = 7;

  public static final int viewModel = 12;
}
