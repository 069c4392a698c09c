/*
 * Holds a text string and a list of tip words; the list is stored and returned as given, with no
 * copy, so changes made by a caller show through.
 */
package com.ralredor.newlive.voice.entity;

import java.util.List;

public class VoiceLaunchInfo {
    public String text;
    public List<String> tipWords;

    public String getText() {
        return text;
    }

    public List<String> getTipWords() {
        return tipWords;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTipWords(List<String> tipWords) {
        this.tipWords = tipWords;
    }
}
