/*
 * Mutable holder for a count, a timestamp and a level, each read and written through plain getters
 * and setters with no checks.
 */
package android.shadow.branch.holder;

public class ValueHolder {
    private int count;
    private long timestamp;

    private int level;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
