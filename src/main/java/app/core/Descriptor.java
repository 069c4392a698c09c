package app.core;

/**
 * Implementations supply a tag, an int code and a Config.
 */
public interface Descriptor {
  public String getTag();
  public int getCode();
  public Config getConfig();
}
