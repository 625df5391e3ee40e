/*
 * Holds the text of one drop-down entry, null until setText runs.
 */
package com.raldavia.scp.vo;

/**
 * 下拉列表的一项
 */
public class SpinnerItem {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
