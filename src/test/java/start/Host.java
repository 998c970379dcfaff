package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrifen.GDKActivity;
import com.obrifen.GDKPlatform;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.StandInServer;

/**
 * Starts the program as a phone does, under Robolectric: the manifest's Application, then
 * GDKActivity. Then each line of standard input is what the game or the player does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    /**
     * Controllers of the live activities in start order; the last one is the top that top, view,
     * back and screen use. Entries are added by launch and manageActivities and removed only when
     * their activity is finishing.
     */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities started for a result, mapped to the intent that started them, so that when one
     * finishes its result can be handed to the activity below it.
     */
    private static final Map<Activity, Intent> requests = new HashMap<>();

    /**
     * Runs only the method run, through the Robolectric runner that the class annotation names, so
     * the Android environment exists. The exit status is 0 when it passed and 1 on any failure,
     * after each failure's trace is printed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure f : result.getFailures()) {
            System.out.println("host failed: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        boolean launched = false;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are script comments and never trigger the
            // launch.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The pattern needs a space after the word, so "server appConfig k {}" runs before
            // launch, while a first "tap x" launches and then taps.
            if (!launched && !line.matches("(server|config) .*")) {
                launch();
                launched = true;
            }
            System.out.println("> " + line);
            perform(line);
        }
        // A script that is empty or holds only settings still launches once, so the start-up
        // always runs.
        if (!launched) {
            launch();
        }
    }

    /** Builds GDKActivity (created, started, resumed) and lets the start-up run. */
    public static GDKActivity launch() {
        StandInServer.start();
        // A second launch, as Game.start does, drops the earlier controllers and pending result
        // requests; pages, answered and lastToast are kept.
        stack.clear();
        requests.clear();
        // Makes the program's MediaStore inserts and file opens reach Pictures below instead of
        // failing for a missing provider.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        ActivityController<GDKActivity> c = Robolectric.buildActivity(GDKActivity.class).setup();
        stack.add(c);
        // Start-up work that GDKActivity posts to the looper or to threads gets to run before the
        // first command.
        settle();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    public static void perform(String line) throws Exception {
        // At most four words, so the fourth keeps the rest of the line with its spaces: "call
        // platform_sdk pay {"price": 6}" gives w[3] = {"price": 6}.
        String[] w = line.split("\\s+", 4);
        switch (w[0]) {
            case "unity":
                GDKPlatform.setUnityObject(w[1], w[2]);
                break;
            case "call":
                // Without a fourth word the argument passed is null, not an empty string.
                GDKPlatform.call(w[1], w[2], w.length > 3 ? w[3] : null);
                break;
            case "callString":
                // The callString, callBool, callInt and callFloat cases print the returned value
                // so the script's output shows it.
                System.out.println(GDKPlatform.callString(w[1], w[2], w.length > 3 ? w[3] : null));
                break;
            case "callBool":
                System.out.println(GDKPlatform.callBool(w[1], w[2], w.length > 3 ? w[3] : null));
                break;
            case "callInt":
                System.out.println(GDKPlatform.callInt(w[1], w[2], w.length > 3 ? w[3] : null));
                break;
            case "callFloat":
                System.out.println(GDKPlatform.callFloat(w[1], w[2], w.length > 3 ? w[3] : null));
                break;
            case "tap":
                // N is an adapter position, but getChildAt counts only the child views that exist
                // on screen, so the first visible position is subtracted: row 3 with row 1 first
                // on screen is child 2.
                if (w.length > 2) { // tap LIST N: row N of a list
                    AdapterView<?> list = (AdapterView<?>) view(w[1]);
                    int n = Integer.parseInt(w[2]);
                    list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
                } else {
                    // view throws IllegalArgumentException when no view matches, which ends the
                    // run as a test failure.
                    view(w[1]).performClick();
                }
                break;
            case "type":
                ((TextView) view(w[1])).setText(line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
                break;
            case "touch":
                // Offsets are read only when both are given; "touch ID 5" is a plain press and
                // lift at the middle.
                touch(view(w[1]), w.length > 3 ? Integer.parseInt(w[2]) : 0, w.length > 3 ? Integer.parseInt(w[3]) : 0);
                break;
            case "server": // a setting on the stand-in: server FIELD KEY JSON (appConfig, notices, oneSdkConfig)
                ((Map<String, Object>) StandInServer.class.getField(w[1]).get(StandInServer.start())).put(w[2], JSON.parse(w[3]));
                break;
            case "config": // an osdk_config value: config KEY VALUE
                // The value is the rest of the line, spaces included; a line with no value throws
                // ArrayIndexOutOfBoundsException.
                ConfigHandler.getInstance().setConfigInfo(w[1], line.split("\\s+", 3)[2]);
                break;
            case "js": // js NAME METHOD [ARG]: what the page's script calls on the shown WebView's interface NAME
                Object js = shadowOf(shownWebView()).getJavascriptInterface(w[1]);
                // Every public method with that name is invoked, overloads included. A method with
                // no parameters gets none; one with a parameter gets ARG, wrapped in a one-element
                // array when that parameter is String[], or null when ARG is missing.
                for (Method m : js.getClass().getMethods()) {
                    if (m.getName().equals(w[2])) {
                        Class<?>[] t = m.getParameterTypes();
                        String arg = w.length > 3 ? w[3] : null;
                        m.invoke(js, t.length == 0 ? new Object[0] : new Object[]{t[0] == String[].class ? new String[]{arg} : arg});
                    }
                }
                break;
            case "link": // link URL: the shown page goes to URL; the WebView asks its client first, as a phone's does
                WebView page = shownWebView();
                // The URL is loaded only when the client does not take it over; the next settle
                // reports the load through loadPages.
                if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, w[1])) {
                    page.loadUrl(w[1]);
                }
                break;
            case "grant": // the player's answer in the system's permission dialog
            case "deny":
                answerPermissions(w[0].equals("grant"));
                break;
            case "onesdk": // onesdk METHOD [ARG]: OneSDK's public static call; an Activity parameter gets the top activity
                // Invokes with a null receiver each public method named METHOD with at most one
                // parameter. The argument depends on the parameter type: the top activity for
                // Activity, Integer.valueOf(w[2]) for int, else w[2] as a string, so "onesdk M 5"
                // on M(int) passes 5.
                for (Method m : OneSDK.class.getMethods()) {
                    Class<?>[] t = m.getParameterTypes();
                    if (m.getName().equals(w[1]) && t.length <= 1) {
                        Object arg = t.length == 0 ? null : t[0] == Activity.class ? top() : t[0] == int.class ? Integer.valueOf(w[2]) : w[2];
                        m.invoke(null, t.length == 0 ? new Object[0] : new Object[]{arg});
                    }
                }
                break;
            case "back":
                back();
                break;
            case "screen":
                screen(w[1]);
                break;
            default:
                // An unknown word returns before settle, so nothing posted runs and no toast is
                // printed.
                System.out.println("unknown: " + w[0]);
                return;
        }
        // Work the command posted finishes before the next line is read, so the next line sees its
        // screens.
        settle();
        Toast toast = ShadowToast.getLatestToast();
        // Compared by identity with the last one printed, so a toast prints once however many
        // commands follow, while a new toast with the same text prints again.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Toast lastToast;

    /** Runs the main looper and lets background work finish, bounded, with the clock moving. */
    public static void settle() {
        // Twenty rounds, each moving the looper clock 50 ms and sleeping 50 ms, give about one
        // second of both. Real threads get time to post results, and the clock reaches delayed
        // messages. Work that takes longer may still be pending at the next command.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the settling early and skips the final idle.
                return;
            }
            // Done every round, so chains such as an activity that starts another or a page that
            // leads to the next one move on within one settle.
            manageActivities();
            loadPages();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activities the program asked for, and closes the ones that finished. */
    private static void manageActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Consumes the intents the program started, oldest first.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
            // A startActivityForResult also queues a for-result record. When its intent is this
            // same object, the record is consumed too, and it is remembered so a result can go
            // back.
            if (forResult != null && forResult.intent == next) {
                shadowOf(app).getNextStartedActivityForResult();
            }
            Activity caller = top();
            // Intents without a component, such as implicit ones, are printed and not started.
            if (next.getComponent() == null) {
                System.out.println("intent " + next);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                android.content.pm.ActivityInfo ai = app.getPackageManager().getActivityInfo(next.getComponent(), 0);
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.targetActivity != null ? ai.targetActivity : ai.name);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
                // As on a phone, the old top pauses before the new activity is created and
                // resumed; it is not stopped. Pending looper work runs first.
                if (caller != null) {
                    shadowOf(Looper.getMainLooper()).idle();
                    stack.get(stack.size() - 1).pause();
                }
                c.setup();
                stack.add(c);
                if (forResult != null && forResult.intent == next && caller != null) {
                    requests.put(c.get(), next);
                }
            } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
                System.out.println("intent " + next);
            }
        }
        // Scanning from the top down lets stack.remove(i) happen without shifting the entries
        // still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            Activity done = c.get();
            // Taken before the removal, because afterwards the last index belongs to the activity
            // below.
            boolean wasTop = i == stack.size() - 1;
            c.pause().stop().destroy();
            stack.remove(i);
            Intent request = requests.remove(done);
            // Only a finished top resumes the one below and gives it a result. A finished activity
            // lower down is just removed, and its recorded request is dropped undelivered.
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (request != null) {
                    ShadowActivity s = shadowOf(done);
                    // Hands the finishing activity's setResult code and data, with the intent that
                    // started it, to the activity now on top.
                    shadowOf(below.get()).receiveResult(request, s.getResultCode(), s.getResultIntent());
                }
                below.resume();
            }
        }
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialogs shown now, top first. */
    public static List<Dialog> dialogs() {
        // ShadowDialog lists dialogs in the order they were shown; inserting each at index 0
        // reverses that, so the newest comes first. Dialogs dismissed since then are left out by
        // isShowing.
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(0, d);
            }
        }
        return shown;
    }

    /** The view with this id name in the top dialog that has it, else in the top activity. */
    public static View view(String idName) {
        Activity top = top();
        // The id is looked up by name in the top activity's package; a name with no id resource
        // gives 0.
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        // Dialogs are searched newest first, so a dialog's view wins over an activity view with
        // the same id.
        for (Dialog d : dialogs()) {
            View v = shown(d.getWindow().getDecorView(), id);
            if (v != null) {
                return v;
            }
        }
        View v = shown(top.getWindow().getDecorView(), id);
        // Then the other windows from the last in windows() backward; the loop stops as soon as v
        // is found.
        for (int i = windows().size() - 1; v == null && i >= 0; i--) {
            v = windows().get(i).findViewById(id);
        }
        // Last resort: each root view known to WindowManagerGlobal is searched for a TextView
        // whose text or hint equals the name, so "tap OK" can find a button built in code without
        // an id. The first root that matches wins.
        for (String w : WindowManagerGlobal.getInstance().getViewRootNames()) {
            v = v != null ? v : withText(WindowManagerGlobal.getInstance().getRootView(w), idName);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    /** A view with this text (or hint), for windows without ids (views added straight to the window manager, code-built dialogs). */
    private static View withText(View v, String text) {
        // Exact comparison of the text; the hint is compared with TextUtils.equals, which also
        // accepts a missing hint. Children are searched depth first, in child order.
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText()) || TextUtils.equals(text, ((TextView) v).getHint()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The WebView of the top dialog that has one, else of the top activity, else of a window. */
    private static WebView shownWebView() {
        // Dialogs top first, then the top activity, then the windows; the first WebView in that
        // order is the one used.
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        roots.addAll(windows());
        for (View root : roots) {
            WebView v = webView(root);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no WebView");
    }

    /** Gives each WebView's client the page start and finish of a newly loaded page (a javascript: URL runs in the page), as a phone's WebView does. */
    private static void loadPages() {
        // Every window root is checked on every settle round, but only the first WebView found in
        // each root.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            WebView v = webView(root);
            String url = v == null ? null : shadowOf(v).getLastLoadedUrl();
            // pages.put both records the URL and returns the previous one, so a URL is reported
            // only when it changes: loading the same URL twice in a row reports once. The put
            // happens before the client check, so a load made while no client is set is recorded
            // and never reported.
            if (url != null && !url.startsWith("javascript:") && !url.equals(pages.put(v, url)) && shadowOf(v).getWebViewClient() != null) {
                // Both callbacks come back to back with no favicon; there is no loading time in
                // between.
                shadowOf(v).getWebViewClient().onPageStarted(v, url, null);
                shadowOf(v).getWebViewClient().onPageFinished(v, url);
            }
        }
    }

    /**
     * Last URL reported per WebView; weak keys let WebViews that are gone drop out.
     */
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    /** Answers the newest system permission request not yet answered, to the activity that made it. */
    private static void answerPermissions(boolean grant) {
        // From the top activity down, the first activity whose latest request has not been
        // answered gets the answer. Only each activity's last request is seen.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r != null && answered.add(r)) {
                if (grant) {
                    // Granted or denied at the application level too, so later permission checks
                    // match the answer given here.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(r.requestedPermissions);
                }
                int[] results = new int[r.requestedPermissions.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // Calls the activity's callback directly, as the system would after its dialog,
                // with the same result for every permission asked.
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
                return;
            }
        }
        System.out.println("no permission request");
    }

    /**
     * Keyed by identity, so a request object is answered once even if an equal-looking one comes
     * later; never cleared, even by launch.
     */
    private static final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** The phone's picture store (MediaStore): an image the program inserts is written to NAME.jpg in the temporary folder. */
    public static class Pictures extends ContentProvider {
        private final Map<Uri, String> names = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count up from the number of entries: the first insert into a URI returns that
            // URI with /1 appended, the second /2.
            Uri item = ContentUris.withAppendedId(uri, names.size() + 1);
            // The file is java.io.tmpdir plus the DISPLAY_NAME value and ".jpg"; a missing display
            // name gives "null.jpg" by string concatenation.
            names.put(item, new File(System.getProperty("java.io.tmpdir"), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg").getPath());
            return item;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string, such as "w", is converted by parseMode into the open flags.
            System.out.println("picture saved " + names.get(uri));
            return ParcelFileDescriptor.open(new File(names.get(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Accepts any values and reports one row changed, storing nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 only for a URI that insert produced and that was not deleted yet.
            return names.remove(uri) == null ? 0 : 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries return no cursor at all.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same JPEG type, whatever was inserted.
            return "image/jpeg";
        }
    }

    private static WebView webView(View v) {
        // Depth first and in child order; the inside of a WebView is not searched.
        for (int i = 0; !(v instanceof WebView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    /** Windows added straight to the WindowManager (not an activity's or a dialog's), e.g. floating views. */
    public static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            // An activity's window is TYPE_BASE_APPLICATION and a dialog's is TYPE_APPLICATION, so
            // what remains are windows such as floating views.
            if (type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && type != WindowManager.LayoutParams.TYPE_APPLICATION) {
                out.add(v);
            }
        }
        return out;
    }

    /** A finger pressed on the view's middle, moved by dx, dy (if not 0), and lifted. */
    private static void touch(View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Middle of the view on screen: a view at (100, 200) sized 80 by 40 gives (140, 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the middle, an optional move and an up at the moved point; all three share one
        // event time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, dx, dy}, {MotionEvent.ACTION_UP, dx, dy}}) {
            if (e[0] == MotionEvent.ACTION_MOVE && dx == 0 && dy == 0) {
                continue;
            }
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], x + e[1], y + e[2], 0);
            // The view expects its own coordinates, so the screen position is subtracted: (140,
            // 220) becomes (40, 20), and with dx 30 the move lands at (70, 20).
            ev.offsetLocation(-at[0], -at[1]);
            v.dispatchTouchEvent(ev);
        }
    }

    /** The shown view with this id (pages hidden under the top one keep theirs), else any. */
    private static View shown(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        for (View v : found) {
            // isShown requires the view and all its ancestors to be visible, which skips copies of
            // an id on pages hidden under the top one.
            if (v.isShown()) {
                return v;
            }
        }
        // When none is shown, the first found in depth-first order is returned, so taps can still
        // reach hidden views.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static void back() {
        List<Dialog> shown = dialogs();
        if (!shown.isEmpty()) {
            // The newest dialog gets the back key if there is one, so the activity below sees
            // nothing; each press is a down then an up event.
            shown.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shown.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Prints the texts of the visible views and saves a screenshot of the top activity and its dialogs. */
    public static String screen(String file) throws Exception {
        StringBuilder texts = new StringBuilder();
        View root = top().getWindow().getDecorView();
        // At least 1 by 1, because createBitmap rejects a zero size, as happens before the window
        // has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        texts(root, texts);
        root.draw(canvas);
        List<Dialog> shown = dialogs();
        // Dialogs are drawn oldest first, so the newest ends on top, each centred on the activity.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View decor = shown.get(i).getWindow().getDecorView();
            texts(decor, texts);
            canvas.save();
            canvas.translate((bitmap.getWidth() - decor.getWidth()) / 2f, (bitmap.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        for (View w : windows()) {
            texts(w, texts);
            canvas.save();
            // Other windows are placed at their LayoutParams x and y, drawn last over everything
            // else.
            canvas.translate(((WindowManager.LayoutParams) w.getLayoutParams()).x, ((WindowManager.LayoutParams) w.getLayoutParams()).y);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(texts);
        return texts.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, even if its children are marked
        // visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Each text line reads "  [name] text"; views without a positive id show an empty
            // name.
            String id = v.getId() > 0 ? idName(v) : "";
            out.append("  [").append(id).append("] ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        try {
            // A generated id has no resource entry and throws, which gives an empty name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
