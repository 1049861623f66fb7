package com.bramevia.malls.buy.entity;

/**
 * A cart group (the store): its name, whether the whole group is checked and whether it is in
 * edit mode. The carts pass an empty id, which nothing reads.
 */
public class StoreBean {
    private String name;
    private boolean isChecked;
    private boolean isEditing;

    /**
     * id is dropped, and only name and the two flags are kept. The flags are the group's live
     * state and change through the setters.
     */
    public StoreBean(String id, String name, boolean isChecked, boolean isEditing) {
        this.name = name;
        this.isChecked = isChecked;
        this.isEditing = isEditing;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }
}
