/*
 * Base for the Robolectric tests: launch builds MainActivity from the launcher intent, the click
 * helpers act on a view and then call runServices, which feeds queued service intents into one
 * SCService controller, and overlay finds the view that service added to the window manager. The
 * service field is shared across these calls and is null whenever no service runs. A test must
 * call launch before clicking, and must call runServices after any other action that may start or
 * stop the service.
 */
package com.welbevex.screencolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welbevex.screencolor.allservice.SCService;
import com.welbevex.screencolor.view.MainActivity;
import com.welbevex.screencolor.view.OverlayView;

import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the app as the launcher does, and plays the system's part for the service: each start and
 * stop that the app asks for reaches SCService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Settings, shadows and the window manager of this application persist across launch calls
     * within one test, so a second launch sees what the first stored.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ServiceController<SCService> service;

    protected void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, resume and visible, so onResume has already run when launch
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        runServices();
    }

    /**
     * Clicks the view that shows this text.
     */
    protected void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // This throws when no view shows the text, and takes the first match in tree order when
        // several do.
        found.get(0).performClick();
        runServices();
    }

    protected void runServices() {
        // Idling the main looper first lets posted work run, so any service it starts is queued
        // before the loop reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Later intents reuse the one controller, as the system delivers further starts to the
            // running service; a new one is built only when none runs.
            if (service == null) {
                service = Robolectric.buildService(SCService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            // A stopSelf during startCommand destroys the controller at once, so the next queued
            // intent builds a fresh service.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                stopService();
            }
        }
        // Each call consumes at most one stop request, and a stop request arriving while no
        // service runs is dropped.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            stopService();
        }
    }

    private void stopService() {
        service.destroy();
        service = null;
    }

    /**
     * The overlay window that the service added, or null.
     */
    protected OverlayView overlay() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof OverlayView) {
                return (OverlayView) view;
            }
        }
        return null;
    }
}
