package com.ralredor.tvcore.net.json;

/**
 * A parsed reply that keeps the version (timestamp) its data came with.
 */
public interface ITimestamp {
    void setTimestamp(String timestamp);
}
