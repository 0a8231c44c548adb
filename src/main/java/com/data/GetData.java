/*
 * Builds fixed-width command strings for numbered commands from field values held on the
 * Application object. GD picks a template by command number, and InitStr resets the shared buffer
 * to that many spaces. SetData then overwrites each field at a fixed offset, and GD returns the
 * finished buffer as a String.
 */
package com.data;

import android.util.Log;

import com.activity.Application;

public class GetData
{
	Application App;

	public GetData( Application app )
	{
		App = app;
	}

	//根据命令模板初始化buffer：
	StringBuffer buffer;

	/**
	 * Returns the new buffer and also stores it in the field; a negative length gives an empty
	 * buffer.
	 */
	private StringBuffer InitStr( int length )
	{
		if ( buffer != null ) buffer = null;//释放索引对象
		buffer = new StringBuffer();//申请新对象

		//初始化buffer：用空格填充到指定长度
		if ( length >= 0 ) {
			for ( int i = 0; i < length; i++ )
				buffer.append(" ");
		}

		return buffer;
	}

	/*
	 * 数据搬运：在指定位置写入指定长度的数据，超长部分截断
	 *  */
	private void SetData( int pos, int dlong, String data )
	{
		// Writes happen only when the whole field fits inside the buffer; otherwise the call does
		// nothing, so the string length set by InitStr never changes.
		if ( ( pos >= 0 ) && ( dlong >= 0 ) && ( ( pos + dlong ) <= buffer.length() ) ) {//在安全范围内传入数据
			Log.v("初始后", "" + buffer.length());
			if ( data.length() > dlong ) {
				// Longer values are cut to the field width, while shorter ones replace only their
				// own length and leave the field's trailing spaces in place. For example, width 4
				// with "12" fills positions 0-1 and keeps 2-3 as spaces.
				buffer.replace(pos, pos + dlong, data.substring(0, dlong));
			}
			else buffer.replace(pos, pos + data.length(), data);

		}
	}

	public String GD( int command )
	{
		// Resetting first means an unlisted command returns an empty string.
		buffer = InitStr(0);//清空buffer
		switch (command)
		{

		case 7:
			buffer = InitStr(2);
			SetData(0, 2, App.CTCX_LB);
			break;
		case 8:
			buffer = InitStr(4);
			SetData(0, 4, App.CTCX_TH);
			break;
		case 10:
			buffer = InitStr(4);
			SetData(0, 4, App.CTCX_TH);
			break;
		case 12:
			// Fields start on ten-character boundaries with space padding between them: here one
			// character at 0 and seven at 10, 17 in total.
			buffer = InitStr(17);
			SetData(0, 1, App.CTCZ_DDFS);
			SetData(10, 7, App.CTCZ_TH);
			break;
		case 13:
			buffer = InitStr(25);
			SetData(0, 4, App.CTCZ_TH);
			SetData(10, 2, App.CTCZ_RS);
			SetData(20, 5, App.CTCZ_FWY);
			break;
		case 14:
			buffer = InitStr(17);
			SetData(0, 7, App.CTCZ_YTH);
			SetData(10, 7, App.CTCZ_XTH);
			break;
		case 15:
			buffer = InitStr(17);
			SetData(0, 7, App.CTCZ_YTH);
			SetData(10, 7, App.CTCZ_XTH);
			break;
		case 16:
			buffer = InitStr(7);
			SetData(0, 7, App.CTCZ_TH);
			break;
		case 17:
			buffer = InitStr(25);
			SetData(0, 7, App.CTCZ_TH);
			SetData(10, 2, App.CTCZ_RS);
			SetData(20, 5, App.CTCZ_FWY);
			break;
		case 18:
			buffer = InitStr(25);
			// Only the field at offset 10 is written, so positions 0-9 and 12-24 stay spaces.
			SetData(10, 2, App.DDFS);
			break;
		case 19:
			buffer = InitStr(15);
			SetData(0, 7, App.CTCZ_TH);
			SetData(10, 5, App.HD_CPID);
			break;
		case 20:
			buffer = InitStr(92);
			SetData(0, 7, App.LSC_TH);
			SetData(10, 5, App.LSC_CPID);
			SetData(20, 4, App.LSC_DW);
			SetData(30, 14, App.LSC_CPMC);
			SetData(50, 4, App.LSC_SL);
			SetData(60, 4, App.LSC_JG);
			SetData(70, 1, App.LSC_DJ);
			SetData(80, 12, App.LSC_ZF);
			break;
		case 21:
			buffer = InitStr(50);
			SetData(0, 7, App.TC_TH);
			SetData(10, 10, App.TC_CPID);
			SetData(20, 8, App.TC_SL);
			SetData(30, 4, App.TC_ZS);
			SetData(40, 10, App.TC_YY);
			break;
		case 22:
			buffer = InitStr(7);
			SetData(0, 7, App.CC_TH);
			break;
		case 24:
			buffer = InitStr(15);
			SetData(0, 7, App.CC_TH);
			SetData(10, 5, App.CC_CPID);
			break;
		case 29://用户登录
			// The login string is 18 characters: the user id in 0-3, spaces in 4-9 and the
			// password in 10-17.
			buffer = InitStr(18);
			SetData(0, 4, App.UserId);
			SetData(10, 8, App.UserPass);
			break;
		case 30://系统密码
			buffer = InitStr(18);
			SetData(0, 8, App.XT_YMM);
			SetData(10, 8, App.XT_XMM);
			break;
		case 31:
			buffer = InitStr(38);
			SetData(0, 7, App.ZLQR_TH);
			SetData(10, 5, App.ZLQR_CPID);
			SetData(20, 10, App.ZLQR_ZLLS);
			SetData(30, 8, App.ZLQR_ZL);
			break;
		case 32:
			buffer = InitStr(34);
			SetData(0, 7, App.ZC_TH);
			SetData(10, 10, App.ZC_CPID);
			SetData(20, 8, App.ZC_SL);
			SetData(30, 4, App.ZC_ZS);
			break;
		case 34:
			buffer = InitStr(22);
			SetData(0, 7, App.SCYQ_TH);
			SetData(10, 12, App.SCYQ_YQ);
			break;
		case 36:
			buffer = InitStr(7);
			SetData(0, 7, App.JZ_TH);
			break;
		case 38:
			buffer = InitStr(7);
			SetData(0, 7, App.DY_TH);
			break;
		case 39:
			buffer = InitStr(20);
			SetData(0, 7, App.TC_TH);
			SetData(10, 10, App.CC_CL);
			break;
		default:
			break;

		}//end switch(command)

		//调试 (29 and 30 carry passwords and stay out of the log)
		if ( command != 29 && command != 30 )
			Log.v("发送串", buffer.toString());
		return buffer.toString();
	}
}
