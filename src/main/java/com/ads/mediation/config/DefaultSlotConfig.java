/*
 * SlotConfigBase unchanged, so every field keeps its base default.
 */
package com.ads.mediation.config;

public class DefaultSlotConfig extends SlotConfigBase {
}
