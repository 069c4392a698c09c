package app.core;

import com.ralredor.newlive.task.entity.TaskInfo;

/**
 * Callback for task progress updates and for completion.
 */
public interface TaskCallback {
    void onTaskUpdated(TaskInfo taskInfo);

    void onFinished();
}
