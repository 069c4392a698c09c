/*
 * Fetches the user's coin tasks and claims a task's coins, each through an asynchronous request.
 * loadTask stores each parsed task in taskMap under its code, replacing an earlier task with the
 * same code, and reports it to the callback. getTaskMap hands out a copy taken under the map's
 * lock, so readers do not work on the live map. submitTask keeps no state and only reports success
 * or failure.
 */
package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralredor.newlive.task.entity.TaskInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The user's coin tasks (/api/task/get), kept by code, and the claim of a finished task's coins
 * (/api/task/gainRewards).
 */
public class TaskManager {
    public static final TaskManager INSTANCE = new TaskManager();
    public final HashMap<String, TaskInfo> taskMap = new HashMap<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public HashMap<String, TaskInfo> getTaskMap() {
        synchronized (taskMap) {
            return new HashMap<>(taskMap);
        }
    }

    /**
     * Loads the tasks, all of them or, with a code, that one; the callback gets each task loaded,
     * then onFinished (also when the load fails).
     */
    public void loadTask(String code, final TaskCallback callback) {
        // A null code sends an empty query, which loads all tasks; otherwise the query is "code="
        // followed by the code.
        HttpClient.enqueue(ApiConfig.getInstance().getTasksRequest(code == null ? "" : "code=" + code), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                callback.onFinished();
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                List<TaskInfo> tasks = null;
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    // Tasks are taken only when errCode is 0 and data is present; a parse error is
                    // logged and counts as no tasks, so onFinished still runs.
                    if (json != null && json.getIntValue("errCode") == 0 && json.getJSONArray("data") != null) {
                        tasks = json.getJSONArray("data").toJavaList(TaskInfo.class);
                    }
                } catch (Exception e) {
                    Logger2.error("TaskManager", "", e);
                }
                if (tasks != null) {
                    for (TaskInfo task : tasks) {
                        // The lock is held for each put only, so the callback is not called while
                        // taskMap is locked.
                        synchronized (taskMap) {
                            taskMap.put(task.getCode(), task);
                        }
                        callback.onTaskUpdated(task);
                    }
                }
                callback.onFinished();
            }
        });
    }

    /** Claims the coins of the finished task with this code. */
    public void submitTask(String code, final LoadCallback2 callback) {
        HttpClient.enqueue(ApiConfig.getInstance().getCoinRequest("code=" + code), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                // Success whenever ProductPresenter.data gets a payload out of the response;
                // anything else is reported as a failure.
                if (ProductPresenter.data(response) != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
