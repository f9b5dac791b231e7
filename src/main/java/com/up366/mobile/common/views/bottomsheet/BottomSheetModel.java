package com.up366.mobile.common.views.bottomsheet;

/**
 * One item of a bottom sheet list: its text, an optional icon (drawable id, 0 for none), whether it
 * is selected, and the data it stands for.
 */
public class BottomSheetModel<T> {
    private String content;
    private int drawableId;
    private boolean selected;
    private T data;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Typed by the caller: click listeners get the model as BottomSheetModel of a wildcard, and
     * read the data as the type they put in; a typed model gives its own type.
     */
    @SuppressWarnings("unchecked")
    public <D extends T> D getData() {
        return (D) data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
