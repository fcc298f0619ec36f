// Stand-in for com.stark.imgedit's FuncBean: one entry of the filter list.
package com.stark.imgedit.model;

public class FuncBean {
    public final String name;
    public final int iconRes;
    /** The filter number handed to PhotoProcessing.applyFilter. */
    public final int index;

    public FuncBean(String name, int iconRes, int index) {
        this.name = name;
        this.iconRes = iconRes;
        this.index = index;
    }
}
