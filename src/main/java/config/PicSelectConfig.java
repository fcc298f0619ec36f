/*
 * One shared, mutable set of picker limits. Callers change its fields before opening the picker,
 * and every later reader sees the same instance.
 */
package config;

/**
 * The picker's limits, one shared instance: which media and how many may be chosen.
 */
public class PicSelectConfig {
    public static volatile PicSelectConfig instance;

    /** 1 pictures, 2 videos, 3 both. */
    public int mediaType = 3;
    public int maxCount = 9;
    public int minCount = 1;
    /** A caller's result listener; this app reads SelectedMediaHolder instead and only clears it. */
    public Object listener;

    public static PicSelectConfig getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the instance is set, and the second check inside the lock stops two threads from
        // creating two instances.
        if (instance == null) {
            synchronized (PicSelectConfig.class) {
                if (instance == null) {
                    instance = new PicSelectConfig();
                }
            }
        }
        return instance;
    }
}
