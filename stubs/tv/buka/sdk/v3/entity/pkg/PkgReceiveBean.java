// Stand-in for the Buka live SDK (tv.buka.sdk): a received data package.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Pkg;

public class PkgReceiveBean extends BaseWirteBean {
    private String send_session_id;
    private String body;

    public Pkg toPkg() {
        return new Pkg(send_session_id, body);
    }
}
