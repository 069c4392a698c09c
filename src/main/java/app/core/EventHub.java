package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * App-wide event bus: post hands an event to every subscription whose type it is an instance of.
 * A subscription delivers on the posting thread, or through the executor given to observeOn.
 */
public class EventHub {
    public static final EventHub DEFAULT = new EventHub();

    public final List<EventStream<?>> subscriptions = new CopyOnWriteArrayList<>();

    public static EventHub getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        for (EventStream<?> stream : subscriptions) {
            stream.deliver(event);
        }
    }

    public <T> EventStream<T> toObservable(Class<T> type) {
        return new EventStream<>(this, type);
    }

    /**
     * The events of one type; subscribe starts receiving them and its Disposable stops it.
     */
    public static class EventStream<T> implements Disposable {
        public final EventHub hub;
        public final Class<T> type;
        public Executor executor;
        public EventConsumer<T> consumer;

        public EventStream(EventHub hub, Class<T> type) {
            this.hub = hub;
            this.type = type;
        }

        public EventStream<T> observeOn(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Disposable subscribe(EventConsumer<T> consumer) {
            this.consumer = consumer;
            hub.subscriptions.add(this);
            return this;
        }

        public final void deliver(Object event) {
            if (!type.isInstance(event)) {
                return;
            }
            final T value = type.cast(event);
            if (executor == null) {
                consumer.accept(value);
            } else {
                executor.execute(() -> {
                    // A stream disposed after the post gets nothing.
                    if (hub.subscriptions.contains(this)) {
                        consumer.accept(value);
                    }
                });
            }
        }

        @Override
        public void dispose() {
            hub.subscriptions.remove(this);
        }
    }
}
