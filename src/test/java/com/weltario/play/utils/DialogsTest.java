/*
 * Checks the SDK's small dialogs and toasts on a started game host: the account dialog's callback,
 * toast layouts by type, the toast board that stays until touched, the pay dialog's list, the
 * progress dialogs and a screen shot written to a file. Views are found by resource name through
 * id(), and shown toasts through Robolectric's shadow of the application.
 */
package com.weltario.play.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltario.example.AndroidHost;
import com.weltario.play.fragment.NutsProgressDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AndroidHost host;

    @Before
    public void startTheGame() {
        host = AndroidHost.startGame();
    }

    @Test
    public void theAccountDialogReportsTheChoiceOrTheCancel() {
        List<String> chosen = new ArrayList<>();
        AccountDailog.AccountCount report = new AccountDailog.AccountCount() {
            @Override
            public void onSucess(int acountCount) {
                chosen.add("account " + acountCount);
            }

            @Override
            public void onCancel() {
                chosen.add("cancel");
            }
        };
        // Tapping img_02 reports account 2; pressing back on a second dialog reports a cancel, in
        // that order.
        new AccountDailog(host.game()).showDialog(report);
        host.run(300);
        host.click("img_02");
        new AccountDailog(host.game()).showDialog(report);
        host.run(300);
        host.back();
        assertEquals("[account 2, cancel]", chosen.toString());
    }

    /**
     * Resolves a view id from its resource name in the game's package; getIdentifier gives 0 when
     * no such id exists.
     */
    private int id(String name) {
        return host.game().getResources().getIdentifier(name, "id", host.game().getPackageName());
    }

    /**
     * Returns the most recently shown toast; with none shown, get(-1) throws.
     */
    private Toast lastToast() {
        List<Toast> toasts = shadowOf(host.game().getApplication()).getShownToasts();
        return toasts.get(toasts.size() - 1);
    }

    @Test
    public void toastsShowTheirLayoutsByType() {
        // Type 1 is shown in a LinearLayout and type 4 in a RelativeLayout.
        NutsToast.getInstence().ToastShow(host.game(), "saved", 1);
        assertTrue(lastToast().getView() instanceof LinearLayout);
        NutsToast.getInstence().ToastShow(host.game(), "failed", 4);
        assertTrue(lastToast().getView() instanceof RelativeLayout);
        // The second new toast text is the failed one.
        assertEquals("[failed]", host.newToasts().subList(1, 2).toString());
        new Toasts().ToastShow(host.game(), "bought", 1);
        // Toasts puts a check mark and a space before its text.
        assertEquals("\u2714 bought", host.newToasts().get(0));
        Toast info = Toasts.info(host.game(), "info");
        assertNotNull(info.getView().findViewById(id("toast_layout_root")));
        assertEquals("[info]", AndroidHost.texts(info.getView()).toString());
    }

    @Test
    public void theToastBoardStaysUntilItsButtonIsTouched() throws InterruptedException {
        NutsToastBoard.getInstence().ToastShow(host.game(), "maintenance at 2:00");
        // Gives the board time to be shown before the last toast is read.
        Thread.sleep(50);
        Toast board = lastToast();
        assertEquals("[maintenance at 2:00, 确定]", AndroidHost.texts(board.getView()).toString());
        assertFalse(shadowOf(board).isCancelled());
        long now = SystemClock.uptimeMillis();
        // A touch down on board_dismiss is enough to cancel the board; no full click is needed.
        board.getView().findViewById(id("board_dismiss")).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shadowOf(board).isCancelled());
    }

    @Test
    public void thePayDialogListsItsRows() {
        new NutsPayDialog(host.game()).showDialog(host.game().getWindow().getDecorView());
        host.run(100);
        assertEquals(9, ((ListView) host.view("payList")).getAdapter().getCount());
    }

    @Test
    public void theProgressDialogsShowTheirMessage() {
        // The auto progress dialog shows its message until hideProgressDialogAuto closes it; the
        // empty lambda ignores the callback.
        NutsGameUtils.showProgrssDialogAuto(host.game(), false, "Checking the order", isSucess -> {
        });
        host.run(100);
        assertTrue(host.dialogTexts().contains("Checking the order"));
        NutsGameUtils.hideProgressDialogAuto();
        host.run(100);
        assertFalse(host.dialogTexts().contains("Checking the order"));

        NutsProgressDialogFragment.newInstance("Loading the shop").show(host.game().getFragmentManager(), "progress");
        host.run(100);
        assertTrue(host.dialogTexts().contains("Loading the shop"));
    }

    @Test
    public void aScreenShotIsWrittenAsAPicture() {
        // The picture goes into a subfolder this test does not create, and decoding it proves a
        // valid image was written.
        File file = new File(host.game().getCacheDir(), "shots/screen.png");
        NutsScreenShot.shoot(host.game(), file);
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
