/*
 * Plays the file named App.VideoName from /sdcard in a fullscreen dialog and restarts it on each
 * completion, so it loops. Tapping outside the video, or a playback error, dismisses the dialog
 * and sends message 4 to the caller's handler. An error also shows a toast and clears CanPlay and
 * App.IsVideoCanShow, which stops the looping. The constructor only sets the URI; show() starts
 * playback.
 */
package com.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.VideoView;

import com.activity.Application;
import com.activity.R;

import java.io.IOException;

import vo.MyDialog;

public class BLVideoDialog {
	View v;
	PopupWindow mpopupwindow;
	MyDialog md;
	VideoView mVideoView;
	MediaPlayer mMediaVido=null;
	/**
	 * Cleared on a playback error so that the completion listener stops restarting the video.
	 */
	boolean CanPlay=true;
	public  BLVideoDialog(final Context Con,final Application App,final Handler handler){
		v=LayoutInflater.from(Con).inflate(R.layout.layout_video, null);
		
		LinearLayout ll=(LinearLayout)v.findViewById(R.id.linearLayout1);
		ll.setOnClickListener(new android.view.View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				md.dismiss();
				handler.sendEmptyMessage(4);
			}
		});
		mVideoView=(VideoView)v.findViewById(R.id.vidoView);		
		mVideoView.setOnClickListener(new android.view.View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				// taps on the video itself are swallowed so they don't close the dialog
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				Toast.makeText(Con, "无法播放"+App.VideoName+"!请检查广告片格式!", Toast.LENGTH_SHORT).show();
				CanPlay=false;
				App.IsVideoCanShow=false;
				md.dismiss();
				handler.sendEmptyMessage(4);
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if(CanPlay){
					// Setting the same URI again and starting replays the file, which makes
					// playback loop.
					mVideoView.setVideoURI(Uri.parse("/sdcard/"+App.VideoName));
					mVideoView.start();
				}
			}
		});
		mpopupwindow=new PopupWindow(v,1024,720);
	    mpopupwindow.setAnimationStyle(R.style.AnimationPreview);
	    mpopupwindow.update();
	    md=new MyDialog(Con, R.style.Dialog_Fullscreen);
		md.setContentView(v);
	    try {
			Runtime.getRuntime().exec("chmod 777 "+App.IMG_LOCAL_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v("video",App.VideoName+App.VideoUnit);
		mVideoView.setVideoURI(Uri.parse("/sdcard/"+App.VideoName));
	}
	public void show(){
		md.show();
		// Playback starts only when nothing is playing, so a second call to show() does not
		// restart a running video.
		if(mVideoView.isPlaying()==false){
			mVideoView.start();
		}
	}
}
