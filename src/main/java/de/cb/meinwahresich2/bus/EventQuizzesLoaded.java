package de.cb.meinwahresich2.bus;

/**
 * Posted once a quiz list download has ended, so that the lists query the database again; loaded
 * tells whether it was stored.
 */
public class EventQuizzesLoaded {
    private boolean loaded;

    public EventQuizzesLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
