/*
 * Runs the app under Robolectric without a device. start() asks the package manager which activity
 * answers the MAIN/LAUNCHER intent for this package, then builds and sets up that activity with
 * the intent. It then searches the activity's window for the first ListView and prints each
 * adapter row as one line of text. findList searches the view tree depth first, and rowText
 * flattens a row's text views into a single string.
 */
package com.obvelin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: Robolectric hosts the app as a phone would, starting the manifest's
 * launcher activity, and each row its first list shows is printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        // The intent is aimed at the resolved class, so the activity gets the same explicit intent
        // a launcher would send. With no launcher entry in the manifest, launcher is null and this
        // line throws a NullPointerException.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
        ListView list = findList(activity.getWindow().getDecorView());
        // Rows come from the adapter, not from the list's children, so every position is printed,
        // not only those laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(rowText(list.getAdapter().getView(i, null, list)));
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string, which is
        // skipped. Non-empty parts are joined with single spaces, so a row with texts "a" and "b"
        // prints "a b".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = rowText(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                text.append(text.length() == 0 ? "" : " ").append(child);
            }
        }
        return text.toString();
    }
}
