/*
 * Launcher screen that on first start loads settings, checks program and image files, and then
 * shows page 00001 built by WidgetFactory. After that it either starts an idle timer thread or
 * jumps to DCActivity. Control runs through oriHandler messages: 6 runs the checks, 0 forwards to
 * 1, 1 builds the page, 4 restarts the timer and 5 may open a video. The second handler reacts to
 * taps in the generated page by redrawing it or starting the Back, DC or LC activities. Taps and
 * resumes reset App.TIME, and the ispause flag set by onPause keeps the video from opening while
 * the screen is hidden.
 */
package com.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.data.DB;
import com.data.WidgetFactory;
import com.thread.BLTimeThread;

import java.io.File;
import java.util.List;

public class BLECActivity extends Activity {

    private Application App;
    private WidgetFactory WF;
    private DB db;

    private boolean ispause = false;

    private FrameLayout lcLayout;

    private BLTimeThread timeThread;

    private List<Object> list;

    KeyguardManager mKeyguardManager;

    // 点击空白处handler
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // gotoid picks the action: syj.png redraws the current page id, hsy.png draws a page
            // with that id, and anything else opens an activity chosen by p.
            String gotoid = msg.getData().getString("gotoid");
            if (gotoid.equals("syj.png")) {
                WF.updateLCView(lcLayout, App.CurrentPageId, "", handler);
            } else if (gotoid.equals("hsy.png")) {
                WF.updateLCView(lcLayout, gotoid, "", handler);
            } else {
                String pid = msg.getData().getString("p");
                // p 001 goes to BackActivity and p 002 goes to DCActivity, both with gid 002;
                // every other p, including 003 and 004, opens LCActivity with gotoid as its gid.
                if (pid.equals("001")) {
                    Intent bl = new Intent();
                    bl.setClass(BLECActivity.this, BackActivity.class);
                    bl.putExtra("gid", "002");
                    startActivity(bl);
                } else if (pid.equals("002")) {
                    Intent bl = new Intent();
                    bl.setClass(BLECActivity.this, DCActivity.class);
                    bl.putExtra("gid", "002");
                    startActivity(bl);
                } else if (pid.equals("003") || pid.equals("004")) {
                    Intent bl = new Intent();
                    bl.setClass(BLECActivity.this, LCActivity.class);
                    bl.putExtra("gid", gotoid);
                    startActivity(bl);
                } else {
                    Intent bl = new Intent();
                    bl.setClass(BLECActivity.this, LCActivity.class);
                    bl.putExtra("gid", gotoid);
                    startActivity(bl);
                }
            }
        }

    };

    /**
     * Left empty so that the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Calling onDestroy at once interrupts the timer thread and drops pending oriHandler
        // messages as soon as the screen finishes.
        this.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 应用程序对象
        App = ((Application) getApplication());

        // The logged-in user is cleared each time this screen is created.
        App.CurrentUser = "";

        // 初始化开机画面显示
        App.InitVersion();

        // 初始化数据库
        db = new DB(this, App);

        // 新建工作工厂由此工厂来产生所有控件
        WF = new WidgetFactory(this, App);

        // First start only: keep the screen on, turn wifi off, set paths, then run the file checks
        // 200 ms later. Once IsEnter is set, onResume builds the main page; message 1 is needed only
        // to start the idle timer.
        if (!App.IsEnter) {
            setContentView(R.layout.pre);

            // 保持唤醒
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // 关闭wifi
            WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(false);
		
			App.LOCAL_PATH = Constant.getPath(this) + "/";
			App.IMG_LOCAL_PATH = Constant.getPath(this) + "/image/";

            // Message 6 is posted 200 ms later, after this method returns, so the pre layout is
            // already set when the checks run.
            oriHandler.sendEmptyMessageDelayed(6, 200);
        } else if (App.IsShowAdmin) {
            oriHandler.sendEmptyMessage(1);
        }

    }

	// 初始化
	Handler oriHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Message 0 is posted only when both file checks in case 6 pass, and it simply
				// moves on to building the page.
				oriHandler.sendEmptyMessage(1);
				break;
			case 1:
				// Once IsEnter is set, later onCreate calls skip the checks, and onResume draws
				// the page directly.
				App.IsEnter = true;

				setContentView(R.layout.lc);

				// 第一层动态控件放置容器
				lcLayout = (FrameLayout) BLECActivity.this.findViewById(R.id.lclayout);
				// Page 00001 is the root page, and the tap handler above receives its events.
				WF.updateLCView(lcLayout, "00001", "", handler);

				lcLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 屏幕点击
						App.TIME = 0;
					}
				});

				// 启动定时器
				if (App.IsShowAdmin == false) {
					Intent bl = new Intent();
					bl.setClass(BLECActivity.this, DCActivity.class);
					bl.putExtra("gid", "002");
					startActivity(bl);
				} else {
					timeThread = new BLTimeThread(BLECActivity.this, App, oriHandler);
					timeThread.start();
				}

				break;
			// 重置定时器
			case 4:
				// The old timer is interrupted before a new one starts on the same handler, so
				// only one timer runs at a time.
				if (timeThread != null) {
					timeThread.interrupt();
					timeThread = new BLTimeThread(BLECActivity.this, App, oriHandler);
					timeThread.start();
				}
				break;
			// 打开视频背景
			case 5:
				// The idle counter is reset even when no video ends up being shown.
				App.TIME = 0;
                mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // ispause is checked again right before launching, because the screen may be
                // hidden in between.
                if(ispause) return;
				if (App.IsShowVideo) {
					if (App.IsVideoCanShow) {
						File video = new File("/sdcard/" + App.VideoName);
						if (video.exists()) {
                            // A locked screen ends the whole process instead of starting the
                            // player.
                            if(mKeyguardManager.inKeyguardRestrictedInputMode()){
                                System.exit(0);
                                return;
                            }
                            if(ispause) {
                                System.exit(0);
                                return;
                            }
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.parse("file:///sdcard/" + App.VideoName),
									"video/mp4");
							startActivity(intent);
						} else{
                            // A missing file clears IsVideoCanShow, so later 5 messages skip the
                            // file lookup.
                            App.IsVideoCanShow = false;
                        }
					}
				} else{ if(App.IsVideoCanShow){} }

				break;
                case 6:
                    // Settings load first; InitData runs only when program files are present, and
                    // the page is drawn (via 0) only when the images are present too; otherwise
                    // App.listLostFile is shown with a prompt to download over wifi.
                    db.InitSetData();
                    if(WF.CheckFile()){
                        db.InitData();
                        if(WF.CheckImage()){
                            oriHandler.sendEmptyMessage(0);
                        }else{
                            Constant.ShowMessageE(BLECActivity.this,"","图片文件不全，请在【下载】菜单下的【wifi下载】中下载文件!",App.listLostFile);
                        }
                    }else{
                        Constant.ShowMessageE(BLECActivity.this,"","程序文件不全，请在【下载】菜单下的【wifi下载】中下载文件!",App.listLostFile);
                    }
                    break;
			}
		}

	};

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
        // Removing every queued message keeps a delayed 6 or a pending 0, 1, 4 or 5 from running
        // after destroy.
        oriHandler.removeCallbacksAndMessages(null);

        if (WF != null) {
            WF = null;
        }
        if (App != null) {
            App = null;
        }
        if (lcLayout != null) {
            lcLayout = null;
        }
        if (list != null) {
            list = null;
        }

        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Message 5 reads this flag, so no video starts while another screen is in front.
        ispause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ispause = false;
        // Returning to this screen restarts the idle count.
        App.TIME = 0;

        // Also runs after onCreate; when IsEnter is already true and the timer is on, both this and
        // message 1 build the page.
        if (App.IsEnter) {

            setContentView(R.layout.lc);

            // 第一层动态控件放置容器
            lcLayout = (FrameLayout) this.findViewById(R.id.lclayout);
            WF.updateLCView(lcLayout, "00001", "", handler);

            lcLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 屏幕点击
                    App.TIME = 0;
                }
            });

            // 启动定时器
            if (App.IsShowAdmin == false) {
                Intent bl = new Intent();
                bl.setClass(BLECActivity.this, DCActivity.class);
                bl.putExtra("gid", "002");
                startActivity(bl);
            } else {
                // Only an existing timer is replaced; the old thread is interrupted before the new
                // one starts.
                if (timeThread != null) {
                    timeThread.interrupt();
                    timeThread = new BLTimeThread(this, App, oriHandler);
                    timeThread.start();
                }
            }
        }

    }
}
