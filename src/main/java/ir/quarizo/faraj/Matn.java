/*
 * Shows a static page: a title drawn in a font from assets and HTML text from a string resource
 * rendered in a WebView. The menu button closes the screen, and two image buttons pass the
 * activity to the share and gift link helpers.
 */
package ir.quarizo.faraj;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quarizo.faraj.utils.Links;
import ir.quarizo.faraj.utils.Setting;

public class Matn extends AppCompatActivity {
    Setting setting = new Setting();
    Links lin = new Links();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matn);
		Bundle extras = getIntent().getExtras();

        // The font comes from the assets font folder and is applied only to the title.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        final WebView webView = (WebView)findViewById(R.id.webview1);
        webView.setVerticalScrollBarEnabled(false);
        ((TextView)findViewById(R.id.textView)).setText("ثواب خواندن دعای فرج");

        ((TextView)findViewById(R.id.textView)).setTypeface(typeface);

        String text1 = getString(R.string.text1);

        // The charset in the MIME type and the encoding argument make the WebView decode the
        // resource text as UTF-8.
        webView.loadData(text1, "text/html; charset=utf-8", "utf-8");
        ((ImageView)findViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen returns to the activity that opened it.
                finish();
            }
        });
        ((ImageView)findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.share_googleplay(Matn.this);
            }
        });
        ((ImageView)findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.gift_googleplay(Matn.this);
            }
        });
    }

}
