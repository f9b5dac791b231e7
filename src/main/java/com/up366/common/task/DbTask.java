package com.up366.common.task;

import com.up366.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Database work off the main thread: each handler's doInBackground runs on one serial thread, one
 * after another, and its onPostExecute then gets the result on the main thread. Handlers carry a
 * name; cancleDBHandleByName drops those of a name that have not delivered their result yet.
 */
public class DbTask {
    private static final TaskExecutor executor = TaskUtils.createSerialExecutor("db-task");
    private static final List<Named> pending = new ArrayList<>();

    private static class Named {
        final String name;
        volatile boolean cancelled;

        Named(String name) {
            this.name = name == null ? "" : name;
        }
    }

    public abstract static class DBNoParamHandler<T> extends Named {
        public DBNoParamHandler() {
            this("");
        }

        public DBNoParamHandler(String name) {
            super(name);
        }

        /** On the caller's thread, before doInBackground. */
        protected void onPreExecute() {
        }

        protected abstract T doInBackground(Void... params);

        protected void onPostExecute(T result) {
        }
    }

    /**
     * As DBNoParamHandler; an error in doInBackground is logged and gives a null result.
     */
    public static class SafeHandle<T> extends Named {
        public SafeHandle(String name) {
            super(name);
        }

        public T doInBackground() {
            return null;
        }

        public void onPostExecute(T result) {
        }
    }

    public static <T> void handle(final DBNoParamHandler<T> handler, final Void... params) {
        handler.onPreExecute();
        run(handler, () -> handler.doInBackground(params), handler::onPostExecute);
    }

    public static <T> void handleSafe(final SafeHandle<T> handler) {
        run(handler, () -> {
            try {
                return handler.doInBackground();
            } catch (Exception e) {
                Logger.error("DbTask - " + handler.name + " error : " + e.getMessage(), e);
                return null;
            }
        }, handler::onPostExecute);
    }

    public static void cancleDBHandleByName(String name) {
        synchronized (pending) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).name.equals(name)) {
                    pending.remove(i).cancelled = true;
                }
            }
        }
    }

    private interface Work<T> {
        T doInBackground();
    }

    private interface Result<T> {
        void onPostExecute(T result);
    }

    private static <T> void run(final Named handler, final Work<T> work, final Result<T> result) {
        synchronized (pending) {
            pending.add(handler);
        }
        executor.post(() -> {
            if (handler.cancelled) {
                return;
            }
            final T value;
            try {
                value = work.doInBackground();
            } catch (RuntimeException | Error e) {
                synchronized (pending) {
                    pending.remove(handler);
                }
                throw e;
            }
            TaskUtils.postMainTask(() -> {
                synchronized (pending) {
                    pending.remove(handler);
                }
                if (!handler.cancelled) {
                    result.onPostExecute(value);
                }
            });
        });
    }
}
