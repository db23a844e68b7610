/*
 * Checks that each menu button starts anaraweb and passes its own URL in the "web" extra.
 */
package brivivik.wordpress.com.arv.uno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class menuinicialTest {

	@Test
	public void cadabotoobrelasevaweb() {
		menuinicial menu = Robolectric.buildActivity(menuinicial.class).setup().get();

		menu.findViewById(R.id.directo).performClick();
		// Each read takes and removes the oldest started intent, so the second read gets the
		// second click's intent.
		Intent directo = shadowOf(menu).getNextStartedActivity();
		assertEquals(anaraweb.class.getName(), directo.getComponent().getClassName());
		assertEquals("http://bit.ly/XC9Zbw", directo.getStringExtra("web"));

		menu.findViewById(R.id.facebook).performClick();
		Intent facebook = shadowOf(menu).getNextStartedActivity();
		assertEquals(anaraweb.class.getName(), facebook.getComponent().getClassName());
		assertEquals("https://m.facebook.com/", facebook.getStringExtra("web"));
	}

}
