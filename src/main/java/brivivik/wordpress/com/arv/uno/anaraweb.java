/*
 * Shows the web address passed in the launching Intent inside a WebView, puts the "nom" extra in a
 * text view, and covers the screen with a progress dialog until a page finishes loading. The
 * dialog message depends on whether the address equals one fixed link and on the current hour. The
 * nested client keeps navigation in the same view and closes the dialog. The back key plays a
 * short sound, calls menuinicial.parlanatxo and closes this screen.
 */
package brivivik.wordpress.com.arv.uno;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class anaraweb extends Activity {

	private WebView webpubli;
	private String web;
	private String nomface;
	private String zoom;
	private TextView nomusuari;
	/**
	 * Set to 1 only for the fixed link, to pick the dialog message, then reset to 0 after the
	 * dialog is shown.
	 */
	private int diuFlag = 0;
	private ProgressDialog myProgressDialog;
	private Time today;
	private String minutoara;
	private int minutoarados;
	private int horaara;
	private String diutext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genericowebview);
		nomusuari = findViewById(R.id.nom);

    	Bundle extra = getIntent().getExtras();
        // The Intent must carry extras with a "web" string; without either, this line throws a
        // NullPointerException.
        web = extra.getString("web").toString();
        nomface= extra.getString("nom");
        nomusuari.setText(nomface);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("mm");
        SimpleDateFormat hf = new SimpleDateFormat("HH");
        // "HH" yields 0 to 23 and "mm" 0 to 59; parseInt drops leading zeros, so at 09:05 the
        // dialog reads "Son las 9 y 5".
        horaara = Integer.parseInt(hf.format(c.getTime()));
        minutoarados = Integer.parseInt(df.format(c.getTime()));
        if ("http://bit.ly/XC9Zbw".equals(web))
        {
        	// Covers 15:00 through 17:59, since both ends are whole hours compared inclusively.
        	if (horaara >= 15 && horaara <= 17 )
        	{
        		diutext="*Cargando la emisión \n del programa en Directo ! \n Son las "+horaara+" y "+minutoarados;
            	diuFlag=1;
        	}
        	else
        	{
        		diutext="La emisión en directo \n del programa NO ES \n hasta las 12:30h ! \n pero puede ver usted la emisión \n actual de La Sexta ! \n Son las "+horaara+" y "+minutoarados;
            	diuFlag=1;
        	}
        }
		// For the fixed link at 16:20, diutext names the live broadcast; for any other address,
		// the Facebook message below is shown.
		if(diuFlag==1){
			myProgressDialog = ProgressDialog.show(this, "Cargando ... \n Por favor, espera...",
					diutext, true);

			diuFlag=0;
		}else{
			myProgressDialog = ProgressDialog.show(this, "Cargando ... \n Por favor, espera...",
					"Conectando a Facebook... \n acuerdate de consultar \n nuestra FunPage de Facebook  \n y ver nuestras promociones  ! \n Son las "+horaara+" y "+minutoarados, true);

			diuFlag=0;
		}
		webpubli = findViewById(R.id.presentarweb);
		webpubli.setWebViewClient(new myWebClient());
		webpubli.getSettings().setJavaScriptEnabled(true);
		// Opens pages at 70 percent scale.
		webpubli.setInitialScale(70);
		webpubli.clearHistory();
		webpubli.clearFormData();
		webpubli.clearCache(true);



		webpubli.setVisibility(View.VISIBLE);
		webpubli.loadUrl(web);
	}


	public class myWebClient extends WebViewClient {
		
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	    }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs after every page load, including later links; the isShowing check makes
			// calls after the first dismissal do nothing.
			if(myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        menuinicial.parlanatxo("Menu principal ");
	    	MediaPlayer mp = MediaPlayer.create(this,R.raw.pacific);
	    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    	// The player is released once the sound has played, as it plays on after finish().
	    	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		public void onCompletion(MediaPlayer sonat) {
	    			sonat.release();
	    		}
	    	});
	    	mp.start();
	        finish();
	    }
	    // The key event still reaches the default handling after finish().
	    return super.onKeyDown(keyCode, event);
	}

}
