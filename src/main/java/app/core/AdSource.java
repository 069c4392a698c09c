package app.core;

/**
 * One stream of a user-defined channel: its URL, an optional name and the flag bits read from the
 * third field of a channel line (1 = from a local file, 2 = from a share-code URL).
 */
public class AdSource {

    public String name;
    public String url;
    public int flags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlag() {
        return flags;
    }

    public void setFlag(int flag) {
        this.flags = flag;
    }

    /**
     * The third field of a channel line, kept as the flag bits.
     */
    public void setPcid(int pcid) {
        this.flags = pcid;
    }

    /**
     * Streams from a local file are always usable.
     */
    public boolean isDirect() {
        return (flags & 1) != 0;
    }

    /**
     * Streams that came only from a share code.
     */
    public boolean isShareOnly() {
        return (flags & 1) == 0 && (flags & 2) != 0;
    }
}
