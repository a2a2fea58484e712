/*
 * Base list item type holding one mutable name; WalkTitleItem extends it.
 */
package com.soldetec.business.walk.view.bean;

public class WalkItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
