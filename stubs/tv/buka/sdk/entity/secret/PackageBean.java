// Stand-in for the Buka live SDK (tv.buka.sdk): a signalling packet: one type byte, a 4-byte big-endian length, then the UTF-8 content.
package tv.buka.sdk.entity.secret;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class PackageBean {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private char type;
    private String content;
    private byte[] buf;

    /** Parses a received packet; a packet shorter than its header gives type 0 and empty content. */
    public PackageBean(byte[] tlv) {
        buf = tlv;
        content = "";
        if (tlv == null || tlv.length < 5) return;
        ByteBuffer b = ByteBuffer.wrap(tlv);
        type = (char) (b.get() & 0xff);
        int length = Math.min(b.getInt(), tlv.length - 5);
        content = new String(tlv, 5, Math.max(length, 0), UTF8);
    }

    public PackageBean(char type, String content) {
        this.type = type;
        this.content = content;
        byte[] data = content.getBytes(UTF8);
        buf = ByteBuffer.allocate(5 + data.length).put((byte) type).putInt(data.length).put(data).array();
    }

    public char getType() {
        return type;
    }

    public int getLength() {
        return content.getBytes(UTF8).length;
    }

    public String getContent() {
        return content;
    }

    public byte[] getBuf() {
        return buf;
    }
}
