// Stand-in for the Buka live SDK (tv.buka.sdk): the room's user count.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Num;

public class NumBean extends BaseWirteBean {
    private long num;

    public Num toNum() {
        return new Num(num);
    }
}
