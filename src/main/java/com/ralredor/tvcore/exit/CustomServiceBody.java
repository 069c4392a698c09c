/*
 * Holds two public text fields, version and document, with plain getters and setters; nothing is
 * validated and unset fields stay null.
 */
package com.ralredor.tvcore.exit;

public class CustomServiceBody {
    public String version;
    public String document;

    public String getDocument() {
        return document;
    }

    public String getVersion() {
        return version;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
