package com.garnevio.dexuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garnevio.commlib.net.NetClient;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.AppUtil;
import com.garnevio.commlib.util.KotlinUtilKt;
import com.garnevio.dexuan.entity.req.PhoneLoginReq;
import com.garnevio.dexuan.entity.req.SendReq;
import com.garnevio.dexuan.entity.resp.PhoneLoginResq;
import com.garnevio.stubserver.ShopServer;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user would: starts the stand-in shop server, launches
 * activities, follows the activities they start and finish (results included), lets time pass
 * on the main looper while the app's background work runs, and finds, taps and fills views by
 * their text or id in every visible window (activities, dialogs, popups).
 */
public final class AppDriver {
    public static final String PHONE = "13800000000";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** per activity in the stack: its start intent and the activity that waits for its result */
    private final List<Intent> startIntents = new ArrayList<>();
    private final List<Activity> resultTo = new ArrayList<>();
    /** activities stopped because another one covers them */
    private final java.util.Set<Activity> covered = new java.util.HashSet<>();
    /** intents the app handed to other apps or to classes outside the app */
    public final List<Intent> external = new ArrayList<>();

    /**
     * Robolectric makes a new Application for each test in one process, while the app's
     * process-wide AppUtil and ARouter (initialised once) keep the first one, FileProvider keeps
     * the first test's folders and EventBus keeps sticky events: all are set back to this test's
     * state here. Robolectric's external storage directory is not the parent of its public
     * directories (Pictures, DCIM) as on a device; it is made so, for FileProvider's external-path.
     */
    public AppDriver() {
        try {
            Field base = android.content.ContextWrapper.class.getDeclaredField("mBase");
            base.setAccessible(true);
            base.set(AppUtil.INSTANCE, app);
            Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            router.setAccessible(true);
            router.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EventBus.getDefault().removeAllStickyEvents();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the activities still open, so none of them hears the next test's events. */
    public void close() {
        while (!stack.isEmpty()) destroy(stack.size() - 1);
    }

    /** Signs in as the seeded shop account through the app's own ApiService, as LoginActivity does. */
    public void signIn() {
        ApiService api = NetClient.getNewInstance(ApiService.class);
        SendReq sms = new SendReq();
        sms.setToken(KotlinUtilKt.NO_TOKEN);
        sms.setPhone(PHONE);
        sms.setType("1");
        api.sendSms(sms.params()).blockingFirst();
        PhoneLoginReq login = new PhoneLoginReq();
        login.setToken(KotlinUtilKt.NO_TOKEN);
        login.setPhone(PHONE);
        login.setCode(ShopServer.smsCode(PHONE));
        PhoneLoginResq data = api.phoneLogin(login.params()).blockingFirst().getData();
        UserInfoManager.getInstance().setToken(data.getToken());
        UserInfoManager.getInstance().setShopId(data.getShop_id());
        UserInfoManager.getInstance().setLevel(data.getLevel());
    }

    public static String startServer() {
        String url = ShopServer.start();
        System.setProperty(NetClient.BASE_URL_PROPERTY, url);
        return url;
    }

    public static void stopServer() {
        ShopServer.stop();
        System.clearProperty(NetClient.BASE_URL_PROPERTY);
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        push(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls), null);
        idle(300);
        return current();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(cls, null);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets `ms` of app time pass in small steps, giving background threads real time to answer. */
    public void idle(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets time pass until the condition holds; fails after `maxMs` of app time. */
    public void idleUntil(BooleanSupplier condition, long maxMs) {
        for (long t = 0; t <= maxMs; t += 50) {
            if (condition.getAsBoolean()) return;
            idle(50);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out; screen:\n" + screen());
    }

    public <T extends Activity> T waitFor(Class<T> cls) {
        idleUntil(() -> cls.isInstance(current()), 10_000);
        return cls.cast(current());
    }

    // ---------------------------------------------------------------- activities

    private void push(Class<? extends Activity> cls, Intent intent, Activity parent) {
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent);
        Activity below = current();
        if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).pause();
        stack.add(ctl);
        startIntents.add(intent);
        resultTo.add(parent);
        ctl.setup();
        // one that finished in onCreate was never shown: the activity below was only paused
        if (below != null && !below.isFinishing() && !ctl.get().isFinishing()) {
            controllerOf(below).stop();
            covered.add(below);
        }
    }

    /** Resumes an activity that is on top again, restarting it first if it was stopped. */
    private void bringBack(ActivityController<? extends Activity> ctl) {
        if (covered.remove(ctl.get())) ctl.restart();
        ctl.resume();
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        return null;
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                changed = true;
                start(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void start(Intent intent) {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = null;
        if (c != null && c.getPackageName().equals(app.getPackageName())) {
            try {
                cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                cls = null;
            }
        }
        Activity top = current();
        Activity parent = null;
        if (top != null) {
            ShadowActivity.IntentForResult r = shadowOf(top).peekNextStartedActivityForResult();
            if (r != null && r.intent.filterEquals(intent)) {
                shadowOf(top).getNextStartedActivityForResult();
                parent = top;
            }
        }
        if (cls == null) {
            external.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.size() - 1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode(c) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() - 1 > i) destroy(stack.size() - 1);
                    bringBack(stack.get(i).newIntent(intent));
                    return;
                }
            }
        }
        push(cls, intent, parent);
    }

    private int launchMode(ComponentName c) {
        try {
            return app.getPackageManager().getActivityInfo(c, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private void finish(int i) {
        Activity child = stack.get(i).get();
        Activity parent = resultTo.get(i);
        Intent request = startIntents.get(i);
        boolean wasTop = i == stack.size() - 1;
        destroy(i);
        if (parent != null && controllerOf(parent) != null) {
            shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        if (wasTop && !stack.isEmpty() && !current().isFinishing()) {
            bringBack(stack.get(stack.size() - 1));
        }
    }

    private void destroy(int i) {
        ActivityController<? extends Activity> ctl = stack.remove(i);
        startIntents.remove(i);
        resultTo.remove(i);
        covered.remove(ctl.get());
        ctl.pause().stop().destroy();
    }

    /** Answers the last intent handed to another app (picker, camera, contacts) as that app would. */
    public void answerExternal(int resultCode, Intent data) {
        shadowOf(current()).receiveResult(external.get(external.size() - 1), resultCode, data);
        idle(300);
    }

    public void back() {
        current().onBackPressed();
        idle(300);
    }

    /** Presses the back key: down and up through the activity's dispatchKeyEvent, so onKeyDown overrides see it. */
    public void pressBack() {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            current().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idle(300);
    }

    // ---------------------------------------------------------------- views

    /** Root views of the visible windows of the current activity (its own, dialogs, popups), the topmost last. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown() && owner(v) == current()) roots.add(v);
        }
        return roots;
    }

    private Activity owner(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) return c.get();
        }
        android.content.Context ctx = root.getContext();
        while (ctx instanceof android.content.ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((android.content.ContextWrapper) ctx).getBaseContext();
        }
        return ctx instanceof Activity ? (Activity) ctx : current();
    }

    /** The shown view with exactly this text (else the first that contains it), topmost window first. */
    public View find(String text) {
        List<View> roots = roots();
        for (boolean exact : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), text, exact);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View find(View v, String text, boolean exact) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (exact ? s.equals(text) : s.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown view with this id, topmost window first. */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return (V) v;
        }
        return null;
    }

    public boolean shows(String text) {
        return find(text) != null;
    }

    public void tap(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + screen());
        tap(v);
    }

    public void tap(int id) {
        View v = find(id);
        if (v == null) throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on screen:\n" + screen());
        tap(v);
    }

    /** Taps the view, or the nearest ancestor that handles clicks. */
    public void tap(View v) {
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.hasOnClickListeners()) target = v;
        target.performClick();
        idle(600);
    }

    /** Long-presses the view with this text, or the nearest ancestor that handles long presses. */
    public void longPress(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + screen());
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        idle(600);
    }

    /** The shown wheels (NumberPicker) of the topmost window that has any, in view order. */
    public List<NumberPicker> wheels() {
        List<View> roots = roots();
        List<NumberPicker> wheels = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && wheels.isEmpty(); i--) wheels(roots.get(i), wheels);
        return wheels;
    }

    private void wheels(View v, List<NumberPicker> out) {
        if (!v.isShown()) return;
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Turns the wheel to the row that shows this text, as a user's scroll would: its listener hears it. */
    public void spin(NumberPicker wheel, String shown) {
        String[] rows = wheel.getDisplayedValues();
        int index = rows == null ? -1 : java.util.Arrays.asList(rows).indexOf(shown);
        if (index < 0) throw new AssertionError("no row \"" + shown + "\" on the wheel: " + java.util.Arrays.toString(rows));
        int old = wheel.getValue();
        wheel.setValue(wheel.getMinValue() + index);
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null && old != wheel.getValue()) listener.onValueChange(wheel, old, wheel.getValue());
        idle(100);
    }

    public void type(int id, String text) {
        EditText e = find(id);
        if (e == null) throw new AssertionError("no field " + app.getResources().getResourceEntryName(id) + " on screen:\n" + screen());
        e.setText(text);
        idle(100);
    }

    /** The text of the latest toast, a plain one or one with a view of its own (its texts); null if none. */
    public String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        List<View> views = new ArrayList<>();
        if (t.getView() != null) views.add(t.getView());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView) sb.append(((TextView) v).getText());
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        return t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : sb.toString();
    }

    /** The current activity and the texts of the shown views, window by window. */
    public String screen() {
        StringBuilder sb = new StringBuilder("[" + (current() == null ? "-" : current().getClass().getSimpleName()) + "]");
        for (View root : roots()) {
            sb.append("\n  |");
            texts(root, sb);
        }
        return sb.toString();
    }

    /** The texts of the shown views under one view (e.g. the current page of a pager), as screen() lists them. */
    public String texts(View root) {
        StringBuilder sb = new StringBuilder("|");
        texts(root, sb);
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim().replace('\n', ' ');
            if (!s.isEmpty()) sb.append(' ').append(s).append(" |");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /** Draws the topmost window into a PNG (needs @GraphicsMode(NATIVE) for real pixels). */
    public void screenshot(File out) throws IOException {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
