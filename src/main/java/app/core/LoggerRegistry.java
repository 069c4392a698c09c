/*
 * Hands out one QueueLogger per owner name, creating it on the first request, and every logger
 * shares the single tasks queue of LogRecords. getLogger and getTasks synchronize on the registry.
 * The closed flag is copied into each logger when it is made, so seal affects only loggers created
 * afterwards. reset drops both the loggers and the queued records.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class LoggerRegistry implements LoggerProvider {

    public boolean    closed = false;
    public final Map<String, QueueLogger>       queues;
    public final LinkedBlockingQueue<LogRecord> tasks;


    public LoggerRegistry() {
        this.queues = new HashMap<>();
        this.tasks  = new LinkedBlockingQueue<>();
    }

    @Override
    public synchronized AppLogger getLogger(String owner) {
        QueueLogger queue = queues.get(owner);
        if (queue == null) {
            queue = new QueueLogger(owner, tasks, closed);
            queues.put(owner, queue);
        }
        return queue;
    }

    public LinkedBlockingQueue<LogRecord> getQueue() {
        return tasks;
    }

    public synchronized List<QueueLogger> getTasks() {
        return new ArrayList<>(queues.values());
    }

    public void seal() {
        closed = true;
    }

    public void reset() {
        queues.clear();
        tasks.clear();
    }
}
