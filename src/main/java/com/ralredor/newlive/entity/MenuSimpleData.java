/*
 * Describes one menu entry: its text, whether it is selected and an int resource, with public
 * fields and plain accessors.
 */
package com.ralredor.newlive.entity;

public class MenuSimpleData {
    public boolean select = false;
    public String contentStr = "";
    public int resource = 0;

    /**
     * Sets only select and contentStr; resource keeps 0 until setResource is called.
     */
    public MenuSimpleData(boolean select, String contentStr){
        this.select = select;
        this.contentStr = contentStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public int getResource() {
        return resource;
    }

    public boolean isSelect() {
        return select;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
