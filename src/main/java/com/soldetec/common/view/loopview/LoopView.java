package com.soldetec.common.view.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items that loops around; the item in the middle is the selected one.
 */
public class LoopView extends NumberPicker {
    private List<String> items;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> items) {
        this.items = items;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setWrapSelectorWheel(true);
    }

    /**
     * A position outside the items keeps the current one.
     */
    public void setCurrentPosition(int position) {
        if (position >= 0 && items != null && position < items.size()) {
            setValue(position);
        }
    }

    /**
     * The selected index, or -1 with no items.
     */
    public int getSelectedItem() {
        return items == null || items.isEmpty() ? -1 : getValue();
    }

    public Item getSelectItemObj() {
        return new Item(items.get(getValue()));
    }

    public static class Item {
        private final String text;

        Item(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
