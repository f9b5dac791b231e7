/*
 * Immutable event pairing a MeOrderItemData with an int type in public final fields.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.me.balanceorder.MeOrderItemData;

public class HandleOrder {
    public final MeOrderItemData itemData;
    public final int type;

    public HandleOrder(MeOrderItemData data, int type) {
        this.itemData = data;
        this.type = type;
    }
}
