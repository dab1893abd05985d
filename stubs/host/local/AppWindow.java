// Stand-in for a device: runs MainActivity in Robolectric and shows it in a desktop window.
package local;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.widget.Toast;

import com.selvetec.wallpaperzarnizar.ui.MainActivity;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWindow {
    private final ConcurrentLinkedQueue<AWTEvent> events = new ConcurrentLinkedQueue<>();
    private volatile boolean closed;
    private long downTime;
    private View target;
    private Toast shownToast;
    private long toastEnd;

    @Test
    public void run() throws Exception {
        PinServer.start();
        System.setProperty("java.awt.headless", "false");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        JLabel label = new JLabel();
        SwingUtilities.invokeAndWait(() -> openWindow(title, label, new Dimension(decor.getWidth(), decor.getHeight())));

        long seconds = Long.getLong("app.seconds", 0);
        long end = seconds > 0 ? System.currentTimeMillis() + 1000 * seconds : Long.MAX_VALUE;
        Bitmap bitmap = null;
        while (!closed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (AWTEvent event; (event = events.poll()) != null; ) {
                if (event instanceof MouseEvent) {
                    touch(decor, (MouseEvent) event);
                } else if (event instanceof java.awt.event.KeyEvent) {
                    key(activity, decor, (java.awt.event.KeyEvent) event);
                }
            }
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + intent);
            }
            // Robolectric has laid the decor view out at the screen's size; draw it, the app's other windows
            // over it in their places, and show the pixels.
            int width = decor.getWidth(), height = decor.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (!w.isShown()) {
                    continue;
                }
                // Dims under any window with FLAG_DIM_BEHIND using one fixed colour; Android
                // instead uses the window's dimAmount, so a window asking for a lighter or darker
                // dim looks the same here.
                if ((((LayoutParams) w.getLayoutParams()).flags & LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(0x99000000);
                }
                Rect r = frame(w, decor);
                canvas.translate(r.left, r.top);
                w.draw(canvas);
                canvas.translate(-r.left, -r.top);
            }
            drawToast(canvas, decor);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            SwingUtilities.invokeLater(() -> label.setIcon(new ImageIcon(image)));
            Thread.sleep(20);
        }
        String screenshot = System.getProperty("app.screenshot");
        if (screenshot != null && bitmap != null) {
            try (OutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(label).dispose());
    }

    /** On the Swing thread: opens the window. Its mouse and key events only go into the queue. */
    private void openWindow(String title, JLabel label, Dimension size) {
        JFrame frame = new JFrame(title);
        label.setPreferredSize(size);
        label.setFocusable(true);
        Toolkit.getDefaultToolkit().addAWTEventListener(events::add, AWTEvent.MOUSE_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        frame.addWindowListener(new WindowAdapter() {
            @Override public void windowClosing(WindowEvent e) { closed = true; }
        });
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(label);
        frame.pack();
        frame.setVisible(true);
        label.requestFocusInWindow();
    }

    /** Robolectric keeps toasts out of the windows: the latest one shows for two seconds near the bottom. */
    private void drawToast(Canvas canvas, View decor) {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != shownToast) {
            shownToast = toast;
            // Every toast shows for two seconds whatever its duration, while Android shows a
            // LENGTH_LONG toast for about 3.5 seconds; only the latest toast is drawn, where
            // Android queues them.
            toastEnd = SystemClock.uptimeMillis() + 2000;
        }
        if (toast != null && SystemClock.uptimeMillis() < toastEnd) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(14 * decor.getResources().getDisplayMetrics().density);
            String text = ShadowToast.getTextOfLatestToast();
            float half = paint.measureText(text) / 2 + 16, top = decor.getHeight() - 6 * paint.getTextSize();
            paint.setColor(0xDD333333);
            float middle = decor.getWidth() / 2f;
            canvas.drawRoundRect(middle - half, top, middle + half, top + 2.5f * paint.getTextSize(), 24, 24, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, middle - half + 16, top + 1.6f * paint.getTextSize(), paint);
        }
    }

    /** Where a window is on the screen. */
    private static Rect frame(View w, View decor) {
        LayoutParams lp = (LayoutParams) w.getLayoutParams();
        Rect r = new Rect();
        Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, decor.getWidth(), decor.getHeight()), lp.x, lp.y, r);
        return r;
    }

    /** The topmost shown window without the flags (with a modal flag: under x, y). */
    private static View top(View decor, int flags, int modal, int x, int y) {
        View top = decor;
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            int f = ((LayoutParams) w.getLayoutParams()).flags;
            if (w.isShown() && (f & flags) == 0 && ((f & modal) == 0 || frame(w, decor).contains(x, y))) top = w;
        }
        return top;
    }

    /** On the test thread: press, drag and release become a touch; a wheel turn becomes a short drag. */
    private void touch(View decor, MouseEvent e) {
        long now = SystemClock.uptimeMillis();
        if (e instanceof MouseWheelEvent) {
            float dy = (float) (-60 * ((MouseWheelEvent) e).getPreciseWheelRotation());
            dispatch(decor, now, now, MotionEvent.ACTION_DOWN, e.getX(), e.getY());
            dispatch(decor, now, now + 20, MotionEvent.ACTION_MOVE, e.getX(), e.getY() + dy);
            dispatch(decor, now, now + 300, MotionEvent.ACTION_MOVE, e.getX(), e.getY() + dy); // held: no fling
            dispatch(decor, now, now + 310, MotionEvent.ACTION_UP, e.getX(), e.getY() + dy);
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            downTime = now;
            dispatch(decor, downTime, now, MotionEvent.ACTION_DOWN, e.getX(), e.getY());
        } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            dispatch(decor, downTime, now, MotionEvent.ACTION_MOVE, e.getX(), e.getY());
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            dispatch(decor, downTime, now, MotionEvent.ACTION_UP, e.getX(), e.getY());
        }
    }

    /** A gesture goes to the window on top at its DOWN. */
    private void dispatch(View decor, long downTime, long time, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            target = top(decor, LayoutParams.FLAG_NOT_TOUCHABLE, LayoutParams.FLAG_NOT_TOUCH_MODAL, (int) x, (int) y);
        }
        Rect r = frame(target, decor);
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x - r.left, y - r.top, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** On the test thread: typed characters, Backspace and Enter go to the focused view of the topmost
     *  focusable window; Escape is Back. */
    private static void key(MainActivity activity, View decor, java.awt.event.KeyEvent e) {
        View w = top(decor, LayoutParams.FLAG_NOT_FOCUSABLE, 0, 0, 0);
        char c = e.getKeyChar();
        boolean pressed = e.getID() == java.awt.event.KeyEvent.KEY_PRESSED;
        // Only printable characters, Backspace, Enter and Escape are passed on; other keys such as
        // arrows or Tab never reach the app, and key releases are dropped.
        if (e.getID() == java.awt.event.KeyEvent.KEY_TYPED && c >= ' ' && c != 127) {
            KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] {c});
            for (int i = 0; keys != null && i < keys.length; i++) {
                w.dispatchKeyEvent(keys[i]);
            }
        } else if (pressed && e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
            if (w == decor) activity.onBackPressed(); else press(w, KeyEvent.KEYCODE_BACK);
        } else if (pressed && e.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE) {
            press(w, KeyEvent.KEYCODE_DEL);
        } else if (pressed && e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            press(w, KeyEvent.KEYCODE_ENTER);
        }
    }

    private static void press(View window, int keyCode) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
