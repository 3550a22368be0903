package com.pelrorel.hmusic.api;

/**
 * A charge item as EveChargeEntryCreator reads it.
 */
public class EveChargeEntry
{
  public String code;
  public String name;
  public int amount;
  public String description;
  public String remark;
}
