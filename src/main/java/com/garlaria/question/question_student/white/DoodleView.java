/*
 * Keeps strokes per page and draws the current page. Local touch or pen input goes through down,
 * move and up, which build a MyPath marked as mine and queue transactions with coordinates as
 * fractions of the page size. The queue is flushed to TransactionCenter every 30 actions and at
 * pen-up. Remote batches arrive in onTransaction, are moved to the main thread, and are rebuilt
 * into the playing stroke, so each side maps the fractions to its own page size. init must come
 * before painting, because canPaint requires a session id.
 */
package com.garlaria.question.question_student.white;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.garlaria.question.question_student.v3ui.model.PenDataPacket;

import java.util.ArrayList;
import java.util.List;

import cn.robotpen.model.DevicePoint;

/**
 * 白板画布：本端手指或蓝牙笔画的笔画经 TransactionCenter 发给对方，对方发来的笔画在这里回放。
 * 每页的笔画分开保存，setPage 切换当前页；支持颜色、粗细、橡皮擦、撤销本端最后一笔、清空。
 */
public class DoodleView extends View implements TransactionCenter.TransactionObserver {

    /** PAINT 只画不收；PLAYBACK 只收不画；BOTH 两者都有 */
    public enum Mode {
        PAINT, PLAYBACK, BOTH
    }

    /** 蓝牙笔坐标为 16 位无符号数，整个量程对应白板一页 */
    private static final float PEN_RANGE = 0xFFFF;
    /** 攒够这么多个动作就先发一包，抬笔时发出剩下的 */
    private static final int FLUSH_SIZE = 30;
    /**
     * Width used for remote strokes when they are not erasing; like every stroke size, it is
     * multiplied by ScreenUtil.density in newStroke.
     */
    private static final int DEFAULT_PLAYBACK_SIZE = 5;

    /**
     * Page number to that page's strokes in drawing order, local and remote mixed; lists are
     * created lazily by strokes().
     */
    private final SparseArray<List<MyPath>> pages = new SparseArray<List<MyPath>>();
    /**
     * Local actions not yet sent; flush hands over a copy and empties this list.
     */
    private final List<TransactionCenter.Transaction> pending = new ArrayList<TransactionCenter.Transaction>();

    private String sessionId;
    private String toAccount;
    private Mode mode = Mode.BOTH;
    private int bgColor = -1;

    private int page;
    private MyPath drawing;   // 本端正在画的一笔
    private MyPath playing;   // 对方正在画的一笔

    private int paintType = ActionTypeEnum.Path.getValue();
    private int paintColor = Color.BLACK;
    private int paintSize = 5;
    private boolean erase;
    private int eraseSize = 50;

    private int playbackColor = Color.BLACK;
    private boolean playbackErase;
    private int playbackEraseSize = 50;

    /**
     * Zero means use the view's own size, see pageWidth and pageHeight.
     */
    private float zoomWidth;
    private float zoomHeight;
    private float offsetX;
    private float offsetY;
    private boolean isClick = true;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始一个白板会话
     *
     * @param bgColor 笔画后面的底色；-1 为无底色（透明，露出后面的图片）
     */
    public void init(String sessionId, String toAccount, Mode mode, int bgColor, Context context) {
        // Re-initialising unregisters from the old session so this view does not receive data for
        // two sessions.
        if (this.sessionId != null) {
            TransactionCenter.getInstance().unregisterObserver(this.sessionId, this);
        }
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        this.mode = mode == null ? Mode.BOTH : mode;
        this.bgColor = bgColor;
        TransactionCenter.getInstance().registerObserver(sessionId, this);
        invalidate();
    }

    /** 结束：发出未发的动作，不再接收对方数据 */
    public void end() {
        // end leaves sessionId set, so this flush still sends the queued points of a stroke in
        // progress before the observer is removed.
        flush();
        if (sessionId != null) {
            TransactionCenter.getInstance().unregisterObserver(sessionId, this);
        }
        drawing = null;
        playing = null;
    }

    public void onResume() {
        invalidate();
    }

    /** 一页白板的宽高（像素），笔画坐标按它折算成比例 */
    public void setPaintZoom(float width, float height) {
        this.zoomWidth = width;
        this.zoomHeight = height;
    }

    /**
     * 白板在屏幕上的位置。触摸事件的坐标已是相对本视图的（= 屏幕坐标减去这个偏移），所以只记下备查。
     */
    public void setPaintOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setPaintSize(int size) {
        // Sizes of zero or less are ignored, keeping the previous size.
        if (size > 0) {
            this.paintSize = size;
        }
    }

    public void setPaintColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.paintColor = Color.parseColor(color);
    }

    /** 选择笔画类型，同时退出橡皮擦 */
    public void setPaintType(int type) {
        this.paintType = type;
        this.erase = false;
    }

    /** 本端改用橡皮擦，size 为擦除宽度 */
    public void setEraseType(int size) {
        this.erase = true;
        if (size > 0) {
            this.eraseSize = size;
        }
    }

    /** 对方笔画的颜色，同时对方退出橡皮擦 */
    public void setPlaybackColor(String color) {
        this.playbackColor = Color.parseColor(color);
        this.playbackErase = false;
    }

    /** 对方改用橡皮擦 */
    public void setPlaybackEraseType(int size) {
        this.playbackErase = true;
        if (size > 0) {
            this.playbackEraseSize = size;
        }
    }

    /** 是否允许本端作画 */
    public void setIsClick(boolean isClick) {
        // Turning painting off mid-stroke drops the stroke without an END step; its points already
        // queued are still sent, and the stroke stays on the page.
        if (!isClick && drawing != null) {
            drawing = null;
            flush();
        }
        this.isClick = isClick;
    }

    public void setPage(int page) {
        // Negative or unchanged pages are ignored. A stroke in progress is ended and its queue
        // sent first; each queued action already carries the page it was drawn on.
        if (page < 0 || page == this.page) {
            return;
        }
        if (drawing != null) {
            drawing = null;
            flush();
        }
        this.page = page;
        invalidate();
    }

    /** 撤销本端当前页的最后一笔，并通知对方 */
    public void paintBack() {
        // Only the newest local stroke on the current page is removed, even if it is still being
        // drawn.
        List<MyPath> list = pages.get(page);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isMine()) {
                if (list.get(i) == drawing) {
                    drawing = null;
                }
                list.remove(i);
                // Flushing before the revoke lets the remote side receive the pending points of
                // that stroke before it is asked to remove a stroke.
                flush();
                send(new TransactionCenter.Transaction(TransactionCenter.STEP_REVOKE, page, 0, 0));
                invalidate();
                return;
            }
        }
    }

    /** 清空白板上所有页的笔画（只清本端；通知对方由调用者发控制指令） */
    public void clear() {
        // Removes every page, local and remote strokes alike, and sends nothing.
        pages.clear();
        drawing = null;
        playing = null;
        invalidate();
    }

    /* ------------------------------ 本端作画 ------------------------------ */

    private boolean canPaint() {
        return isClick && sessionId != null && mode != Mode.PLAYBACK;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPaint()) {
            // Falling back to super means the touch is not handled as painting.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Samples batched between frames are replayed so fast strokes keep every point.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    move(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                move(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                up(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /** 蓝牙笔点（经广播转来），page 为白板当前页 */
    public void setDevicePoint(DevicePoint point, int page) {
        if (point == null) {
            return;
        }
        // Switching page here ends any stroke in progress on the previous page.
        setPage(page);
        penInput(point.getState(), point.getX(), point.getY());
    }

    /** 蓝牙笔点（直接回调） */
    public void onPenEvent(PenDataPacket packet) {
        if (packet == null) {
            return;
        }
        penInput(packet.getPenStatus(), packet.getX(), packet.getY());
    }

    /** 笔状态：1 落笔，2 书写中，3 抬笔；其余（悬空、离开）不画 */
    private void penInput(int state, float penX, float penY) {
        if (!canPaint()) {
            return;
        }
        // Pen coordinates are scaled from the 0..65535 range to the page; e.g. 32768 on a
        // 1000-pixel page gives about 500.
        float x = penX / PEN_RANGE * pageWidth();
        float y = penY / PEN_RANGE * pageHeight();
        if (state == 1) {
            down(x, y);
        } else if (state == 2) {
            // A writing point with no stroke open starts one, so a lost pen-down packet does not
            // lose the stroke.
            if (drawing == null) {
                down(x, y);
            } else {
                move(x, y);
            }
        } else if (state == 3) {
            if (drawing != null) {
                up(x, y);
            }
        }
    }

    private void down(float x, float y) {
        // An eraser stroke uses eraseSize, any other stroke uses paintSize.
        drawing = newStroke(paintType, x, y, erase, paintColor, erase ? eraseSize : paintSize);
        drawing.setMine(true);
        strokes(page).add(drawing);
        queue(TransactionCenter.STEP_START, x, y);
        invalidate();
    }

    private void move(float x, float y) {
        if (drawing == null) {
            return;
        }
        drawing.onMove(x, y);
        queue(TransactionCenter.STEP_MOVE, x, y);
        invalidate();
    }

    private void up(float x, float y) {
        if (drawing == null) {
            return;
        }
        drawing.onEnd(x, y);
        drawing = null;
        queue(TransactionCenter.STEP_END, x, y);
        flush();
        invalidate();
    }

    private void queue(byte step, float x, float y) {
        // Coordinates are stored as fractions of the page; e.g. x 250 on a 1000-pixel page is sent
        // as 0.25, tagged with the current page.
        pending.add(new TransactionCenter.Transaction(step, page, x / pageWidth(), y / pageHeight()));
        if (pending.size() >= FLUSH_SIZE) {
            flush();
        }
    }

    private void flush() {
        // Without a session, queued actions are dropped rather than kept for later.
        if (pending.isEmpty() || sessionId == null) {
            pending.clear();
            return;
        }
        // A copy is sent so later queue calls cannot change the batch that was handed over.
        List<TransactionCenter.Transaction> batch = new ArrayList<TransactionCenter.Transaction>(pending);
        pending.clear();
        TransactionCenter.getInstance().sendToRemote(sessionId, toAccount, batch);
    }

    private void send(TransactionCenter.Transaction transaction) {
        List<TransactionCenter.Transaction> one = new ArrayList<TransactionCenter.Transaction>(1);
        one.add(transaction);
        TransactionCenter.getInstance().sendToRemote(sessionId, toAccount, one);
    }

    /* ------------------------------ 对方笔画回放 ------------------------------ */

    @Override
    public void onTransaction(final List<TransactionCenter.Transaction> transactions) {
        // In PAINT mode incoming strokes are ignored entirely.
        if (mode == Mode.PAINT) {
            return;
        }
        // When called off the main thread, the batch is reposted to it, since this changes pages
        // and playing, which onDraw reads on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onTransaction(transactions);
                }
            });
            return;
        }
        for (TransactionCenter.Transaction t : transactions) {
            // Fractions are scaled back to this side's page; e.g. 0.25 on an 800-pixel page is
            // 200.
            float x = t.x * pageWidth();
            float y = t.y * pageHeight();
            switch (t.step) {
                case TransactionCenter.STEP_START:
                    // Remote strokes are always freehand Path and take the playback colour and
                    // eraser setting in effect when the START arrives.
                    playing = newStroke(ActionTypeEnum.Path.getValue(), x, y, playbackErase, playbackColor,
                            playbackErase ? playbackEraseSize : DEFAULT_PLAYBACK_SIZE);
                    // The stroke goes to the page named in the transaction, which may not be the
                    // page on screen.
                    strokes(t.page).add(playing);
                    break;
                case TransactionCenter.STEP_MOVE:
                    // A MOVE with no stroke open starts one, so a lost START does not lose the
                    // stroke.
                    if (playing == null) {
                        playing = newStroke(ActionTypeEnum.Path.getValue(), x, y, playbackErase, playbackColor,
                                playbackErase ? playbackEraseSize : DEFAULT_PLAYBACK_SIZE);
                        strokes(t.page).add(playing);
                    } else {
                        playing.onMove(x, y);
                    }
                    break;
                case TransactionCenter.STEP_END:
                    if (playing != null) {
                        playing.onEnd(x, y);
                        playing = null;
                    }
                    break;
                case TransactionCenter.STEP_REVOKE:
                    revokeRemote(t.page);
                    break;
                case TransactionCenter.STEP_CLEAR:
                    // Clearing removes the whole page, local strokes included; a local stroke in
                    // progress is dropped only if it is on that page.
                    pages.remove(t.page);
                    playing = null;
                    if (drawing != null && t.page == page) {
                        drawing = null;
                    }
                    break;
                default:
                    break;
            }
        }
        invalidate();
    }

    /**
     * Removes the newest remote stroke on the given page, ending it first if it is still being
     * played.
     */
    private void revokeRemote(int onPage) {
        List<MyPath> list = pages.get(onPage);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isMine()) {
                if (list.get(i) == playing) {
                    playing = null;
                }
                list.remove(i);
                return;
            }
        }
    }

    /* ------------------------------ 绘制 ------------------------------ */

    /** 某页的全部笔画（本端与对方的），按画的先后 */
    public List<MyPath> getPaths(int onPage) {
        List<MyPath> list = pages.get(onPage);
        // A copy is returned, so callers cannot change the stored list.
        return list == null ? new ArrayList<MyPath>() : new ArrayList<MyPath>(list);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgColor != -1) {
            canvas.drawColor(bgColor);
        }
        List<MyPath> list = pages.get(page);
        if (list == null || list.isEmpty()) {
            return;
        }
        // 橡皮擦只擦这一层的笔迹，不擦底色和后面的视图
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (MyPath path : list) {
            path.onDraw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    private MyPath newStroke(int type, float x, float y, boolean isErase, int color, int size) {
        // The size is multiplied by ScreenUtil.density before it becomes the stroke width.
        MyPath path = SupportActionType.getInstance().createAction(type, x, y, color, size * ScreenUtil.density);
        path.setErase(isErase);
        return path;
    }

    private List<MyPath> strokes(int onPage) {
        List<MyPath> list = pages.get(onPage);
        if (list == null) {
            list = new ArrayList<MyPath>();
            pages.put(onPage, list);
        }
        return list;
    }

    private float pageWidth() {
        // Uses the zoom size, else the view size, else 1, so the divisions in queue never divide
        // by zero before layout.
        float w = zoomWidth > 0 ? zoomWidth : getWidth();
        return w > 0 ? w : 1f;
    }

    private float pageHeight() {
        float h = zoomHeight > 0 ? zoomHeight : getHeight();
        return h > 0 ? h : 1f;
    }
}
