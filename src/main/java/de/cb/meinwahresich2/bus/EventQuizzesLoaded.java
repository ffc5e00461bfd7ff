package de.cb.meinwahresich2.bus;

/**
 * Posted once a quiz list download has been stored, so that the lists query the database again.
 */
public class EventQuizzesLoaded {
    private boolean loaded;

    public EventQuizzesLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
