package app.core;

import com.ralredor.tvcore.hot.entity.HotChannel;

import java.util.List;

/**
 * The view HotPresenter fills with the hot channels it has loaded.
 */
public interface DataLoadListener {
    void showHotChannels(List<HotChannel> hotChannels);
}
