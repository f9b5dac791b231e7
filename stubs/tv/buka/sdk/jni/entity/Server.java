// Stand-in for the Buka live SDK (tv.buka.sdk): one signalling server address handed to the native signal service.
package tv.buka.sdk.jni.entity;

public class Server {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
