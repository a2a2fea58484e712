/*
 * Supplies a random int limited by the given bound.
 */
package com.ralvivo.aaa.e.utils;

public interface IRandomUtils {
    int randomInt(int bound);
}
