/*
 * Encodes whiteboard actions as UTF-8 text, sends them over the RTS data tunnel through
 * RTSManager, and decodes incoming text for the observer registered under that session id.
 * sendToRemote packs and sends, while onReceive unpacks and passes any non-empty list on. The
 * observer map is shared state that holds one observer per session, and registering again for the
 * same id replaces the earlier observer.
 */
package com.garlaria.question.question_student.white;

import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 白板数据中心：把笔画（Transaction）打包成白板数据通道上的数据发给对方，并把收到的数据解包交给白板。
 * <p>
 * 数据格式（UTF-8 文本）：每个动作一段 "step:page,x,y;"，x、y 为相对白板一页宽高的比例（0~1，四位小数）。
 * step: 1 落笔 2 移动 3 抬笔 4 撤销对方最后一笔 5 清空该页。例："1:0,0.1200,0.3400;2:0,0.1300,0.3500;3:0,0.1300,0.3500;"
 */
public class TransactionCenter {

    public static final byte STEP_START = 1;
    public static final byte STEP_MOVE = 2;
    public static final byte STEP_END = 3;
    public static final byte STEP_REVOKE = 4;
    public static final byte STEP_CLEAR = 5;

    /** 一个白板动作 */
    public static class Transaction {
        public final byte step;
        public final int page;
        public final float x;
        public final float y;

        public Transaction(byte step, int page, float x, float y) {
            this.step = step;
            this.page = page;
            this.x = x;
            this.y = y;
        }
    }

    /** 收到对方白板动作的观察者 */
    public interface TransactionObserver {
        void onTransaction(List<Transaction> transactions);
    }

    private static final TransactionCenter instance = new TransactionCenter();

    private final Map<String, TransactionObserver> observers = new HashMap<String, TransactionObserver>();

    public static TransactionCenter getInstance() {
        return instance;
    }

    public void registerObserver(String sessionId, TransactionObserver observer) {
        observers.put(sessionId, observer);
    }

    public void unregisterObserver(String sessionId, TransactionObserver observer) {
        // Removes the entry only if the same observer instance is still registered, so a late
        // unregister from an old whiteboard leaves a newer registration for that session in place.
        if (observers.get(sessionId) == observer) {
            observers.remove(sessionId);
        }
    }

    /**
     * 发送本端动作
     *
     * @return 数据通道是否接收了这包数据
     */
    public boolean sendToRemote(String sessionId, String toAccount, List<Transaction> transactions) {
        // A null session, or a null or empty list, returns false without touching the tunnel.
        if (sessionId == null || transactions == null || transactions.isEmpty()) {
            return false;
        }
        String packet = pack(transactions);
        byte[] bytes;
        try {
            bytes = packet.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        // The result is whatever sendData reports for this packet. A false result only writes a
        // log line and is not retried.
        boolean ok = RTSManager.getInstance().sendData(new RTSTunData(sessionId, toAccount, bytes, bytes.length));
        if (!ok) {
            LogUtil.i("TransactionCenter", "send failed, session " + sessionId);
        }
        return ok;
    }

    /**
     * 收到对方数据
     */
    public void onReceive(String sessionId, String data) {
        TransactionObserver observer = observers.get(sessionId);
        if (observer == null) {
            LogUtil.i("TransactionCenter", "no whiteboard for session " + sessionId);
            return;
        }
        List<Transaction> transactions = unpack(data);
        // An empty decode, for example from null data or from segments that are all malformed,
        // never reaches the observer.
        if (!transactions.isEmpty()) {
            observer.onTransaction(transactions);
        }
    }

    public static String pack(List<Transaction> transactions) {
        StringBuilder sb = new StringBuilder();
        for (Transaction t : transactions) {
            // Each action becomes step:page,x,y; with four decimals under Locale.US, so the
            // decimal separator is always a dot. For example, step 2, page 0, x 0.5f, y 0.25f
            // gives "2:0,0.5000,0.2500;".
            sb.append(t.step).append(':').append(t.page).append(',')
                    .append(String.format(Locale.US, "%.4f", t.x)).append(',')
                    .append(String.format(Locale.US, "%.4f", t.y)).append(';');
        }
        return sb.toString();
    }

    /** 解包；格式不对的段落跳过 */
    public static List<Transaction> unpack(String data) {
        List<Transaction> list = new ArrayList<Transaction>();
        if (data == null) {
            return list;
        }
        // String.split drops the empty piece after the final ';'. A blank piece elsewhere fails
        // the colon check below.
        for (String part : data.split(";")) {
            part = part.trim();
            int colon = part.indexOf(':');
            // colon <= 0 covers both a missing ':' (-1) and an empty step before it (0).
            if (colon <= 0) {
                continue;
            }
            String[] values = part.substring(colon + 1).split(",");
            try {
                byte step = Byte.parseByte(part.substring(0, colon).trim());
                // Steps outside 1 to 5 are dropped silently. A non-numeric step, page, x or y
                // throws NumberFormatException, which logs and skips only that segment.
                if (step < STEP_START || step > STEP_CLEAR) {
                    continue;
                }
                // Missing trailing fields default to 0, so "4:1" decodes to step 4, page 1, x 0, y
                // 0.
                int page = values.length > 0 ? Integer.parseInt(values[0].trim()) : 0;
                float x = values.length > 1 ? Float.parseFloat(values[1].trim()) : 0f;
                float y = values.length > 2 ? Float.parseFloat(values[2].trim()) : 0f;
                list.add(new Transaction(step, page, x, y));
            } catch (NumberFormatException e) {
                LogUtil.i("TransactionCenter", "bad whiteboard data: " + part);
            }
        }
        return list;
    }
}
