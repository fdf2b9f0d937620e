/*
 * Runs a scripted session of the example game under Robolectric as a JUnit test. startGame brings
 * the game up, each step from the steps property is carried out through AndroidHost, and report
 * prints what appeared and saves a picture. report returns the number of results printed so far,
 * and the loop passes it back in, so each callback is printed once.
 */
package com.weltario.example;

import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The start: runs the example game in the Android host with the steps of the system property
 * "steps", separated by ";": click:&lt;id name or text&gt;, type:&lt;id name&gt;=&lt;text&gt;,
 * back, wait:&lt;milliseconds&gt;, allow or deny (answers the pending permission request),
 * code:&lt;id name&gt; (types the code the backend stand-in mailed last), credit:&lt;coins&gt;
 * (credits the signed-in player's account at the backend stand-in). After each step it prints the
 * callbacks, toasts, dialog texts and outside screens that appeared, and saves a picture of the
 * screen in target/example/.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws IOException {
        AndroidHost host = AndroidHost.startGame();
        int shown = report(host, 0, "start", 0);
        int number = 1;
        // A missing property gives the empty string, which splits into one empty step, so only the
        // start report runs.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // Everything after the first colon; for steps without one, indexOf gives -1 and the
            // argument is the whole step. For "type:email=a=b" the id name is "email" and the text
            // "a=b", since the split is at the first '='.
            String argument = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("click:")) {
                host.click(argument);
            } else if (step.startsWith("type:")) {
                host.type(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
            } else if (step.equals("back")) {
                host.back();
            } else if (step.startsWith("wait:")) {
                host.run(Long.parseLong(argument));
            } else if (step.equals("allow") || step.equals("deny")) {
                host.answerPermissions(step.equals("allow"));
            } else if (step.startsWith("code:")) {
                List<String> mailed = AndroidHost.backend().mailed();
                String last = mailed.get(mailed.size() - 1);
                // Types the last word of the last mail: for "Your code is 123456", 123456 is
                // typed.
                host.type(argument, last.substring(last.lastIndexOf(' ') + 1));
            } else if (step.startsWith("credit:")) {
                // The signed-in player is the SDK's database row with id "1".
                UserConfig player = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                AndroidHost.backend().credit(player.getUserID(), Integer.parseInt(argument));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            // Only real steps are numbered; the start report is number 0.
            shown = report(host, number++, step, shown);
        }
    }

    private static int report(AndroidHost host, int number, String step, int shown) throws IOException {
        System.out.println("== " + number + ". " + step + " (in front: " + host.top().getClass().getSimpleName() + ")");
        List<String> results = host.game().getResults();
        for (String result : results.subList(shown, results.size())) {
            System.out.println("   callback: " + result);
        }
        for (String toast : host.newToasts()) {
            System.out.println("   toast: " + toast);
        }
        for (String text : host.dialogTexts()) {
            System.out.println("   dialog: " + text);
        }
        while (!host.opened().isEmpty()) {
            System.out.println("   opened outside: " + host.opened().remove(0));
        }
        // Two-digit names (00.png, 01.png …) keep the pictures in step order when sorted.
        File picture = new File("target/example/" + String.format("%02d", number) + ".png");
        host.picture(picture);
        System.out.println("   picture: " + picture);
        // Everything in results so far has now been printed; the caller passes this back in.
        return results.size();
    }
}
