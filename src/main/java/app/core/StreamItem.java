package app.core;

/**
 * One stream (source) of the playing channel as the plugin lists it: its name, its rate, shown
 * after the name, and whether it is free of ads.
 */
public class StreamItem {
    public String name;
    public String rate;
    public String adFree;

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return rate;
    }

    public static class Builder {
        public final StreamItem item = new StreamItem();

        public Builder setName(String name) {
            item.name = name;
            return this;
        }

        public Builder setRate(String rate) {
            item.rate = rate;
            return this;
        }

        public Builder setAdFree(String adFree) {
            item.adFree = adFree;
            return this;
        }

        public StreamItem build() {
            return item;
        }
    }
}
