/*
 * The start: runs the app's RootActivity in Robolectric, its host here, with the stand-ins (the contacts app and the
 * top-up server) and a few contacts, places two calls through it, and prints what each tab shows. Not one of the
 * tests; run it with
 *   mvn -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.nio.file.Paths;

import contacts.ContactsProvider;
import topup.TopupServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class StartRun {
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        for (String[] contact : new String[][] {{"Alice", "5550101"}, {"Bob", "5550102"}, {"Carol", "5550103"}}) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, contact[0]);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[1]);
            app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        }
        TopupServer server = new TopupServer(Paths.get("stubs/topup/topup-data.txt"), 0);
        new Thread(server).start();
        app.getSharedPreferences("MobileDialer", 0).edit().putString("username", "demo").putString("password", "secret")
                .putString("topup_server", "127.0.0.1").putString("topup_port", String.valueOf(server.getPort())).commit();

        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        for (String number : new String[] {"5550101", "5550199"}) {
            Intent call = new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra("startcall", number);
            LocalBroadcastManager.getInstance(root).sendBroadcast(call);
        }
        idle();
        TabHost tabs = root.getTabHost();
        System.out.println("RootActivity, current tab: " + tabs.getCurrentTabTag());
        for (String tag : new String[] {"calllog", "contacts", "messenger", "more", "support"}) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getSpecByTag(tag));
            Intent screen = spec.getContentAsIntent();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen);
            shadowOf(controller.get()).setParent(root);
            controller.setup();
            idle();
            System.out.println("== tab " + tag + " (" + screen.getComponent().getShortClassName() + ")");
            print(controller.get().getWindow().getDecorView(), "   ");
            if (controller.get() instanceof TabActivity)
                print(((TabActivity) controller.get()).getTabHost().getCurrentTabView(), "   current tab: ");
        }
        server.close();
    }
}
