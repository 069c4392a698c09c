package core;

import java.util.HashMap;

/**
 * The string parameters of an ad jump ("url", channel id, APK details ...), keyed by name.
 */
public class JumpValue extends HashMap<String, String> {
}
