package com.data;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//相对路径的文件操作
/**
 * 
 * @use 该类不负责加载assets文件
 */
public class FileUtil
{
	static Context	context;

	//获取个人项目目录(绝对路径)
	public static String getPath( ContextWrapper cw, Context con )
	{
		context = con;		
		return cw.getFilesDir().getAbsolutePath();//项目文件目录

	}
	public static void setContext(Context con){
		context=con;
	}
	/**
	 * scale 0 reads the original file. Otherwise a non-png file is read from the scaled copy named
	 * fname+"1", as written by decodeImageFile.
	 */
	public static Bitmap decodeImage( Context con, String rpath, String fname,Activity activity,
			 float scale, int width, int height ) throws OutOfMemoryError
	{
		FileInputStream fileInputStream=null;
		Bitmap bitmap;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		//bitmaps contents can be pruned on demand
		opts.inPurgeable = true;
		//inputShareable：
		//若为true，则内部会引用一份original byte[] 或InputStream，而非自己做一份拷贝。这大大减少
		//了所需的内存，加快了速度。但源图片必须保持完整、不可变，否则会crash.
		opts.inInputShareable = true;
		try {
			//scale为0或png图片时读取原文件，否则读取缩放后的文件（文件名后加"1"）
			if(scale==0)
				fileInputStream = new FileInputStream(rpath+fname);
			else
			{
			 // fname must have at least three characters after its last dot, otherwise substring
			 // throws.
			 if(fname.substring(fname.lastIndexOf(".")+1, fname.lastIndexOf(".")+4).equals("png"))
			 fileInputStream = new FileInputStream(rpath+fname);
			 else
			fileInputStream = new FileInputStream(rpath+fname+"1");
			}
			}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			// A missing file yields null rather than an exception.
			return null;
		}
		//decode an input stream into a bitmap.
		bitmap  = BitmapFactory.decodeStream(fileInputStream, null, opts);
		try {
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Writes a scaled JPEG copy beside the original as fname+"1" and returns the scaled bitmap;
	 * scale 0 writes no copy and returns the bitmap as decoded. Returns null for png, when the copy
	 * already exists, or when the original is missing.
	 */
	public static Bitmap decodeImageFile( Context con, String rpath, String fname,
			float scale, int width, int height ) throws OutOfMemoryError
	{
		InputStream fileInputStream=null;
		OutputStream outputStream=null;
		Bitmap bitmap;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		//bitmaps contents can be pruned on demand
		opts.inPurgeable = true;
		//inputShareable：
		//若为true，则内部会引用一份original byte[] 或InputStream，而非自己做一份拷贝。这大大减少
		//了所需的内存，加快了速度。但源图片必须保持完整、不可变，否则会crash.
		opts.inInputShareable = true;

		//png图片、已有缩放文件或原文件不存在时不处理
		if(fname.substring(fname.lastIndexOf(".")+1, fname.lastIndexOf(".")+4).equals("png"))
					return null;
		// An existing copy is left as it is and not written again.
		if(new File(rpath+fname+"1").exists())
		{
			Log.v(fname+"1","存在");
			return null;
		}
		if(!new File(rpath+fname).exists())
		{
			Log.v(fname,"不存在");
			return null;
		}
		try {
		
		 	fileInputStream = new FileInputStream(rpath+fname);
			if ( scale != 0.0f )
				outputStream=new FileOutputStream(rpath+fname+"1");
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		//decode an input stream into a bitmap.
		bitmap  = BitmapFactory.decodeStream(fileInputStream, null, opts);
		if(fileInputStream!=null)
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		int bitmapWidth=bitmap.getWidth();
		int bitmapHeight=bitmap.getHeight();
		
		if ( scale != 0.0f )
		{
			float scaleWidth;
			float scaleHeight;

			//使用指定长宽的缩放比例来处理图像
			if(width!=0&&height!=0)
			{
				// Each axis is scaled on its own, so the aspect ratio can change: 800x600 to
				// 400x400 gives 0.5 and about 0.667.
				scaleWidth = (float)width / (float)bitmapWidth;
				scaleHeight = (float)height / (float)bitmapHeight;
			}
			else
			{
				// With no target size the factor is half of scale: scale 1.0 gives 0.5 and halves
				// each side.
				scaleWidth = 0.5f * scale;
				scaleHeight = 0.5f * scale;
			}

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

			// At scale 1 createBitmap gives back the decoded bitmap itself, which is still needed.
			if(resizeBitmap!=bitmap)
				bitmap.recycle();
			System.gc();
			//缩放后的图片以JPEG格式写入文件名后加"1"的文件
			resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			try {
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
			return resizeBitmap;
		}
		return bitmap;
	}
}
