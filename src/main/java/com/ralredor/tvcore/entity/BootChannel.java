package com.ralredor.tvcore.entity;

/**
 * The start-up channel that ConfigInfo carries; nothing reads its fields.
 */
public class BootChannel {
}
