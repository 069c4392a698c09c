/*
 * Holds the generated resource id for the app_name string.
 */
package com.ralredor.analytics;

public final class R$string {
    public static final int app_name=0x7f0f0039;
}
