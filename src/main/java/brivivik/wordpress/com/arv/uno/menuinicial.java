/*
 * Shows the start menu, and each button opens anaraweb with its own URL in the "web" extra. It
 * also owns one TextToSpeech engine in a static field that parlanatxo speaks through, so
 * parlanatxo needs an onCreate to have run first.
 */
package brivivik.wordpress.com.arv.uno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;

public class menuinicial extends Activity {

	/**
	 * Static so parlanatxo works without an instance. Each onCreate replaces it with a new engine,
	 * and before the first onCreate it is null, so parlanatxo would throw NullPointerException.
	 */
	private static TextToSpeech natxo;
	private Button directo;
	private Button facebook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuinicial);
		natxo = new TextToSpeech(this, null);

		directo = findViewById(R.id.directo);
		directo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The one URL that anaraweb treats as the live programme.
				anaraweb("http://bit.ly/XC9Zbw");
			}
		});
		facebook = findViewById(R.id.facebook);
		facebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				anaraweb("https://m.facebook.com/");
			}
		});
	}

	/**
	 * The URL travels as the "web" string extra, which is the key the tests read back.
	 */
	private void anaraweb(String web) {
		Intent webIntent = new Intent().setClass(menuinicial.this, anaraweb.class);
		webIntent.putExtra("web", web);
		startActivity(webIntent);
	}

	public static void parlanatxo(String text) {
		// QUEUE_FLUSH drops any text still queued, so the newest call cuts off the one before it.
		natxo.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

}
