/*
 * Starts the activity that the manifest's launcher intent names, without naming its class, and
 * checks that it shows "LOADING ...". After its timer it must finish and start menuinicial.
 */
package brivivik.wordpress.com.arv.uno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class iniciTest {

	@Test
	public void lasplashobreelmenuiplega() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent llansador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(llansador.getComponent().getClassName()).asSubclass(Activity.class), llansador).setup().get();
		assertEquals("LOADING ...", ((TextView) splash.findViewById(R.id.nom)).getText().toString());

		// The splash's Timer is a real thread: wait for it in real time.
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
			// Runs any work the timer thread posted to the main looper; without this it would stay
			// queued.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After at most 50 waits of 100 ms, about five seconds, the splash must be finishing.
		assertTrue(splash.isFinishing());
		assertEquals(menuinicial.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

}
