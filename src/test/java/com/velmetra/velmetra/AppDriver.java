package com.velmetra.velmetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.commonutils.ButtonUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.backend.BackendServer;
import com.velmetra.backend.Probe;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.ui.LoginActivity;
import com.velmetra.velmetra.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test helpers: the backend stand-in on loopback, the main looper, and the real login. */
public final class AppDriver {

    /**
     * Shared by every test in the JVM; its base URL is always read back from the server, never
     * fixed.
     */
    private static BackendServer server;
    /**
     * The application seen on the last call; a different instance means a new test has begun.
     */
    private static Object lastApp;

    private AppDriver() {
    }

    /**
     * Starts the backend stand-in once for the JVM and points net/Api at it. On a test's first call
     * it also drops the event bus, which outlives Robolectric's per-test application, so that the
     * screens of earlier tests no longer get events, and takes back the JVM's uncaught-exception
     * handler from Bugly, which would end the whole test JVM (a failure then fails its test).
     * Statics that outlive it too are met: the debounced buttons' last tap (Robolectric's clock
     * starts again), Constant.FILE_ROOT_PATH (the first test's storage) and FileProvider's roots.
     */
    public static synchronized BackendServer backend() {
        // Checked under the class lock, so concurrent first calls still start only one server.
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Compared by identity: each test gets a fresh application object, so this block runs once
        // per test.
        if (lastApp != RuntimeEnvironment.getApplication()) {
            lastApp = RuntimeEnvironment.getApplication();
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Called only for its side effect; the result is ignored.
            ButtonUtils.isFastDoubleClick();
            // The parent of FILE_ROOT_PATH becomes this test's external storage, so the path that
            // Constant kept from the first test resolves again.
            ShadowEnvironment.setExternalStorageDirectory(new File(Constant.FILE_ROOT_PATH).getParentFile().toPath());
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            try {
                // A missing field throws IllegalStateException, so a change in the bus library
                // fails loudly rather than leaking events.
                Field bus = RxBus.class.getDeclaredField("sBus");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not only when the server starts.
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /**
     * Run after each test: lets the requests that its screens still have open answer while they are
     * alive, as a late answer would otherwise reach the main looper in the next test's set-up.
     */
    public static void settle() {
        // The whole settle is capped at 5 s and then returns without failing, even if answers are
        // still arriving.
        long end = System.currentTimeMillis() + 5000;
        // Starts below any count, so the first reading always starts the quiet timer. A negative
        // reading never counts as quiet.
        long seen = -2;
        long quietSince = 0;
        // A test that never started the backend has nothing to wait for, so this returns at once.
        while (server != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            long answered = Probe.answered(server);
            // A changed count restarts the 200 ms quiet window. For example, answers at 0, 150 and
            // 300 ms return no earlier than about 500 ms.
            if (answered != seen || answered < 0) {
                seen = answered;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 200) {
                return;
            }
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(20);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier done) {
        // 30 s deadline, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles before checking, so results already posted count. The condition is also
            // checked before the deadline, so a success on the last pass still wins.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(20);
        }
    }

    /**
     * Sets the text only; it does not idle the looper.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs the work the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started, once it has started one. */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued; the get below consumes it, so the next call sees the
        // following start.
        waitUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Opens the activity that the app started next, checking that it is the expected one. */
    public static <T extends Activity> T openNext(Class<T> cls) {
        Intent intent = nextStarted();
        // Compared by class name. An intent without a component throws NullPointerException here.
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        }
        return open(cls, intent);
    }

    /** Starts the activity with a copy of the intent whose extras went through a Parcel, as on a phone. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds the parcel before reading it back.
            parcel.setDataPosition(0);
            return Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        } finally {
            // Recycled even when writing or starting the activity throws.
            parcel.recycle();
        }
    }

    /** Logs in through the launcher with a phone and password and returns the opened MainActivity. */
    public static MainActivity login(String phone, String pwd) {
        backend();
        // Reset each time, since a test may log in more than once (a second user after the first).
        SPUtils.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isLogin", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.tv_login);
        return openNext(MainActivity.class);
    }

    /** The root view of a shown dialog fragment (its view, or its dialog's window). */
    public static View dialogView(FragmentActivity activity, String tag) {
        // Waits first for the fragment to be added, then for it to have a view or a dialog.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        waitUntil(() -> dialog.getView() != null || dialog.getDialog() != null);
        // Prefers the fragment's own view; falls back to the dialog window's decor view.
        return dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
    }

    /** Clicks a view by id inside a shown dialog fragment. */
    public static void clickInDialog(FragmentActivity activity, String tag, int id) {
        dialogView(activity, tag).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view under root whose text equals the given text, or null. */
    public static TextView findText(View root, String text) {
        // An invisible or gone view hides its whole subtree. Children are searched depth first, in
        // child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares any CharSequence, including styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a view showing the text appears under the activity's window, then clicks it. */
    public static void clickText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // The lambda keeps no result, so the view is looked up again below.
        waitUntil(() -> findText(root, text) != null);
        View view = findText(root, text);
        // Climbs to the nearest clickable ancestor. If none is clickable, the topmost View is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays a view out 720 px wide and at most maxHeight high, so that its rows exist. */
    public static void layOut(View view, int maxHeight) {
        // Exactly 720 px wide; the height may be anything up to maxHeight.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        // At least 1 px high, even when the view measures 0.
        view.layout(0, 0, 720, Math.max(view.getMeasuredHeight(), 1));
    }

    /** Lays out a RecyclerView so its rows exist, then returns the row view at a position. */
    public static View row(RecyclerView rv, int position) {
        // Lays the view out again on every poll, because new adapter data only gets view holders
        // after a layout pass.
        BooleanSupplier shown = () -> {
            layOut(rv, 4000);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                    && rv.findViewHolderForAdapterPosition(position) != null;
        };
        // A row already there is read at once, so a reload can't shrink the list mid-read.
        if (!shown.getAsBoolean()) {
            waitUntil(shown);
        }
        // Not null here, since either the check or the wait above saw it.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment of a MainActivity tab: 0 project, 1 schedule, 2 admin, 3 message, 4 mine. */
    public static Fragment tab(MainActivity main, int index) {
        ViewPager vp = main.findViewById(R.id.vp);
        // Indexed in the same order as the tabs listed above.
        int[] tabs = {R.id.rb_project, R.id.rb_schedule, R.id.rb_admin, R.id.rb_message, R.id.rb_mine};
        click(main, tabs[index]);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    /** Runs a request of the app's net layer as the logged-in user and waits for its answer. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<MySubscriber<T>> request) {
        // Arrays, so the anonymous subscriber can write results that the lambda and the return
        // read.
        Object[] answer = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new MySubscriber<T>() {
            @Override
            public void onSuccess(T data) {
                answer[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // On failure the answer stays null, so call returns null.
                done[0] = true;
            }

            @Override
            public void onCompleted() {
            }
        });
        // A request that never calls back fails after waitUntil's 30 s.
        waitUntil(() -> done[0]);
        return (T) answer[0];
    }
}
