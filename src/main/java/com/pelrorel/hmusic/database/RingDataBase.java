/*
 * Abstract type that declares no members and has no behavior.
 */
package com.pelrorel.hmusic.database;

public abstract class RingDataBase {
}
