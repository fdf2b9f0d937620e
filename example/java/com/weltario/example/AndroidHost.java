/*
 * Drives the example game inside Robolectric the way a device would, for scripted runs such as
 * ExampleRun. startGame points the SDK at one shared BackendStandIn, launches ExampleGameActivity
 * and waits for its init result. Every later action (click, back, answerPermissions) ends in run
 * or await. These repeatedly call settle, which drains the main looper, builds the activities and
 * services the app started, retires finished activities and resumes the new top. The stack and
 * resumed lists stay the same length and index-aligned, with the front activity last. Lookups read
 * the windows registered with WindowManagerGlobal rather than the stack, so dialogs and popups are
 * seen too.
 */
package com.weltario.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.weltario.stub.BackendStandIn;
import com.weltario.stub.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game in the Android host (Robolectric) as a device would: the SDK's backend
 * stand-in on loopback, the activities and services the app starts, the main looper and its clock
 * kept moving while replies come in, and views found, clicked and typed into on every window.
 */
public final class AndroidHost {
    /**
     * Shared by every host in the process so the system properties set in backend() keep pointing
     * at a running instance; only touched through the synchronized accessor.
     */
    private static BackendStandIn backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers in launch order: index 0 is the game and the last entry is in front.
     * resumed holds one flag per entry at the same index, and launch and settle always add and
     * remove both together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Boolean> resumed = new ArrayList<>();
    /**
     * Intents that sdkClass did not resolve, kept in the order started; callers read this list and
     * empty it.
     */
    private final List<Intent> opened = new ArrayList<>();
    /**
     * Services built by startService; their count supplies the next start id.
     */
    private final List<Service> services = new ArrayList<>();
    /**
     * Requests already answered. Robolectric keeps returning an activity's last request after it
     * has been answered, and this set stops answerPermissions from answering it twice.
     */
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    /**
     * How many of the application's shown toasts newToasts has already returned; it only grows.
     */
    private int toastsRead;

    /**
     * The backend stand-in of this process, started on a free port on first use, with the SDK
     * pointed at it (system properties nuts.api.url and nuts.track.url).
     */
    public static synchronized BackendStandIn backend() {
        // Created, started and published once; the properties are read from the started instance,
        // so they carry whatever port it took.
        if (backend == null) {
            try {
                backend = new BackendStandIn(0, ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, "standard");
            } catch (IOException e) {
                // A failed creation is rethrown unchecked and leaves backend null, so the next
                // call tries again.
                throw new IllegalStateException(e);
            }
            backend.start();
            System.setProperty("nuts.api.url", backend.baseUrl());
            System.setProperty("nuts.track.url", backend.trackUrl());
        }
        return backend;
    }

    /** Starts the example game and waits until the SDK's initialisation has answered. */
    public static AndroidHost startGame() {
        // The backend comes first so the SDK's URLs are set before the activity initialises the
        // SDK.
        backend();
        // Facebook's background work would try to reach Facebook's servers
        FacebookSdk.setExecutor(new Executor() {
            // The command is dropped, so that work never runs at all, not even later.
            @Override
            public void execute(Runnable command) {
            }
        });
        // Registers MediaStoreStandIn under the authority "media", so the app's media queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        AndroidHost host = new AndroidHost();
        // what installing the app grants: its normal permissions
        shadowOf(host.app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // launch creates and resumes the game at once; the SDK's reply then arrives through
        // await's looper turns.
        host.launch(new Intent(host.app, ExampleGameActivity.class));
        // Init has answered once the game's results get their first entry ("init " plus the flag).
        // Up to 10000 ms are allowed, and await's result is ignored, so a slow init still returns
        // the host.
        host.await(() -> !host.game().getResults().isEmpty(), 10000);
        return host;
    }

    public ExampleGameActivity game() {
        // Assumes the game is still at index 0; once it has finished, index 0 holds another
        // activity or nothing, and this throws.
        return (ExampleGameActivity) stack.get(0).get();
    }

    /** The activity in front. */
    public Activity top() {
        // Throws when no activity is left on the stack.
        return stack.get(stack.size() - 1).get();
    }

    /** Intents the app started that this host does not run, such as Facebook's or a chooser. */
    public List<Intent> opened() {
        // The live list, not a copy; ExampleRun removes entries from it as it prints them.
        return opened;
    }

    /** Lets the app run for a while: replies arrive and delayed work is done. */
    public void run(long millis) {
        // A condition that never holds makes await use the whole time.
        await(() -> false, millis);
    }

    /** Lets the app run until the condition holds; false when it did not within the time. */
    public boolean await(BooleanSupplier condition, long timeoutMillis) {
        // Time is counted in 10 ms steps of the looper's clock. Each pass sleeps 10 ms of real
        // time for background threads, then advances the paused looper by 10 ms. For example, a
        // timeout of 100 checks the condition 11 times, at 0, 10, … 100, before returning false.
        for (long waited = 0; ; waited += 10) {
            // Settling before each check lets posted work and newly started activities count
            // towards the condition.
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (waited >= timeoutMillis) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, and gives up as if
                // the time had run out.
                Thread.currentThread().interrupt();
                return false;
            }
            // Moves the looper's clock on, so delayed posts due within the next 10 ms run on the
            // next settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs posted work, starts what the app started and ends the activities that finished. */
    private void settle() {
        // Repeats until a pass changes nothing, because each step can cause another: a finish
        // exposes an activity to resume, and a resumed activity may start another one.
        boolean changed = true;
        while (changed) {
            // Runs everything due now on the main looper before the activity state is read.
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // Walks from the top down, so removing index i does not shift entries still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> finished = stack.remove(i);
                    // List.remove(int) returns the removed flag, so only an activity that was
                    // resumed is paused, and resumed stays aligned with stack.
                    if (resumed.remove(i)) {
                        finished.pause();
                    }
                    // The decor view is taken before destroy so its window can still be detached
                    // afterwards.
                    View decor = finished.get().getWindow().getDecorView();
                    finished.stop().destroy();
                    // If the window still has a parent after destroy, it is removed from
                    // WindowManagerGlobal so windows() stops listing it.
                    if (decor.getParent() != null) {
                        WindowManagerGlobal.getInstance().removeView(decor, true);
                    }
                    changed = true;
                }
            }
            Intent intent;
            // Every activity the app started since the last pass is launched in order; launch
            // sends intents outside the SDK to opened instead.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                launch(intent);
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            // Does for every window what a drawing pass would do, so scrolling animations such as
            // a pager's page turn advance.
            for (View window : windows()) {
                computeScroll(window);
            }
            int top = stack.size() - 1;
            // After a finish, the new top may still be paused; it is resumed and given focus, and
            // since that can start more work, another pass follows.
            if (top >= 0 && !resumed.get(top)) {
                stack.get(top).resume().windowFocusChanged(true);
                resumed.set(top, true);
                changed = true;
            }
        }
    }

    /** What a drawing pass does for scrolling views, such as a pager turning its page. */
    private static void computeScroll(View view) {
        // Parent before children, depth first.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Pauses the current top if it is resumed, then creates, starts and resumes the new activity
     * with one setup call and records it as resumed. Intents that sdkClass does not resolve go to
     * opened and leave the stack untouched.
     */
    private void launch(Intent intent) {
        Class<? extends Activity> activity = sdkClass(intent, Activity.class);
        if (activity == null) {
            opened.add(intent);
            return;
        }
        int top = stack.size() - 1;
        if (top >= 0 && resumed.get(top)) {
            // Focus is taken away before the pause, in the order a device reports them.
            stack.get(top).windowFocusChanged(false).pause();
            resumed.set(top, false);
        }
        stack.add(Robolectric.buildActivity(activity, intent).setup().windowFocusChanged(true));
        resumed.add(true);
    }

    private void startService(Intent intent) {
        // Only services under the SDK's package prefix are built; others go to opened like
        // activities.
        Class<? extends Service> service = sdkClass(intent, Service.class);
        if (service == null) {
            opened.add(intent);
            return;
        }
        // The start id is one more than the number of services started before, so the first gets
        // 1; flags 0 is a plain start.
        services.add(Robolectric.buildService(service, intent).create().startCommand(0, services.size() + 1).get());
    }

    private static <T> Class<? extends T> sdkClass(Intent intent, Class<T> type) {
        // Resolves the explicit component to a class of the given type when its name has the
        // prefix below. Implicit intents and other packages give null. A named class that cannot
        // be loaded is an error, and asSubclass throws if the class is not of the type.
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.weltario.")) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows on screen, the one in front last. */
    public List<View> windows() {
        // Reads WindowManagerGlobal's private mViews list, which keeps windows in the order they
        // were added, front one last; hidden windows are left out.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                shown.add(view);
            }
        }
        return shown;
    }

    /**
     * The view with this id name or this text in the front-most window that has one: one on
     * screen if there is, else one scrolled out of it.
     */
    public View find(String idNameOrText) {
        // getIdentifier returns 0 when no id has this name, and matching then goes by text alone.
        int id = app.getResources().getIdentifier(idNameOrText, "id", app.getPackageName());
        List<View> windows = windows();
        // Two sweeps: first only views with a visible rectangle on screen, then any visible view,
        // so a view scrolled out of sight is used only when none is shown. Each sweep goes from
        // the front window back.
        for (boolean onScreen : new boolean[]{true, false}) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View view = find(windows.get(i), id, idNameOrText, onScreen);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Depth first, a view before its children and later children before earlier ones, so the last
     * added of matching siblings wins. A view that is not VISIBLE hides its whole subtree.
     */
    private static View find(View view, int id, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text must equal the whole text of a TextView, which includes Button. For example,
        // "Login" matches the Login button, while "Log" matches nothing.
        if (((id != 0 && view.getId() == id) || (view instanceof TextView && text.contentEquals(((TextView) view).getText())))
                && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), id, text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View view(String idNameOrText) {
        // Like find, but a missing view fails the run with an AssertionError naming what was
        // sought.
        View view = find(idNameOrText);
        if (view == null) {
            throw new AssertionError("no view shows " + idNameOrText);
        }
        return view;
    }

    /** Clicks the view with this id name or text, and lets the app run for a moment. */
    public void click(String idNameOrText) {
        // performClick calls the listener directly, without touch events; run(100) then lets the
        // work it caused and the replies proceed.
        view(idNameOrText).performClick();
        run(100);
    }

    /**
     * Sets the text directly, without focus or key events, and unlike click does not let the app
     * run afterwards. Throws ClassCastException if the view is not an EditText.
     */
    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    /**
     * Answers the permission request pending on screen as the person on the device would: grants
     * or refuses the permissions and hands the answer to the activity that asked.
     */
    public void answerPermissions(boolean allow) {
        // Searches from the front activity down for a last request not yet answered, so each
        // request is answered once.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                if (allow) {
                    // The grant is recorded before the callback, so permission checks made from
                    // onRequestPermissionsResult already see it; a refusal revokes nothing.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                // One result per requested permission, all alike: two permissions refused give
                // {DENIED, DENIED}.
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                run(100);
                return;
            }
        }
        throw new AssertionError("no permission request is pending");
    }

    /** Presses the back key in the front window. */
    public void back() {
        List<View> windows = windows();
        // Throws when no window is shown.
        View front = windows.get(windows.size() - 1);
        // Down, then up, as a real press arrives, so views acting on the up event see a whole
        // press.
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(100);
    }

    /** The texts of the windows in front of the activities: dialogs, popups, menus. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // The activities' own decor views, used to tell their windows apart from dialogs and
        // popups.
        List<View> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            activities.add(controller.get().getWindow().getDecorView());
        }
        for (View window : windows()) {
            // Only windows that belong to no activity on the stack are read, in window order.
            if (!activities.contains(window)) {
                texts.addAll(texts(window));
            }
        }
        return texts;
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        // getShownToasts lists every toast since start. toastsRead marks where the last call
        // stopped, so each toast is returned once.
        List<Toast> toasts = shadowOf(app).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (; toastsRead < toasts.size(); toastsRead++) {
            Toast toast = toasts.get(toastsRead);
            // A toast with a view yields that view's texts joined by spaces. A plain text toast
            // has no view, so its text is read from the shadow's private text field.
            Object text = toast.getView() == null ? ReflectionHelpers.getField(Shadow.extract(toast), "text")
                    : String.join(" ", texts(toast.getView()));
            texts.add(String.valueOf(text));
        }
        return texts;
    }

    /** The texts a view and its children show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its children too; empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws every window, the one in front last, into a PNG file of the screen's size. */
    public void picture(File file) throws IOException {
        // The screen size comes from the game's decor view. Math.max(1, …) keeps the bitmap valid
        // before layout, when that size is 0.
        View screen = stack.get(0).get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            int save = canvas.save();
            // Windows smaller than the screen, such as dialogs, are centred: a 600-wide dialog on
            // a 1080-wide screen is drawn from x 240.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Creates the folders the picture goes in.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
