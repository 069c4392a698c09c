/*
 * Pairs an int type code with a Set of content items of type T. Because the content is a Set,
 * duplicate items collapse into one.
 */
package com.ralredor.tvcore.channel.entity;

import java.util.Set;

public class DelChannelBody<T> {

    public int type;

    public Set<T> content;

    public int getType() {
        return type;
    }

    public Set<T> getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(Set<T> content) {
        this.content = content;
    }
}
