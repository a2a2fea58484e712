package com.soldetec.common.utils;

import com.soldetec.common.text.TextFormatter;

/**
 * TextFormatter under the name the reward result uses.
 */
public class TipTextUtils extends TextFormatter {
}
