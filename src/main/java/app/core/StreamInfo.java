package app.core;

/**
 * One playable stream of a channel as the player reports it: definition ("1" super, "2" high,
 * other standard), display name, URL and source label.
 */
public class StreamInfo {
    public String definition;
    public String name;
    public String url;
    public String label;
}
