package com.ralredor.tvcore.ad.model;

/**
 * One item of the right-key ad's data; nothing reads its fields.
 */
public class AdRightKeyItem {
}
