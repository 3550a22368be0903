package com.pelrorel.hmusic.api;

/**
 * A search suggestion as EveSuggestCreator reads it.
 */
public class EveSuggest
{
  public String keyword;
  public String text;
  public String hint;
  public String category;
  public String url;
  public String icon;
  public int score;
  public int rank;
  public String source;
  public String extra;
}
