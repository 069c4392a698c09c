/*
 * Turns bytes from a bundled asset or from the HTTP client's cache into protobuf messages through
 * a caller-supplied Parser. Asset text is Base64 and is decoded before parsing, while cache bytes
 * are parsed as they are. All four methods report a read error, an empty result or a parse error
 * by returning null instead of throwing, so callers only need a null check. Subclasses such as
 * ChannelLoader supply the asset name, cache URL and parser.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.HttpClient;
import app.core.IoUtils2;
import app.core.Logger;

public class DataLoader {
    public static final String TAG = "DataLoader";

    /**
     * The asset holds Base64 text. An empty decode or a parse failure returns null.
     */
    public <T> T loadFromAsset(Context context, String str, Parser<T> parser) {
        byte[] raw = readFromAsset(context, str);
        // A failed asset read yields null, which skips decoding and falls into the empty check
        // below.
        byte[] decode = raw == null ? null : Base64.decode(raw, Base64.NO_WRAP);
        if (decode == null || decode.length <= 0) {
            return null;
        }
        try {
            return parser.parseFrom(decode);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the asset path, cached bytes are already raw protobuf, so they go straight to the
     * parser with no Base64 step. Missing or empty cache data returns null.
     */
    public <T> T loadFromCache(Context context, String str, Parser<T> parser) {
        byte[] readFromCache = readFromCache(context, str);
        if (readFromCache == null || readFromCache.length <= 0) {
            return null;
        }
        try {
            return parser.parseFrom(readFromCache);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole asset into memory in 8 KB chunks. An IOException, such as a missing asset
     * name, is logged and gives null. The finally block closes both streams whether or not the
     * read succeeds.
     */
    public byte[] readFromAsset(Context context, String str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream inputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = context.getAssets().open(str);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "", e);
            return null;
        } finally {
            IoUtils2.closeQuietly(inputStream);
            IoUtils2.closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * The str argument is the cache key URL passed to HttpClient.readCache; an IOException is
     * logged and turned into null.
     */
    public byte[] readFromCache(Context context, String str) {
        try {
            return HttpClient.readCache(context, str);
        } catch (IOException e) {
            Logger.e(TAG, "", e);
            return null;
        }
    }
}
