/*
 * Adds nothing to WalkItem; callers can tell it apart only by type.
 */
package com.soldetec.business.walk.view.bean;

public class WalkTitleItem extends WalkItem {
}
