package backend;

import java.util.Date;

/**
 * Test data that the stand-in's payments and grabs would write over time: wallet entries and
 * red packets with their shares at given times. Lock the state while using it.
 */
public final class Seeds {

    private static int nextRecordNo = 900001;

    /** A wallet entry of {@code amount} fen paid from or into the balance, dated "yyyy-MM-dd HH:mm:ss". */
    public static void record(State.User u, String date, int recordType, long amount, String subject) {
        u.records.add(new State.Record(nextRecordNo++, date, recordType, 2, amount, subject));
    }

    /** A red packet of {@code sender} for {@code totalFee} fen that expires a day from now. */
    public static State.Redp redp(State st, State.User sender, String title, int redpType, long totalFee) {
        State.Redp r = st.newRedp(sender);
        r.title = title;
        r.redpType = redpType;
        r.redpCount = 10;
        r.totalFee = totalFee;
        r.photosUrl = "";
        r.expirationTime = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        return r;
    }

    /** {@code u} got {@code money} fen of {@code r} at {@code time}. */
    public static void grab(State st, State.Redp r, State.User u, long money, Date time) {
        r.items.add(new State.RedpItem(st.nextId(), u, money, time));
    }
}
