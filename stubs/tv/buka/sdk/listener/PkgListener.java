// Stand-in for the Buka live SDK (tv.buka.sdk): data packages received in the room.
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Pkg;

public interface PkgListener {
    void onPkgReceive(Pkg pkg);
}
