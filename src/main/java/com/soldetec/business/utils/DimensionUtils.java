package com.soldetec.business.utils;

/**
 * DensityUtils under the name the mine rows use.
 */
public class DimensionUtils extends DensityUtils {
}
