// Stand-in for the Buka live SDK (tv.buka.sdk): the number of users in the room.
package tv.buka.sdk.entity;

public class Num {
    private long value;

    public Num(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
