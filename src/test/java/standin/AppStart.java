package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The README's start command (not one of the tests: run it by name). It starts the app as its host
 * would, from the manifest's launcher activity, with the stand-in backend running, and follows it
 * to the screen it settles on; then it writes what that screen shows (its visible texts, any
 * dialog and toast) to target/app-start.txt and a screenshot to target/app-start.png.
 * -Dapp.link=URL starts it from that link instead, as a browser would; -Dapp.user=ID starts it
 * signed in as that stand-in user (data/core.json), onboarding done.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTest {

    @Test
    public void start() throws Exception {
        Application app = AppHost.app();
        String user = System.getProperty("app.user", "");
        if (!user.isEmpty()) {
            signIn(user);
            helper.AmountLimitHelper.setOnBoardingDone(app, true);
        }
        String link = System.getProperty("app.link", "");
        Intent launch = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        Activity top = AppHost.run(AppHost.launch(launch), 10000);
        StringBuilder out = new StringBuilder("Started:");
        for (Activity a : AppHost.launched) out.append(' ').append(a.getClass().getSimpleName());
        out.append("\nScreen: ").append(top.getClass().getName()).append('\n');
        texts(top.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (AppHost.toastText() != null) out.append("Toast: ").append(AppHost.toastText()).append('\n');
        try (PrintStream file = new PrintStream("target/app-start.txt", "UTF-8")) {
            file.print(out);
        }
        System.out.print(out);
        View root = top.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream("target/app-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
