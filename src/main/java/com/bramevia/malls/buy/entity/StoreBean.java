package com.bramevia.malls.buy.entity;

/**
 * A cart group (the store): its id and name, whether the whole group is checked and whether it is
 * in edit mode.
 */
public class StoreBean {
    private String id;
    private String name;
    private boolean isChecked;
    private boolean isEditing;

    public StoreBean(String id, String name, boolean isChecked, boolean isEditing) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
        this.isEditing = isEditing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
