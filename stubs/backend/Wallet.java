package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Wallet APIs of the backend stand-in: the balance with the red packet totals, and the wallet history. */
final class Wallet {

    static final int RECORD_PAGE = 20;

    private final State st;

    Wallet(State st) {
        this.st = st;
    }

    void register(Backend b) {
        b.add("getMyAccountInfo", true, this::getMyAccountInfo);
        b.add("getMyAccountRecord", true, this::getMyAccountRecord);
    }

    /** The balance, and what the user sent (paid packets) and got, counted from the red packets. */
    private Object getMyAccountInfo(Session s, JsonObject req) {
        int sentCount = 0;
        int acquiredCount = 0;
        long sent = 0;
        long acquired = 0;
        for (State.Redp r : st.redps.values()) {
            if (r.sender == s.user) {
                sentCount++;
                sent += r.totalFee;
            }
            for (State.RedpItem item : r.items) {
                if (item.user == s.user) {
                    acquiredCount++;
                    acquired += item.money;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", State.yuan(s.user.balance));
        data.addProperty("totalAcquiredRedpCount", acquiredCount);
        data.addProperty("totalRedpMoneyAcquired", State.yuan(acquired));
        data.addProperty("totalSentRedpCount", sentCount);
        data.addProperty("totalRedpMoneySent", State.yuan(sent));
        return data;
    }

    /** A page of the history, newest first, strictly older than endDate when it is given. */
    private Object getMyAccountRecord(Session s, JsonObject req) {
        String endDate = Api.str(req, "endDate");
        JsonArray list = new JsonArray();
        List<State.Record> records = s.user.records;
        for (int i = records.size() - 1; i >= 0 && list.size() < RECORD_PAGE; i--) {
            State.Record r = records.get(i);
            if (endDate != null && !endDate.isEmpty() && r.recordDate.compareTo(endDate) >= 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("accountRecordNo", r.accountRecordNo);
            o.addProperty("recordDate", r.recordDate);
            o.addProperty("recordType", r.recordType);
            o.addProperty("payType", r.payType);
            o.addProperty("amount", State.yuan(r.amount));
            o.addProperty("subject", r.subject);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("accountRecord", list);
        return data;
    }
}
