/*
 * Holds the task's Future in an atomic reference, so the task can be cancelled before or after it
 * is scheduled. Two sentinel futures mark the finished and disposed states.
 */
package app.core;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class CancellableRunnable extends AtomicReference<Future<?>> implements Disposable {

  public static final FutureTask<Void> FINISHED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
  public static final FutureTask<Void> DISPOSED = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);

  public final Runnable run;

  public Thread runner;

  public CancellableRunnable(Runnable run) {
    this.run = run;
  }

  @SuppressWarnings("Duplicates")
  public final void setFuture(Future<?> f) {
    // Loops until the future is stored. After FINISHED the future is ignored, and after DISPOSED
    // it is cancelled at once, interrupting only when the caller is not runner.
    for (;;) {
      Future<?> a = get();
      if (a == FINISHED) {
        return;
      }
      if (a == DISPOSED) {
        f.cancel(runner != Thread.currentThread());
        return;
      }
      if (compareAndSet(a, f)) {
        return;
      }
    }
  }

  @Override
  public final void dispose() {
    Future<?> a = get();
    //noinspection Duplicates
    if (a != FINISHED && a != DISPOSED) {
      // Only the thread whose swap to DISPOSED succeeds cancels the stored future, so this path
      // cancels it at most once.
      if (compareAndSet(a, DISPOSED)) {
        if (a != null) {
          a.cancel(runner != Thread.currentThread());
        }
      }
    }
  }

}
