/*
 * Runs the real app on the emulated phone against the address given in the endpoint system
 * property. It prints the screen after each of two fetches, the second replacing the first job
 * through a swap.
 */
package app.core;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: does the phone's part. Left out of the default test run; run it with
 * mvn -B -q test -Dtest=AppRunner -Dendpoint=ADDRESS (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void run() throws Exception {
        Activity activity = MainActivityTest.launch();
        // Without the property the address is empty, which the policy blocks, so the screen shows
        // the refusal.
        String endpoint = System.getProperty("endpoint", "");
        System.out.println("Fetch from " + endpoint + ":\n" + MainActivityTest.fetch(activity, endpoint));
        System.out.println("Fetch again:\n" + MainActivityTest.fetch(activity, endpoint));
    }
}
