/*
 * Downloads a list of files one after another from App.IMG_SERVER_PATH and saves each. Names
 * starting with "TXT" go under App.LOCAL_PATH without that prefix, and the rest go under
 * App.IMG_LOCAL_PATH without "TP/". run() keeps an index into the list and reports progress and
 * the end to the handler as "download" messages, whose numbers are described on run(). Saved names
 * are recorded in App.HasDownF or App.HasDown, and a missing or unreachable file leaves its
 * decoded name in App.LostFile.
 */
package com.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.activity.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

//===图片下载线程(本类)===
public class BLImageDownloadThread  extends Thread {

	Application App;
	Context Con;
	Handler mHandler;
	private List<String> fileDld;
	/**
	 * index points at the current file in fileDld and total counts the files finished; both start
	 * at zero in run() and always move up together, so the total in each status message equals the
	 * files passed so far.
	 */
	int failures,index,total;
	
	public BLImageDownloadThread(List<String> fileDld, Context context, Application application, Handler handler) {

		this.mHandler = handler;
		this.App = application;
		this.Con = context;
		this.fileDld = fileDld;
	}
	
	 /**
	  * Returns the body only on HTTP 200. A missing file (HTTP 404) is thrown from getInputStream
	  * as FileNotFoundException; any other answer throws IOException, a failed attempt in run().
	  */
	 public byte[] getImage(String path) throws Exception { 
		     URL url = new URL(path); 
		     HttpURLConnection conn; 
		     conn=(HttpURLConnection) url.openConnection(); 
		     conn.setConnectTimeout(1000); 
		     conn.setRequestMethod("POST"); 
		     conn.setRequestProperty("Accept-Language", "zh-CN"); 
		     conn.setRequestProperty("Referer", url.toString()); 
		     conn.setRequestProperty("Charset", "UTF-8"); 
		     conn.setRequestProperty("Connection", "Keep-Alive"); 
		     conn.setRequestProperty("Content-type", "application/x-java-serialized-object"); 
		     conn.connect(); 
		     
			 InputStream inputStream = conn.getInputStream(); 
		     	if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){ 
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 
				byte[] mData = new byte[2048]; 
				int len = 0; 
		     	// The body is copied in 2048-byte chunks until read returns -1 at the end of the
		     	// stream.
		     	while((len = inputStream.read(mData)) != -1){ 
				outputStream.write(mData, 0, len); 
		     	} 
				outputStream.close(); 
				inputStream.close(); 
				conn.disconnect();
				return outputStream.toByteArray(); 
		     	} else {
		     		conn.disconnect();
		     	}
         throw new IOException("HTTP " + conn.getResponseCode());
	} 
	
	/**
	 * Each handler message carries status 1 (file saved or skipped, total advanced), 2 (more than
	 * 10 failed attempts, or a file that cannot be saved), 3 (a required file missing) or 4 (no
	 * connection). Statuses 2, 3 and 4 end the download.
	 */
	@Override
	public void run() {
		total = 0;
		index = 0;
		while (index < fileDld.size()) {
			byte[] b = null;
			try {
			
			b = getImage(App.IMG_SERVER_PATH + fileDld.get(index));


				Log.v("this"+index, URLDecoder.decode(fileDld.get(index)));
			
			} catch (FileNotFoundException e1) {
				
				// When App.isDownJY is set, every missing file is counted as done and the download
				// goes on.
				if(!App.isDownJY)
				{
				App.LostFile=URLDecoder.decode(fileDld.get(index));
				//===这几个文件缺失时跳过，不中断下载
				if(App.LostFile.equals("TP/cp_item.PNG")||App.LostFile.equals("TP/cp_item1.PNG")||App.LostFile.equals("TXT/公司.txt")||App.LostFile.equals("TP/LOGO.JPG"))
				{
					index ++;
					total ++;
					Message msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("type", "download");
					data.putInt("status", 1);
					data.putInt("total", total);
					msg.setData(data);
					mHandler.sendMessage(msg); 
					continue;
				}	
				
				// Any other missing file stops the download with status 3, and App.LostFile keeps
				// its decoded name.
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("type", "download");
				data.putInt("status", 3);
				data.putInt("total", total);
				msg.setData(data);
				mHandler.sendMessage(msg); 
				break;
				}
				else
				{
					index ++;
					total ++;
					Message msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("type", "download");
					data.putInt("status", 1);
					data.putInt("total", total);
					msg.setData(data);
					mHandler.sendMessage(msg); 
					continue;
				}
			} catch (ConnectException e1) {	
				// This catch must stay above the general Exception one, so that a refused
				// connection ends the download at once with status 4 instead of being retried.
				App.LostFile=URLDecoder.decode(fileDld.get(index));
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("type", "download");
				data.putInt("status", 4);
				data.putInt("total", total);
				msg.setData(data);
				mHandler.sendMessage(msg); 
				break;
			} catch (Exception e1) {
				// The index is not advanced, so the same file is tried again. failures resets only
				// after a successful download, so failures on different files add up toward the
				// limit.
				failures++;
				Log.v("downfiald",failures+":"+fileDld.get(index));
				// The 11th failed attempt ends the download: with failures at 10, one more makes
				// it 11, which passes the check.
				if (failures>10) {
					Message msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("type", "download");
					data.putInt("status", 2);
					data.putInt("total", total);
					msg.setData(data);
					mHandler.sendMessage(msg); 
					break;
				}
				continue;
			}
			if (b == null) continue;
			try { 
				failures=0;
				// Names that are absolute or contain a ".." segment are counted as done but are
				// not written, so no file lands outside the target folders.
				if (!isRelativeInside(URLDecoder.decode(fileDld.get(index)))) {
					index ++;
					total ++;
					Message msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("type", "download");
					data.putInt("status", 1);
					data.putInt("total", total);
					msg.setData(data);
					mHandler.sendMessage(msg); 
					continue;
				}
				File dir = new File(App.IMG_LOCAL_PATH);
				// mkdir creates only the last folder of the path.
				if (!dir.exists()) dir.mkdir();
				
				FileOutputStream fos = null;
				// The prefix check uses the name as listed, before decoding, and the done lists
				// hold that form too. The name is recorded before writing, so the IOException
				// handler can take it off again.
				if (fileDld.get(index).substring(0, 3).equals("TXT")) {
					App.HasDownF.add(fileDld.get(index));//===添加到（已下载完列表）
					Con.deleteFile(URLDecoder.decode(fileDld.get(index)).replace("TXT/", ""));
					fos = new FileOutputStream(App.LOCAL_PATH + URLDecoder.decode(fileDld.get(index)).replace("TXT/", ""));
				}
				else {
					App.HasDown.add(fileDld.get(index));//===添加到（已下载完列表）

				File filex = new File(App.IMG_LOCAL_PATH + URLDecoder.decode(fileDld.get(index)).replace("TP/", ""));
				if(filex.exists() && filex.isFile())	 
					filex.delete();
				// A copy with "1" appended is removed as well: "TP/a.png" clears both a.png and
				// a.png1 in App.IMG_LOCAL_PATH before the new a.png is written.
				File filex1 = new File(App.IMG_LOCAL_PATH + URLDecoder.decode(fileDld.get(index)).replace("TP/", "")+"1");
				if(filex1.exists() && filex1.isFile())	 
					filex1.delete();
						
				fos = new FileOutputStream(App.IMG_LOCAL_PATH + URLDecoder.decode(fileDld.get(index)).replace("TP/", ""));
				}
				fos.write(b);//===写入文件
				fos.close();
				index ++;
				total ++;
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("type", "download");
				data.putInt("status", 1);
				data.putInt("total", total);
				msg.setData(data);
				mHandler.sendMessage(msg); 
			} catch (IOException e) {
				// Not saved (no room, no folder): the name is taken off the done lists and the
				// download stops, as after too many failed attempts.
				e.printStackTrace();
				App.HasDownF.remove(fileDld.get(index));
				App.HasDown.remove(fileDld.get(index));
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("type", "download");
				data.putInt("status", 2);
				data.putInt("total", total);
				msg.setData(data);
				mHandler.sendMessage(msg); 
				break;
			}
		}        
	}	

	/**
	 * Splits on both / and \, so "TP/../x.png" and "TP\..\x.png" both give a ".." part and are
	 * rejected, while "TP/a..png" passes, since only whole parts equal to ".." count.
	 */
	private static boolean isRelativeInside(String name) {
		if (name.startsWith("/") || name.startsWith("\\")) return false;
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) return false;
		}
		return true;
	}

}
