/*
 * Marker type for a source's material loader; it adds nothing to SourceLoader.
 */
package com.ralvivo.aaa.e.mediation.api;

public interface MaterialLoader<T extends IMaterial> extends SourceLoader<T> {
}
