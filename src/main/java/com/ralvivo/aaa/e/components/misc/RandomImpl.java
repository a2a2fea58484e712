/*
 * Produces random integers from one Random shared by all RandomImpl objects and created on first
 * use.
 */
package com.ralvivo.aaa.e.components.misc;

import com.ralvivo.aaa.e.utils.IRandomUtils;

import java.util.Random;

public class RandomImpl implements IRandomUtils {
    private static Random random;

    @Override
    public int randomInt(int bound) {
        if (random == null) {
            random = new Random();
        }

        // nextInt throws IllegalArgumentException when bound is zero or negative.
        return random.nextInt(bound);
    }
}
