package com.garnevio.dexuan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here (README: "Start the app"): the stand-in shop
 * server, then the launcher activity of the manifest. It then plays the user's steps given in
 * -Dapp.steps, separated by ';': "tap:<text>", "tapid:<view id name>", "type:<id name>=<text>",
 * "page:<id name>=<n>" (swipes the pager at or in that view to page n and taps it),
 * "idle:<ms>", "back", "open:<Activity simple name>[?key=value&...]" (an explicit intent with
 * string extras, started from the current screen). After the start and after each step it prints the screen (activity and
 * shown texts) and draws it to target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        System.out.println("shop server: " + AppDriver.startServer());
        AppDriver driver = new AppDriver();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        driver.launch(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
        driver.idle(1500);
        show(driver, 0, "start");
        String steps = System.getProperty("app.steps", "").trim();
        int n = 0;
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            step = step.trim();
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("tap:")) driver.tap(arg);
            else if (step.startsWith("tapid:")) driver.tap(id(arg));
            else if (step.startsWith("type:")) driver.type(id(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
            else if (step.startsWith("page:")) page(driver, id(arg.substring(0, arg.indexOf('='))), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            else if (step.startsWith("idle:")) driver.idle(Long.parseLong(arg));
            else if (step.equals("back")) driver.back();
            else if (step.startsWith("open:")) open(driver, arg);
            else throw new IllegalArgumentException("unknown step: " + step);
            driver.idle(1000);
            show(driver, ++n, step);
        }
        AppDriver.stopServer();
    }

    /** Starts the manifest's activity of this simple name by an explicit intent, as Android would. */
    private static void open(AppDriver driver, String arg) throws Exception {
        String name = arg.contains("?") ? arg.substring(0, arg.indexOf('?')) : arg;
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (!a.name.endsWith("." + name)) continue;
            Intent intent = new Intent().setClassName(app, a.name);
            for (String kv : arg.contains("?") ? arg.substring(arg.indexOf('?') + 1).split("&") : new String[0]) {
                if (kv.indexOf('=') > 0) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            driver.current().startActivity(intent);
            return;
        }
        throw new IllegalArgumentException("no activity named " + name);
    }

    /** Swipes the pager (the RecyclerView at or in this view) on to page n, then taps that page. */
    private static void page(AppDriver driver, int id, int n) {
        RecyclerView pages = pager(driver.find(id));
        if (pages == null) throw new IllegalArgumentException("no pager in view " + id);
        pages.scrollToPosition(n);
        driver.idle(300);
        driver.tap(pages.getLayoutManager().findViewByPosition(n));
    }

    private static RecyclerView pager(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = pager(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id named " + name);
        return id;
    }

    private static void show(AppDriver driver, int n, String step) throws Exception {
        File png = new File("target/screens", String.format("%02d.png", n));
        driver.screenshot(png);
        System.out.println("== " + step + " -> " + png + "\n" + driver.screen());
        if (!driver.external.isEmpty()) System.out.println("  (handed to other apps: " + driver.external + ")");
    }
}
