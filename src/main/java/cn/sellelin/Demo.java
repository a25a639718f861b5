/*
 * Sample billing activity. It initializes the billing SDK, goes full screen, and builds a vertical
 * list of five full-width buttons, each one fifth of the screen height. Each button has its own
 * click listener, and all five share one pay callback.
 */
package cn.sellelin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.cmgame.billing.api.GameInterface;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class Demo extends Activity {

	// Writes the current time in seconds to a tag file on the SD card
	static void writeTagFile() {
		// Overwrites the file on each call, since append is false. It writes Unix time in whole
		// seconds: for example, 1000500 ms becomes 1000. IO errors are only printed, and the
		// finally block closes the writer whenever it was opened.
		File file = new File("/mnt/sdcard", "__tag__.log");
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file, false));
			writer.write(String.valueOf(new Date().getTime() / 1000L));
			writer.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new Build();

		// The SDK is initialized before the shared callback exists and before any button can start
		// billing.
		GameInterface.initializeApp(this);

		// A single callback instance serves all five buttons.
		final GameInterface.IPayCallback payProcessor = new DemoPayCallback(Demo.this);

		// 全屏（去掉标题，去掉状态显示条，屏幕常亮）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		// These window changes come before setContentView at the end. requestWindowFeature just
		// above must be called before any content is set.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFormat(PixelFormat.TRANSLUCENT);
		// 获取屏幕尺寸
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each button gets this full width and one fifth of the height using integer division: for
		// example, a height of 1280 gives 256 pixels per button.
		final int screenWidth = metrics.widthPixels;
		final int screenHeight = metrics.heightPixels;
		/* 新建一个LinearLayout */
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		/* 新建5个Button，并设置好setText,setWidth,setHeight */

		Button b1 = new Button(this);
		b1.setText("Button 1");
		b1.setWidth(screenWidth);
		b1.setHeight(screenHeight / 5);

		Button b2 = new Button(this);
		b2.setText("Button 2");
		b2.setWidth(screenWidth);
		b2.setHeight(screenHeight / 5);

		Button b3 = new Button(this);
		b3.setText("Button 3");
		b3.setWidth(screenWidth);
		b3.setHeight(screenHeight / 5);

		Button b4 = new Button(this);
		b4.setText("Button 4");
		b4.setWidth(screenWidth);
		b4.setHeight(screenHeight / 5);

		Button b5 = new Button(this);
		b5.setText("Button 5");
		b5.setWidth(screenWidth);
		b5.setHeight(screenHeight / 5);

		// b1 bills code "000" through PayClickListener. The other buttons use their own listener
		// classes with the same callback.
		b1.setOnClickListener(new PayClickListener(Demo.this, payProcessor));

		b2.setOnClickListener(new Button2ClickListener(Demo.this, payProcessor));

		b3.setOnClickListener(new Button3ClickListener(Demo.this, payProcessor));

		b4.setOnClickListener(new Button4ClickListener(Demo.this, payProcessor));
		b5.setOnClickListener(new Button5ClickListener(Demo.this, payProcessor));
		
		layout.addView(b1);
		layout.addView(b2);
		layout.addView(b3);
		layout.addView(b4);
		layout.addView(b5);
		setContentView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed: it runs SDK initialization again instead of closing the activity.
		case KeyEvent.KEYCODE_BACK:
			new Build();
			GameInterface.initializeApp(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Portrait orientation is requested on every resume, before super.onResume.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

}
