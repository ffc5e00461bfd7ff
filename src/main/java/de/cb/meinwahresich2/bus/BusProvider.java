package de.cb.meinwahresich2.bus;

import com.squareup.otto.Bus;

/**
 * Holds the one Otto bus that the activity and the lists register with and post to.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
