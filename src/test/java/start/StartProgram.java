package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.Views;

/**
 * Starts the program as a device would: the stand-in server on the sample data (stubs/sample-data, or
 * -Dstub.data=DIR), the Application, then the manifest's launcher Activity, following every Activity the
 * app starts. An optional actions file (-Dactions=FILE) is then played, one action a line:
 * <pre>
 *   tap ID_NAME | tap "TEXT"          tap a view by id name, or the view showing TEXT, as a finger: the
 *                                     clickable view around it, or its list row; one a finger can't hit is
 *                                     reported and not tapped; TEXT may be a link inside a text
 *   tap X Y                           a finger on that pixel of the step's PNG
 *   swipe ID_NAME|"TEXT" left|right   a finger drags across that view's row
 *   swipe ID_NAME|"TEXT" up|down      a finger drags that view's list or page up or down (pull to refresh, load more)
 *   press ID_NAME | press "TEXT"      a finger holds that view down past the long-press timeout (as tap finds it)
 *   type ID_NAME TEXT                 put TEXT into a shown field (of several, the one the finger last tapped)
 *   type "HINT" TEXT                  put TEXT into the field showing that hint (as by id)
 *   ime ID_NAME                       press the keyboard's action key (search, done) on a field
 *   back                              the back key
 *   wait MS                           let MS milliseconds pass (the device's clock, which runs on with real
 *                                     time, moves on by MS more)
 *   pick [FILE...]                    the open picture/video picker answers with these files (none, or back:
 *                                     the user leaves it)
 *   push TEXT                         the push server sends TEXT as a pass-through message
 *   notification "TEXT"               tap the posted notification that shows TEXT
 *   sms TEXT                          an SMS with TEXT arrives
 *   open CLASS [key=value|key:int=n|key:long=n|key:boolean=b ...]   start an Activity with extras
 *   # comment
 * </pre>
 * After each step it prints the screen's visible texts and writes a PNG to target/start/.
 * The device allows the permissions the app asks for, runs the services the app starts, and answers a
 * picture crop as its crop app would (the whole picture, at the size asked for). A shown video view
 * (TextureView) gets its surface, and the media player plays what it can read (an MP4 for its header's length).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi", instrumentedPackages = {"com.gardarel.", "app.", "com.zenvirix."})
public class StartProgram {

    static StubServer server;

    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    private final File outDir = new File(System.getProperty("start.out", "target/start"));
    private int step;
    private Object answeredPermissions;
    private final Map<WebView, String> loadedPages = new WeakHashMap<>();
    private int shownToasts;
    private Intent picker;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<ServiceController<? extends Service>, Integer> serviceStarts = new HashMap<>();
    private int startId;
    private final Set<Notification> postedNotifications = new HashSet<>();
    private int seenRequests;
    private final Map<DataSource, MediaInfo> media = new ConcurrentHashMap<>();
    private final Map<MediaInfo, Integer> unreadable = new ConcurrentHashMap<>();
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private final Set<ShadowMediaPlayer> rendering = new HashSet<>();
    private Thread clock;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(new File(System.getProperty("stub.data", "stubs/sample-data")));
        System.setProperty("app.baseUrl", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an id; the login sends it when push gave no client id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The device's clock shows the time of day and runs on as a phone's does, also while the app's code
        // runs (wait moves it on further).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        clock = new Thread(StartProgram::runClock, "device clock");
        clock.setDaemon(true);
        clock.start();
        // The device's media decoder reads the media it is given (its length from the MP4's movie header).
        ShadowMediaPlayer.setMediaInfoProvider(source -> source == null ? null : media.computeIfAbsent(source, this::readMedia));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent launcher = launcherIntent(app);
        assertNotNull("the manifest declares no MAIN/LAUNCHER activity", launcher);
        launch(launcher);
        settle();
        show("start " + launcher.getComponent().getShortClassName());
        assertTrue("the launcher activity did not stay up", !stack.isEmpty());
        String actions = System.getProperty("actions", "");
        if (!actions.isEmpty()) {
            for (String line : Files.readAllLines(new File(actions).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                act(line);
                settle();
                show(line);
            }
        }
    }

    @After
    public void stopClock() throws InterruptedException {
        clock.interrupt();
        clock.join();
    }

    /** The device's clock (the one the app's code and its main thread read) moves on with real time, a millisecond at a time. */
    private static void runClock() {
        long start = System.nanoTime();
        long passed = 0;
        while (true) {
            long now = (System.nanoTime() - start) / 1_000_000;
            ShadowSystemClock.advanceBy(Duration.ofMillis(now - passed));
            passed = now;
            try {
                Thread.sleep(1);
            } catch (InterruptedException stopped) {
                return;
            }
        }
    }

    private Intent launcherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        return intent.setClassName(context.getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // ---- actions ----

    private void act(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                if (words.length == 3 && words[1].matches("\\d+") && words[2].matches("\\d+")) {
                    tapAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                } else {
                    tap(line.substring(4).trim());
                }
                break;
            case "press":
                press(line.substring(6).trim());
                break;
            case "swipe":
                swipe(line.substring(6, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1));
                break;
            case "type": {
                if (words[1].startsWith("\"")) {
                    typeByHint(line.substring(4).trim());
                    break;
                }
                View view = findById(words[1]);
                assertNotNull("no field " + words[1], view);
                if (!view.isShown()) {
                    System.out.println("device: cannot type into " + words[1] + ": not shown; nothing typed");
                } else if (view instanceof EditText) {
                    ((EditText) focusedOr(view)).setText(words.length > 2 ? words[2] : "");
                } else {
                    System.out.println("device: " + words[1] + " is no text field (" + view.getClass().getSimpleName()
                            + "); nothing typed");
                }
                break;
            }
            case "ime":
                ime(words[1]);
                break;
            case "back":
                if (picker != null) {
                    pick(new String[0]);
                    break;
                }
                back();
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "open":
                open(line.substring(5).trim().split("\\s+"));
                break;
            case "pick":
                pick(words.length > 1 ? line.substring(5).trim().split("\\s+") : new String[0]);
                break;
            case "push":
                push(line.substring(5).trim());
                break;
            case "notification":
                notification(line.substring(13).trim().replaceAll("^\"|\"$", ""));
                break;
            case "sms":
                sms(line.substring(4).trim());
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    private void tap(String target) {
        if (target.startsWith("\"") && target.endsWith("\"") && target.length() > 1
                && tapLink(target.substring(1, target.length() - 1))) {
            return;
        }
        View view = find(target);
        assertNotNull("nothing to tap: " + target, view);
        if (!fingerReaches(view, "tap " + target)) {
            return;
        }
        // As a finger: the innermost clickable view under it takes the tap; a list or grid row that
        // is reached first takes it as the row's item click.
        View hit = view;
        while (!hit.isClickable() && !(hit.getParent() instanceof AdapterView) && hit.getParent() instanceof View) {
            hit = (View) hit.getParent();
        }
        if (!hit.isClickable() && hit.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) hit.getParent();
            int position = list.getPositionForView(hit);
            list.performItemClick(hit, position, list.getItemIdAtPosition(position));
        } else if (hit.isClickable()) {
            if (hit.isFocusableInTouchMode()) {
                hit.requestFocus(); // a field the finger lifts from takes focus, as View.onTouchEvent does
            }
            hit.performClick();
        } else {
            // Nothing around it takes a click: the finger lands on whatever is drawn under it.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            Views.finger(view.getRootView(), x, y, x, y);
        }
    }

    /** A view by its id name, or by its text (quoted, or when no id has that name). */
    private View find(String target) {
        if (target.startsWith("\"") && target.endsWith("\"") && target.length() > 1) {
            return findByText(target.substring(1, target.length() - 1));
        }
        View view = findById(target);
        return view == null ? findByText(target) : view;
    }

    /** Whether a finger can hit the view; if not, says why. */
    private boolean fingerReaches(View view, String action) {
        String why = cannotTap(view);
        if (why == null) {
            why = coveredAbove(view);
        }
        if (why != null) {
            System.out.println("device: cannot " + action + ": " + why);
        }
        return why == null;
    }

    /** A link (ClickableSpan) over TEXT inside a shown text is clicked, as a finger on those characters; false if none. */
    private boolean tapLink(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<TextView> views = new ArrayList<>();
            collect(windows.get(i), views);
            for (TextView view : views) {
                int at = view.getText().toString().indexOf(text);
                ClickableSpan[] links = at < 0 || !(view.getText() instanceof Spanned) ? new ClickableSpan[0]
                        : ((Spanned) view.getText()).getSpans(at, at + text.length(), ClickableSpan.class);
                if (links.length > 0) {
                    if (fingerReaches(view, "tap \"" + text + "\"")) {
                        links[0].onClick(view);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger on a point of the step's PNG: the top window there takes the touch, or one above that takes every touch (a dialog). */
    private void tapAt(int x, int y) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            Rect frame = frame(window);
            if (frame.contains(x, y) || takesEveryTouch(window)) {
                Views.finger(window, x - frame.left, y - frame.top, x - frame.left, y - frame.top);
                return;
            }
        }
        System.out.println("device: no window at " + x + "," + y);
    }

    /**
     * A finger drags across the view's row, at its height, from a tenth of its window's width from one edge to the
     * other (left, right), or drags its list or page (up, down).
     */
    private void swipe(String target, String direction) {
        View view = find(target);
        assertNotNull("nothing to swipe: " + target, view);
        if (!fingerReaches(view, "swipe " + target)) {
            return;
        }
        if ("up".equals(direction) || "down".equals(direction)) {
            drag(view, "up".equals(direction));
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float right = view.getRootView().getWidth() * 0.9f;
        float left = view.getRootView().getWidth() * 0.1f;
        boolean leftward = "left".equals(direction);
        Views.finger(view.getRootView(), leftward ? right : left, y, leftward ? left : right, y);
    }

    /** A finger holds the view's middle past the long-press timeout (a list waits out a tap's first), then lifts: what lies under it takes a long press. */
    private void press(String target) {
        View view = find(target);
        assertNotNull("nothing to press: " + target, view);
        if (!fingerReaches(view, "press " + target)) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger drags the view's list or scrolling page (else its window) up or down, at the view's middle, between a
     * fifth and four fifths of the list's shown height, and lifts; the list runs on as flung until it rests.
     */
    private void drag(View view, boolean up) {
        View list = view;
        while (!(list instanceof AbsListView || list instanceof RecyclerView || list instanceof ScrollView
                || list instanceof NestedScrollView) && list.getParent() instanceof View) {
            list = (View) list.getParent();
        }
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float top = shown.top + shown.height() / 5f;
        float bottom = shown.top + shown.height() * 4 / 5f;
        Views.finger(view.getRootView(), x, up ? bottom : top, x, up ? top : bottom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    /** A focusable window without FLAG_NOT_TOUCH_MODAL (a dialog) takes the touches outside it as well. */
    private static boolean takesEveryTouch(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams)
                window.getLayoutParams()).flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
    }

    /**
     * Types into the shown field whose hint is HINT (else one whose hint holds it): `"HINT" TEXT`. Of several, the
     * one with focus (the finger last tapped it), else the first still showing its hint, else the first.
     */
    private void typeByHint(String rest) {
        int end = rest.indexOf('"', 1);
        String hint = rest.substring(1, end);
        List<View> windows = windows();
        for (int pass = 0; pass < 2; pass++) {
            TextView field = null;
            for (int i = windows.size() - 1; i >= 0; i--) {
                List<TextView> views = new ArrayList<>();
                collect(windows.get(i), views);
                for (TextView view : views) {
                    String shown = view.getHint() == null ? null : view.getHint().toString();
                    if (view instanceof EditText && shown != null && (pass == 0 ? shown.equals(hint) : shown.contains(hint))
                            && (field == null || view.isFocused() || !field.isFocused() && field.length() > 0 && view.length() == 0)) {
                        field = view;
                    }
                }
            }
            if (field != null) {
                field.setText(rest.substring(end + 1).trim());
                return;
            }
        }
        throw new AssertionError("no field with the hint " + hint);
    }

    /** The shown copy of the view (same id) that has focus, the field the finger last tapped; else the view. */
    private View focusedOr(View view) {
        for (View window : windows()) {
            View focused = window.findFocus();
            if (focused != null && focused.getId() == view.getId() && focused.isShown()) {
                return focused;
            }
        }
        return view;
    }

    /**
     * What lies over the view's middle, where the finger lands, and takes the touch: a window above the view's own
     * (a popup, a dialog), or a view laid over the page in its own window (a full-screen video player added to
     * the decor); null if nothing.
     */
    private String coveredAbove(View view) {
        List<View> windows = windows();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect own = frame(view.getRootView());
        int x = own.left + at[0] + view.getWidth() / 2;
        int y = own.top + at[1] + view.getHeight() / 2;
        for (int i = windows.indexOf(view.getRootView()) + 1; i > 0 && i < windows.size(); i++) {
            if (frame(windows.get(i)).contains(x, y) || takesEveryTouch(windows.get(i))) {
                return "covered by a window above it";
            }
        }
        View page = view;
        while (page.getParent() instanceof View && page.getParent() != view.getRootView()) {
            page = (View) page.getParent();
        }
        if (page.getParent() instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) page.getParent();
            Rect bounds = new Rect();
            for (int i = root.indexOfChild(page) + 1; i < root.getChildCount(); i++) {
                View over = root.getChildAt(i);
                over.getHitRect(bounds);
                if (over.isShown() && (over instanceof ViewGroup || over.isClickable()) && bounds.contains(x - own.left, y - own.top)) {
                    return "covered by " + over.getClass().getSimpleName() + " laid over the page";
                }
            }
        }
        return null;
    }

    /** Why a finger cannot hit the view, or null. A view below the fold of a scrolling parent is scrolled to first. */
    private String cannotTap(View view) {
        if (!view.isShown()) {
            return "not shown";
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "no size (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        Rect visible = new Rect();
        // Frames pass and are drawn while it scrolls, so what then moves into view (a header that
        // collapses, a pager's page change that runs as it draws) has moved.
        for (int i = 0; i < 40 && !view.getGlobalVisibleRect(visible); i++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screenshot(windows());
        }
        if (!view.getGlobalVisibleRect(visible)) {
            return "outside its parent's bounds or the screen";
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        if (at[0] >= screen.widthPixels || at[1] >= screen.heightPixels
                || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
            return "outside the screen (at " + at[0] + "," + at[1] + ")";
        }
        return null;
    }

    /** The keyboard's action key on a field: the action its imeOptions name (a single-line field's default: done). */
    private void ime(String name) {
        View view = findById(name);
        assertNotNull("no field " + name, view);
        if (!(view instanceof EditText)) {
            System.out.println("device: " + name + " is no text field; no keyboard");
            return;
        }
        int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    /** The back key goes to the top screen's topmost dialog or focusable popup, else to the screen. */
    private void back() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i > 0; i--) {
            View top = windows.get(i);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow().peekDecorView() == top) {
                    dialog.onBackPressed();
                    return;
                }
            }
            if ((((WindowManager.LayoutParams) top.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                // A focusable popup on top takes the back key (and closes).
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
        }
        if (!stack.isEmpty()) {
            stack.peek().get().onBackPressed();
        }
    }

    private void open(String[] words) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = words[0].startsWith(".") ? app.getPackageName() + words[0] : words[0];
        Intent intent = new Intent().setClassName(app, name);
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            String key = words[i].substring(0, eq);
            String value = words[i].substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        launch(intent);
    }

    // ---- the device: activity stack, permissions, waiting ----

    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            if (deviceApp(intent)) {
                return;
            }
            Context app = RuntimeEnvironment.getApplication();
            ResolveInfo own = app.getPackageManager().resolveActivity(intent, 0);
            if (own == null || !app.getPackageName().equals(own.activityInfo.packageName)) {
                System.out.println("device: " + intent + " is handled outside the app");
                return;
            }
            intent = new Intent(intent).setClassName(app, own.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(intent.getComponent().getClassName() + " is not in the build", e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.pop().pause().stop().destroy();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == type) {
                    while (stack.peek() != c) {
                        stack.pop().pause().stop().destroy();
                    }
                    c.newIntent(intent).restart().resume().windowFocusChanged(true);
                    return;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        stack.push(controller);
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /**
     * Runs what is due on the main thread, follows started and finished activities, waits for replies. The
     * clock runs on meanwhile; it is not done before a tap's own late work is due (a list row's click comes
     * the pressed-state duration after the finger lifts).
     */
    private void settle() throws Exception {
        OkHttpClient client = ReflectionHelpers.getField(HHSoftNetworkUtils.getInstance(), "client");
        int quiet = 0;
        long tapDone = SystemClock.uptimeMillis() + ViewConfiguration.getPressedStateDuration();
        for (int round = 0; round < 400 && quiet < 4; round++) {
            boolean early = SystemClock.uptimeMillis() <= tapDone;
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = followActivities() | answerPermissions() | finishPageLoads() | giveSurfaces() | playMedia() | runServices();
            boolean busy = client.dispatcher().runningCallsCount() > 0 || server.inFlight() > 0 || servicesWorking();
            quiet = changed || busy || early || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }

    private boolean followActivities() throws Exception {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
            changed = true;
        }
        Iterator<ActivityController<? extends Activity>> it = stack.iterator();
        boolean top = true;
        while (it.hasNext()) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                it.remove();
                if (top) {
                    c.pause();
                }
                c.stop().destroy();
                ActivityController<? extends Activity> below = stack.peek();
                if (top && below != null) {
                    ShadowActivity finished = shadowOf(c.get());
                    try {
                        shadowOf(below.get()).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was started with startActivity: no result goes back
                    }
                    below.restart().resume().windowFocusChanged(true);
                }
                changed = true;
            }
            // Below a finished top screen, the next one is the top (it may finish in turn with a result).
            top &= c.get().isFinishing();
        }
        return changed;
    }

    /** A device finishes loading the page a WebView was given: its clients hear it started, progressed and finished. */
    private boolean finishPageLoads() {
        boolean changed = false;
        for (View window : windows()) {
            List<WebView> found = new ArrayList<>();
            collectViews(window, WebView.class, found);
            for (WebView web : found) {
                ShadowWebView shadow = shadowOf(web);
                String url = shadow.getLastLoadedUrl();
                Object load = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL() : shadow.getLastLoadData();
                String key = url + "|" + System.identityHashCode(load);
                // a javascript: URL runs in the page that is there; no page loads
                if (url == null && load == null || key.equals(loadedPages.get(web)) || url != null && url.startsWith("javascript:")) {
                    continue;
                }
                loadedPages.put(web, key);
                if (url == null) {
                    url = shadow.getLastLoadDataWithBaseURL() != null && shadow.getLastLoadDataWithBaseURL().baseUrl != null
                            ? shadow.getLastLoadDataWithBaseURL().baseUrl : "about:blank";
                }
                WebViewClient client = shadow.getWebViewClient();
                if (client != null) {
                    client.onPageStarted(web, url, null);
                }
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                }
                if (client != null) {
                    client.onPageFinished(web, url);
                }
                System.out.println("device: page finished " + url);
                changed = true;
            }
        }
        return changed;
    }

    private static <T extends View> void collectViews(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** A device draws a shown, laid-out TextureView in hardware: it gets its surface and its listener hears it once. */
    private boolean giveSurfaces() {
        boolean changed = false;
        for (View window : windows()) {
            List<TextureView> found = new ArrayList<>();
            collectViews(window, TextureView.class, found);
            for (TextureView view : found) {
                if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getSurfaceTexture() == null
                        && view.getSurfaceTextureListener() != null) {
                    SurfaceTexture surface = new SurfaceTexture(false);
                    ReflectionHelpers.setField(view, "mSurface", surface);
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** The device's decoder reads a source: an MP4's duration is its movie header's (mvhd) duration over its timescale. */
    private MediaInfo readMedia(DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        try (DataInputStream in = new DataInputStream(path.matches("https?:.*") ? new URL(path).openStream()
                : new FileInputStream(path.startsWith("file:") ? Uri.parse(path).getPath() : path))) {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                String type = new String(in.readNBytes(4), StandardCharsets.ISO_8859_1);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type.equals("mvhd")) {
                    boolean wide = in.readInt() >>> 24 == 1;
                    in.skipNBytes(wide ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                    return new MediaInfo((int) (duration * 1000 / timescale), 0);
                } else if (!type.equals("moov")) {
                    in.skipNBytes(size - header);
                }
            }
        } catch (IOException | RuntimeException e) {
            // what a device's player reports: the source cannot be read, or what it read is no media it knows
            MediaInfo none = new MediaInfo(0, -1);
            unreadable.put(none, e instanceof EOFException ? MediaPlayer.MEDIA_ERROR_MALFORMED : MediaPlayer.MEDIA_ERROR_IO);
            return none;
        }
    }

    /** A started player renders its first frame (the player hears it once); a player preparing what cannot be read fails. */
    private boolean playMedia() {
        boolean changed = false;
        for (ShadowMediaPlayer player : players) {
            Integer error = player.getState() == ShadowMediaPlayer.State.PREPARING ? unreadable.get(player.getMediaInfo()) : null;
            if (error != null) {
                player.setState(ShadowMediaPlayer.State.ERROR);
                player.postEvent((mp, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, error));
                changed = true;
            } else if (player.getState() == ShadowMediaPlayer.State.STARTED && rendering.add(player)) {
                player.postEvent((mp, shadow) -> shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
                changed = true;
            } else if (player.getState() == ShadowMediaPlayer.State.END) {
                players.remove(player);
                rendering.remove(player);
            }
        }
        return changed;
    }

    private boolean answerPermissions() {
        if (stack.isEmpty()) {
            return false;
        }
        Activity activity = stack.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredPermissions) {
            return false;
        }
        answeredPermissions = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("device: allowed " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    // ---- the device: picker and crop app, services and push, notifications, SMS ----

    /** The device's own screens the app calls for a result: the picture/video picker waits for pick, the crop app answers. */
    private boolean deviceApp(Intent intent) throws Exception {
        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            picker = intent;
            stack.peek().pause().stop();
            System.out.println("device: the picker is open for " + intent.getType()
                    + (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false) ? ", several files" : ", one file"));
            return true;
        }
        if ("com.android.camera.action.CROP".equals(intent.getAction())) {
            stack.peek().pause().stop();
            crop(intent);
            return true;
        }
        return false;
    }

    /** The user chooses the files in the picker (none: leaves it); the screen that opened it gets them as file Uris. */
    private void pick(String[] files) {
        if (picker == null) {
            System.out.println("device: no picker is open; nothing picked");
            return;
        }
        Intent request = picker;
        picker = null;
        Intent data = null;
        int count = request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false) ? files.length : Math.min(files.length, 1);
        for (int i = 0; i < count; i++) {
            File file = new File(files[i]).getAbsoluteFile();
            assertTrue("no file to pick: " + files[i], file.isFile());
            Uri uri = Uri.fromFile(file);
            if (data == null) {
                data = new Intent().setData(uri);
            } else if (data.getClipData() == null) {
                ClipData clip = ClipData.newRawUri(null, data.getData());
                clip.addItem(new ClipData.Item(uri));
                data.setClipData(clip);
            } else {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        System.out.println(data == null ? "device: the picker was left" : "device: picked " + String.join(", ", Arrays.copyOf(files, count)));
        answer(request, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The crop app keeps the middle of the picture at the asked aspect, scales it to outputX x outputY and saves it to EXTRA_OUTPUT. */
    private void crop(Intent intent) throws Exception {
        Activity activity = stack.peek().get();
        Bitmap source;
        try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        int width = intent.getIntExtra("outputX", source.getWidth());
        int height = intent.getIntExtra("outputY", source.getHeight());
        int w = Math.min(source.getWidth(), source.getHeight() * width / height);
        int h = Math.min(source.getHeight(), source.getWidth() * height / width);
        Rect middle = new Rect((source.getWidth() - w) / 2, (source.getHeight() - h) / 2, (source.getWidth() + w) / 2, (source.getHeight() + h) / 2);
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, middle, new Rect(0, 0, width, height), null);
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.out.println("device: the crop app saved " + output.getPath() + " (" + width + "x" + height + ")");
        answer(intent, Activity.RESULT_OK, new Intent().setData(output));
    }

    /** The device's screen closes: the app's top screen comes back and gets its result before it resumes. */
    private void answer(Intent request, int resultCode, Intent data) {
        ActivityController<? extends Activity> top = stack.peek();
        top.restart();
        shadowOf(top.get()).receiveResult(request, resultCode, data);
        top.resume().windowFocusChanged(true);
    }

    /** The push server sends TEXT (the app's message JSON) as a pass-through message through the push stand-in. */
    private void push(String text) {
        boolean sent = PushManager.getInstance().transmit(RuntimeEnvironment.getApplication(), "task-" + (step + 1),
                "message-" + (step + 1), text.getBytes(StandardCharsets.UTF_8));
        System.out.println(sent ? "device: push message arrived" : "device: no push: the app registered no push service");
    }

    /** Runs the services the app started: each start goes to onStartCommand; one that stopped itself after its last start is destroyed. */
    private boolean runServices() throws Exception {
        boolean changed = false;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, started).create();
                services.put(type, service);
            }
            serviceStarts.put(service, ++startId);
            service.withIntent(started).startCommand(0, startId);
            System.out.println("device: service " + type.getSimpleName() + " started");
            changed = true;
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            int stoppedAt = shadowOf(service.get()).getStopSelfId();
            if (shadowOf(service.get()).isStoppedBySelf() && (stoppedAt == 0 || stoppedAt == serviceStarts.get(service))) {
                it.remove();
                service.destroy();
                changed = true;
            }
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (postedNotifications.add(posted.getNotification())) {
                System.out.println("device: notification " + shown(posted.getNotification()));
                changed = true;
            }
        }
        return changed;
    }

    /** An IntentService works on its own thread until it stops itself. */
    private boolean servicesWorking() {
        for (Class<?> type : services.keySet()) {
            if (IntentService.class.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    private static String shown(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** A finger on the posted notification that shows TEXT: it opens what it holds, and goes away if it cancels itself. */
    private void notification(String text) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            if (shown(notification).contains(text)) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posted.getTag(), posted.getId());
                }
                notification.contentIntent.send();
                System.out.println("device: tapped the notification " + shown(notification));
                return;
            }
        }
        System.out.println("device: no notification shows " + text);
    }

    /**
     * An SMS with TEXT arrives: the system's SMS_RECEIVED broadcast with its PDUs (GSM SMS-DELIVER, UCS-2, 70
     * characters each), sent holding BROADCAST_SMS to the apps allowed RECEIVE_SMS. The app never asks for that
     * permission, so the user has allowed it in the settings.
     */
    private void sms(String text) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.BROADCAST_SMS);
        List<Object> pdus = new ArrayList<>();
        for (int i = 0; i < text.length(); i += 70) {
            pdus.add(deliverPdu("106900000001", text.substring(i, Math.min(text.length(), i + 70))));
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus.toArray()).putExtra("format", "3gpp");
        app.sendBroadcast(intent, Manifest.permission.RECEIVE_SMS);
        System.out.println("device: SMS from 106900000001: " + text);
    }

    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        pdu.write(from.length()); // the sender: digits, unknown type, semi-octets low nibble first
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2 text
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int[] stamp = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0};
        for (int part : stamp) {
            pdu.write(part % 10 << 4 | part / 10);
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** What the stand-in server got since the last step (its calls; image fetches left out). */
    private void printServerRequests() {
        List<StubServer.Request> requests = server.requests();
        for (; seenRequests < requests.size(); seenRequests++) {
            StubServer.Request request = requests.get(seenRequests);
            if (!"GET".equals(request.method)) {
                System.out.println("   server got: " + request);
            }
        }
    }

    // ---- the screen ----

    /** The windows of the top activity (its own, dialogs, popups), bottom first. */
    private List<View> windows() {
        List<View> result = new ArrayList<>();
        if (stack.isEmpty()) {
            return result;
        }
        Activity activity = stack.peek().get();
        View decor = activity.getWindow().getDecorView();
        IBinder appToken = activity.getWindow().getAttributes().token;
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            IBinder token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            boolean own = root == decor || (token != null && (token == appToken || token == decor.getWindowToken()));
            if (own && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                // The screen's own window lies under its dialogs and popups, whichever was added first.
                result.add(root == decor ? 0 : result.size(), root);
            }
        }
        return result;
    }

    private View findById(String name) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            return null;
        }
        List<View> windows = windows();
        Rect visible = new Rect();
        View shown = null;
        View hidden = null;
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> views = new ArrayList<>();
            collectById(windows.get(i), id, views);
            for (View view : views) {
                // One on screen comes before a copy out of sight (a pager's page that is not shown).
                if (view.isShown() && view.getGlobalVisibleRect(visible)) {
                    return view;
                }
                shown = shown == null && view.isShown() ? view : shown;
                hidden = hidden == null ? view : hidden;
            }
        }
        return shown != null ? shown : hidden;
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectById(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** A shown label with the text (whole, then part of it), then a field holding it, then a hidden view showing it. */
    private View findByText(String text) {
        List<View> windows = windows();
        Rect visible = new Rect();
        for (int pass = 0; pass < 4; pass++) {
            View offScreen = null;
            for (int i = windows.size() - 1; i >= 0; i--) {
                List<TextView> views = new ArrayList<>();
                collect(windows.get(i), views, pass == 3);
                for (TextView view : views) {
                    String shown = view.getText().toString().trim();
                    boolean field = view instanceof EditText;
                    if (pass == 0 && !field && shown.equals(text) || pass == 1 && !field && shown.contains(text)
                            || pass == 2 && field && shown.contains(text) || pass == 3 && shown.equals(text)) {
                        // One on screen comes before a copy out of sight (a pager's page that is not shown).
                        if (view.getGlobalVisibleRect(visible)) {
                            return view;
                        }
                        offScreen = offScreen == null ? view : offScreen;
                    }
                }
            }
            if (offScreen != null) {
                return offScreen;
            }
        }
        return null;
    }

    private static void collect(View view, List<TextView> out) {
        collect(view, out, false);
    }

    private static void collect(View view, List<TextView> out, boolean hiddenToo) {
        if (!hiddenToo && !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, hiddenToo);
            }
        }
    }

    private void show(String action) throws Exception {
        step++;
        Activity activity = stack.isEmpty() ? null : stack.peek().get();
        System.out.println("== step " + step + ": " + action + " -> "
                + (activity == null ? "(no activity)" : activity.getClass().getSimpleName()));
        printServerRequests();
        List<View> windows = windows();
        for (View window : windows) {
            List<TextView> views = new ArrayList<>();
            collect(window, views);
            for (TextView view : views) {
                String text = view.getText().toString().trim();
                if (text.isEmpty() && view instanceof EditText && view.getHint() != null) {
                    text = "[" + view.getHint() + "]";
                }
                if (!text.isEmpty()) {
                    System.out.println("   | " + text.replace('\n', ' '));
                }
            }
        }
        // Each toast shown since the last step, once, also one with the text of the toast before it.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; shownToasts < toasts.size(); shownToasts++) {
            System.out.println("   toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(shownToasts)), "text"));
        }
        outDir.mkdirs();
        String name = action.replaceAll("[^\\p{L}\\p{N}]+", "_").replaceAll("^_|_$", "");
        File png = new File(outDir, String.format("%02d-%s.png", step, name.substring(0, Math.min(name.length(), 60))));
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot(windows).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    private Bitmap screenshot(List<View> windows) {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            if (window.getWidth() == 0 || window.getHeight() == 0) {
                continue;
            }
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
            }
            Rect frame = frame(window);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Where a window lies on the screen (as its gravity and offsets place it), in the PNG's pixels. */
    private static Rect frame(View window) {
        Rect frame = new Rect(0, 0, window.getWidth(), window.getHeight());
        if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            DisplayMetrics metrics = window.getResources().getDisplayMetrics();
            int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity;
            Gravity.apply(gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, metrics.widthPixels, metrics.heightPixels),
                    lp.x, lp.y, frame, window.getLayoutDirection());
        }
        return frame;
    }
}
