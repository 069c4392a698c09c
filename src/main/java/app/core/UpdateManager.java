package app.core;

/**
 * The console's update commands: the channel list is fetched again from the server, and the live
 * player plugin is checked for a new version.
 */
public class UpdateManager {

    public static void updateChannel() {
        ChannelGroupManager.getInstance().refreshConsole();
    }

    /**
     * Blocks until the check (and a download it starts) is done, so it runs off the main thread.
     */
    public static void updateSpider() {
        new PluginUpgradeTask(PluginFileStore.INSTANCE, ProxyServer.getContext(), PluginManager.LIVE_MODULE).call();
    }
}
