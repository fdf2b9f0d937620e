package com.weltario.play.utils;

import static org.junit.Assert.assertEquals;

import com.weltario.example.AndroidHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        new AccountDailog(host.game()).showDialog(report);
        host.run(300);
        host.click("img_02");
        new AccountDailog(host.game()).showDialog(report);
        host.run(300);
        host.back();
        assertEquals("[account 2, cancel]", chosen.toString());
    }
}
