/*
 * Builds an AdLimitShowInfo from boxed fields; every kind value builds the same record.
 */
package app.ads2;

public final class RecordFactory {
    public final int kind;

    public RecordFactory(int i) {
        this.kind = i;
    }

    public final AdLimitShowInfo createRecord(Long id, String str, Long displayTime, Long insertTime, Long updateTime) {
        switch (this.kind) {
            case 0:
                // Unboxing means a null id, display time, insert time or update time throws
                // NullPointerException before the record is built.
                return new AdLimitShowInfo(id.longValue(), str, displayTime.longValue(), insertTime.longValue(), updateTime.longValue());
            case 1:
                return new AdLimitShowInfo(id.longValue(), str, displayTime.longValue(), insertTime.longValue(), updateTime.longValue());
            default:
                return new AdLimitShowInfo(id.longValue(), str, displayTime.longValue(), insertTime.longValue(), updateTime.longValue());
        }
    }
}
