package app.core;

/**
 * The video decoders a user can choose, in the order of R.array.setting_decoder after the first
 * (intelligent) option.
 */
public enum DecoderType {
    SYSTEM_DECODER,
    DSJ_HARDWARE,
    DSJ_SOFTWARE,
    INTELLIGENT_DECODER
}
