/*
 * Pairs a DirectiveInfo with a text string in a plain data object; nothing is checked, so the
 * directive stays null until set.
 */
package com.ralredor.newlive.voice.entity;

public class VoiceCommandInfo {
    public DirectiveInfo directive;
    public String originalText;

    public DirectiveInfo getDirective() {
        return directive;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setDirective(DirectiveInfo directive) {
        this.directive = directive;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }
}
