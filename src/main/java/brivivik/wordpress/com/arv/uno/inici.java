/*
 * Splash screen that shows "LOADING ...", then opens menuinicial after a fixed delay and closes
 * itself, timed by a Timer that onDestroy cancels.
 */
package brivivik.wordpress.com.arv.uno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class inici extends Activity {
	
	/**
	 * Delay in milliseconds before the menu opens.
	 */
	private long splashDelay = 1500;
	private TextView diunom;
	private Timer timer;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		diunom = findViewById(R.id.nom);
		diunom.setVisibility(View.VISIBLE);
		diunom.setText("LOADING ...");
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				Intent menuIntent = new Intent().setClass(
						inici.this, menuinicial.class);
				startActivity(menuIntent);
				inici.this.finish();
			}
		};
		timer = new Timer();
		timer.schedule(task, splashDelay);
	}

	@Override
	protected void onDestroy() {
		// Cancelling ends the Timer's thread, and a splash left before its delay opens no menu.
		timer.cancel();
		super.onDestroy();
	}

}
