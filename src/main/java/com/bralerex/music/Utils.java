/*
 * Empty final class with no members.
 */
package com.bralerex.music;

public final class Utils {

}
