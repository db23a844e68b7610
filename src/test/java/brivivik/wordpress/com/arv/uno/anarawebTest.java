/*
 * Robolectric tests for anaraweb, each reaching it as the app does. obre builds the menu, clicks a
 * button and takes the intent the menu started, so the URL always comes from menuinicial. The
 * tests check that the page loads with JavaScript on and a cleared cache. They check that a
 * progress dialog shows until the page finishes, that links open in the same view, that the dialog
 * text depends on the button and the local hour, and that back speaks, plays a sound and finishes.
 */
package brivivik.wordpress.com.arv.uno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class anarawebTest {

	/** Opens anaraweb as the menu does, by clicking the menu's button; nom, when given, is added to its intent. */
	private static anaraweb obre(int boto, String nom) {
		// setup() runs create, start and resume, so the click listeners exist before the click.
		menuinicial menu = Robolectric.buildActivity(menuinicial.class).setup().get();
		menu.findViewById(boto).performClick();
		// Robolectric records the started intent but launches nothing, which is why anaraweb is
		// built by hand just below.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		if (nom != null) {
			intent.putExtra("nom", nom);
		}
		return Robolectric.buildActivity(anaraweb.class, intent).setup().get();
	}

	@Test
	public void carregalawebambeldialeg() {
		anaraweb web = obre(R.id.facebook, "Marta");
		assertEquals("Marta", ((TextView) web.findViewById(R.id.nom)).getText().toString());
		WebView vista = web.findViewById(R.id.presentarweb);
		ShadowWebView ombra = shadowOf(vista);
		assertEquals("https://m.facebook.com/", ombra.getLastLoadedUrl());
		assertTrue(vista.getSettings().getJavaScriptEnabled());
		assertTrue(ombra.wasClearCacheCalled());

		Dialog dialeg = ShadowDialog.getLatestDialog();
		assertTrue(dialeg.isShowing());
		// Robolectric loads no page, so the test calls the client's onPageFinished itself, and
		// that call must dismiss the dialog.
		ombra.getWebViewClient().onPageFinished(vista, ombra.getLastLoadedUrl());
		assertFalse(dialeg.isShowing());

		// True means anaraweb handled the link itself by loading it in the same view, as the next
		// line checks.
		assertTrue(ombra.getWebViewClient().shouldOverrideUrlLoading(vista, "https://example.org/next"));
		assertEquals("https://example.org/next", ombra.getLastLoadedUrl());
	}

	@Test
	public void elmissatgedependdelawebidelhora() {
		// missatge changes the default time zone, and the finally block puts it back for later
		// tests.
		TimeZone abans = TimeZone.getDefault();
		try {
			missatge(R.id.directo, 17, "\\*Cargando la emisión .* en Directo !");
			missatge(R.id.directo, 18, "La emisión en directo .* NO ES ");
			missatge(R.id.facebook, 17, "Conectando a Facebook\\.\\.\\.");
		} finally {
			TimeZone.setDefault(abans);
		}
	}

	/** Opens the button's web at the given hour of today and checks the dialog's message. */
	private static void missatge(int boto, int hora, String comenca) {
		// Picks an offset that makes the local hour equal hora. For example, at UTC 20 with hora
		// 17: (17-20)%24 is -3, +24 is 21, and %24 is 21; 21 > 12 gives -3, so the zone is
		// "GMT-03:00". At UTC 10 with hora 18 the zone is "GMT+08:00".
		int utc = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		int diferencia = ((hora - utc) % 24 + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", diferencia > 12 ? diferencia - 24 : diferencia)));
		obre(boto, null);
		String text = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		// (?s) lets .* cross line breaks; the message must end with "Son las <hora> y <minutes>".
		assertTrue(text, text.matches("(?s)" + comenca + ".* Son las " + hora + " y \\d{1,2}"));
	}

	@Test
	public void latecladetornadaparlasonaiplega() {
		// Every source reports empty media info, so the shadow player accepts the app's sound.
		ShadowMediaPlayer.setMediaInfoProvider(font -> new ShadowMediaPlayer.MediaInfo());
		List<ShadowMediaPlayer> sons = new ArrayList<>();
		// Keeps the shadow of each MediaPlayer created, so the test can count them.
		ShadowMediaPlayer.setCreateListener((reproductor, ombra) -> sons.add(ombra));
		anaraweb web = obre(R.id.directo, null);

		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Reads the newest TextToSpeech created, whichever activity made it.
		assertEquals("Menu principal ", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals(1, sons.size());
		assertEquals(R.raw.pacific, sons.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sons.get(0).getState());
		assertTrue(web.isFinishing());
	}

}
