/*
 * An empty class with no fields or methods, so its instances carry meaning only through their
 * type.
 */
package com.ralredor.tvcore.entity;

public class RefreshHomeData {
}
