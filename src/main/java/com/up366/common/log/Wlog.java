/*
 * Writes log text to a socket on localhost port 8308. Connecting and every write are posted as
 * tasks on the wlog executor. The single instance starts connecting when the class loads. send
 * turns each newline into the literal characters \r\n and queues the bytes. A failed write closes
 * the socket and queues a reconnect. Text sent while os is null, including before the first
 * connect task has run, is dropped.
 */
package com.up366.common.log;

import com.up366.common.task.SerialTaskExecutor;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 通过本地 socket（localhost:8308）发送日志。
 */
public class Wlog {
    private TaskExecutor executor = new SerialTaskExecutor("wlog");
    private Socket socket;
    private OutputStream os;

    private static Wlog wlog = new Wlog();

    private Wlog() {
        init();
    }

    private void init() {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                try {
                    socket = new Socket("localhost", 8308);
                    os = socket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    os = null;
                }
            }
        });
    }

    public static void send(String resp) {
        // The regex \n matches a newline, and the replacement writes backslash-r-backslash-n as
        // text, keeping each message on one line. getBytes uses the platform's default charset.
        resp = resp.replaceAll("\\n", "\\\\r\\\\n");
        wlog.sendStr(resp.getBytes());
    }

    private void sendStr(final byte[] datas) {
        // os is checked again inside the task because it can become null between posting and
        // running.
        if (os != null) {
            executor.post(new Task() {
                @Override
                public void run() throws Exception {
                    if (os == null) {
                        return;
                    }
                    try {
                        os.write(datas);
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            os.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            socket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        // Writes already queued then see null and return. init queues a new
                        // connect behind them.
                        os = null;
                        init();
                    }
                }
            });
        }
    }
}
