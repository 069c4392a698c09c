package app.core;

import java.util.concurrent.Executor;

/**
 * A small one-shot flow: the source runs on the subscribeOn executor and each value it emits is
 * handed to the consumer on the observeOn executor. Without them both run on the calling thread.
 */
public class TaskFlow<T> {
    public final FlowSource<T> source;
    public Executor subscribeExecutor;
    public Executor observeExecutor;

    public TaskFlow(FlowSource<T> source) {
        this.source = source;
    }

    public static <T> TaskFlow<T> create(FlowSource<T> source) {
        return new TaskFlow<>(source);
    }

    public TaskFlow<T> subscribeOn(Executor executor) {
        subscribeExecutor = executor;
        return this;
    }

    public TaskFlow<T> observeOn(Executor executor) {
        observeExecutor = executor;
        return this;
    }

    public void subscribe(final FlowConsumer<T> consumer) {
        final FlowEmitter<T> emitter = new FlowEmitter<T>() {
            public boolean completed;

            @Override
            public void onNext(final T value) {
                // Values after onComplete are dropped.
                if (completed) {
                    return;
                }
                if (observeExecutor == null) {
                    consumer.accept(value);
                    return;
                }
                observeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(value);
                    }
                });
            }

            @Override
            public void onComplete() {
                completed = true;
            }
        };
        Runnable work = new Runnable() {
            @Override
            public void run() {
                source.subscribe(emitter);
            }
        };
        if (subscribeExecutor == null) {
            work.run();
        } else {
            subscribeExecutor.execute(work);
        }
    }
}
