// Stand-in for the Buka live SDK (tv.buka.sdk): keeps the room's received data packages and tells the listeners.
package tv.buka.sdk.manager.secret;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.entity.Pkg;
import tv.buka.sdk.listener.PkgListener;
import tv.buka.sdk.manager.Manager;

public class BasePkgManager extends Manager<PkgListener> {
    private List<Pkg> pkgArr = new ArrayList<>();

    protected void addPkg(Pkg pkg) {
        pkgArr.add(pkg);
    }

    protected List<Pkg> getPkgArr() {
        return pkgArr;
    }

    protected void onPkgReceive(Pkg pkg) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onPkgReceive(pkg);
        }
    }
}
