package unnamed;

/**
 * Holds a byte array with a start and an end time. setData keeps the array reference without
 * copying.
 */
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

    public void setData(byte[] bArr) {
        this.data = bArr;
    }

    public void setEndTime(long j) {
        this.endTime = j;
    }

    public void setStartTime(long j) {
        this.startTime = j;
    }
}
