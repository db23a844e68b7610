package brivivik.wordpress.com.arv.uno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The start: Robolectric plays the phone. Starts what the manifest's launcher intent names, brings up
 * each activity the app starts, applies the taps of -Dtaps=a,b,... (a view id clicks it, back presses the
 * back key, loaded finishes the shown page, a URL is a link followed in it) and after the start and each
 * tap prints the screen and saves it under target/screens/. Only the host's part is done here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class arrencada {

	private final Deque<ActivityController<? extends Activity>> pantalles = new ArrayDeque<>();
	private int numero = 0;

	@Test
	public void engega() throws Exception {
		// The phone has the media that the app asks for.
		ShadowMediaPlayer.setMediaInfoProvider(font -> new ShadowMediaPlayer.MediaInfo());
		Context context = RuntimeEnvironment.getApplication();
		obre(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		mostra("start");
		// The splash's Timer is a real thread: wait for it in real time.
		for (int i = 0; i < 50 && !actual().isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		segueix();
		mostra("timer");
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.trim().isEmpty()) {
				toca(tap.trim());
				segueix();
				if (pantalles.isEmpty()) {
					System.out.println("== after " + tap.trim() + " the app has closed");
					return;
				}
				mostra(tap.trim());
			}
		}
	}

	private Activity actual() {
		return pantalles.peek().get();
	}

	private void obre(Intent intent) throws Exception {
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		pantalles.push(Robolectric.buildActivity(classe, intent).setup());
	}

	/** Brings up the activities that the app started, and destroys and drops the ones that finished. */
	private void segueix() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(actual()).getNextStartedActivity()) != null) {
			obre(intent);
		}
		pantalles.removeIf(pantalla -> pantalla.get().isFinishing() && pantalla.pause().stop().destroy() != null);
	}

	private void toca(String tap) {
		Activity activitat = actual();
		WebView web = (WebView) troba(activitat.getWindow().getDecorView(), WebView.class);
		if (tap.equals("back")) {
			// A showing dialog has the key, as on a phone.
			List<Dialog> dialegs = dialegs();
			Window.Callback finestra = dialegs.isEmpty() ? activitat : dialegs.get(dialegs.size() - 1);
			finestra.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			finestra.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (tap.equals("loaded") && web != null) {
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		} else if (tap.contains("://") && web != null) {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap);
		} else {
			int id = activitat.getResources().getIdentifier(tap, "id", activitat.getPackageName());
			View vista = id == 0 ? null : activitat.findViewById(id);
			if (vista != null && vista.isShown()) {
				vista.performClick();
			} else {
				System.out.println("** tap " + tap + ": not on this screen");
			}
		}
	}

	/** The showing dialogs of the current screen. */
	private List<Dialog> dialegs() {
		List<Dialog> dialegs = new ArrayList<>();
		for (Dialog dialeg : ShadowDialog.getShownDialogs()) {
			Context context = dialeg.getContext();
			while (context instanceof ContextWrapper && context != actual()) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (dialeg.isShowing() && context == actual()) {
				dialegs.add(dialeg);
			}
		}
		return dialegs;
	}

	/** The first shown view of the class under the given one, or null. */
	private static View troba(View vista, Class<?> classe) {
		if (classe.isInstance(vista) && vista.isShown()) {
			return vista;
		}
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			View trobada = troba(((ViewGroup) vista).getChildAt(i), classe);
			if (trobada != null) {
				return trobada;
			}
		}
		return null;
	}

	private static void textos(View vista, String davant) {
		if (vista instanceof TextView && vista.isShown() && ((TextView) vista).getText().length() > 0) {
			System.out.println(davant + ((TextView) vista).getText().toString().replace("\n", "\\n"));
		}
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			textos(((ViewGroup) vista).getChildAt(i), davant);
		}
	}

	private void mostra(String tap) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Activity activitat = actual();
		numero++;
		System.out.println("== screen " + numero + " after " + tap + ": " + activitat.getClass().getSimpleName());
		View arrel = activitat.getWindow().getDecorView();
		textos(arrel, "  text: ");
		WebView web = (WebView) troba(arrel, WebView.class);
		if (web != null) {
			System.out.println("  web: " + shadowOf(web).getLastLoadedUrl());
		}
		Bitmap imatge = Bitmap.createBitmap(arrel.getWidth(), arrel.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imatge);
		arrel.draw(canvas);
		for (Dialog dialeg : dialegs()) {
			View finestra = dialeg.getWindow().getDecorView();
			textos(finestra, "  dialog: ");
			canvas.save();
			canvas.translate((arrel.getWidth() - finestra.getWidth()) / 2f, (arrel.getHeight() - finestra.getHeight()) / 2f);
			finestra.draw(canvas);
			canvas.restore();
		}
		TextToSpeech veu = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (veu != null && shadowOf(veu).getLastSpokenText() != null) {
			System.out.println("  spoken: " + shadowOf(veu).getLastSpokenText());
		}
		File fitxer = new File("target/screens", String.format("%02d-%s.png", numero, activitat.getClass().getSimpleName()));
		fitxer.getParentFile().mkdirs();
		try (FileOutputStream sortida = new FileOutputStream(fitxer)) {
			imatge.compress(Bitmap.CompressFormat.PNG, 100, sortida);
		}
		System.out.println("  png: " + fitxer);
	}

}
