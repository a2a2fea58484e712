/*
 * Turns a string into a compressed form and back again.
 */
package com.ralvivo.aaa.e.utils;

public interface Codec {
    String compress(String data);

    String decompress(String data);
}
