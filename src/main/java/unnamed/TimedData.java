/*
 * Mutable holder pairing a byte payload with start and end time values; the setters store whatever
 * they receive, and getData returns the stored array itself.
 */
package unnamed;

public class TimedData {
    public byte[] data;
    public long endTime;
    public long startTime;

    public byte[] getData() {
        return this.data;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
