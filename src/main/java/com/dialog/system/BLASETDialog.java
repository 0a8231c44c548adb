/*
 * Gates a settings panel behind a code typed on a custom number keyboard, then lets the user edit
 * seven values in the application's SET list and save them with DB.WriteData. The constructor
 * inflates the code-entry view and wires every listener, but only show() creates the PopupWindow
 * those listeners close, so show() must run before any button is pressed. A correct code copies
 * the list entries into string fields and swaps the popup for the settings view. That view's
 * confirm button validates the fields, writes them back into the list by id and saves. The
 * mPopupWindow field is replaced whenever a new view is shown, and listeners read it at click
 * time, so each dismiss closes whichever popup is current.
 */
package com.dialog.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;

import com.activity.Application;
import com.activity.Constant;
import com.activity.R;
import com.activity.ScreenTest;
import com.data.DB;
import com.dialog.BLExitDialog;

import java.util.List;

import vo.MyDialog;
import vo.NumKeyboard;
import vo.SET;

public class BLASETDialog
{
	Context Con;
	Application App;
	Handler returnHandler;
	DB db;
	View v;

	PopupWindow mPopupWindow;
	public String modeStr;
	MyDialog md;
	EditText etp, etu;

	/**
	 * Hold the detail strings of the SET entries with ids 1, 2, 3, 4, 9, 10 and 11. They are
	 * loaded when the code is accepted and written back on confirm. An id missing from the list
	 * leaves its field unchanged, which is null on the first load.
	 */
	String txdd, wxxd, bjjh, wxpd, is_show_zs, is_show_zm, is_show_krs;
	private SeekBar SBYl;
	private AudioManager AM;
	private int IntZdyl = 0; // 最大音量
	private int IntDqyl = 0; // 当前音量

	public BLASETDialog(Context context, Application application, Handler returnHandler)
	{
		Con = context;
		App = application;
		this.returnHandler = returnHandler;

		db = new DB(Con, App);

		v = LayoutInflater.from(Con).inflate(R.layout.set_glymm, null);

		final EditText gmm = (EditText) v.findViewById(R.id.glymm);
		// TYPE_NULL keeps the system soft keyboard away, so only NumKeyboard edits this field.
		gmm.setInputType(InputType.TYPE_NULL);

		gmm.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v1, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					NumKeyboard NK = new NumKeyboard(Con, gmm);
					NK.show(0, 166, 186);
				}
				// Returning false lets the EditText still handle the touch itself, for focus and
				// the cursor.
				return false;
			}
		});

		Button sure = (Button) v.findViewById(R.id.glymmsure);
		sure.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String mms = gmm.getText().toString();
				// The text must equal a fixed code exactly. Anything else falls to the else
				// branch, which only closes the popup.
				if (mms.equals("20031121"))
				{
					// The raw List cast does not check element types, so a non-SET element throws
					// ClassCastException here. Because the id is parsed as a number, "01" and "1"
					// both reach case 1, and a non-numeric id throws NumberFormatException.
					for (SET set : (List<SET>) (List) App.GetSETList())
					{
						switch (Integer.parseInt(set.id))
						{
							case 1:
								txdd = set.detail;
								break;
							case 2:
								wxxd = set.detail;
								break;
							case 3:
								bjjh = set.detail;
								break;
							case 4:
								wxpd = set.detail;
								break;
							case 9:
								is_show_zs = set.detail;
								break;
							case 10:
								is_show_zm = set.detail;
								break;
							case 11:
								is_show_krs = set.detail;
								break;
						}
					}

					// The code popup is closed first; mPopupWindow is pointed at the settings
					// popup further down.
					mPopupWindow.dismiss();
					View v = LayoutInflater.from(Con).inflate(R.layout.set_gly, null);

					final EditText gwait = (EditText) v.findViewById(R.id.glywait);
					gwait.setText(txdd);
					gwait.setInputType(InputType.TYPE_NULL);
					gwait.setOnTouchListener(new OnTouchListener()
					{
						@Override
						public boolean onTouch(View v1, MotionEvent event)
						{
							if (event.getAction() == MotionEvent.ACTION_DOWN)
							{
								// firstTouch is shared by all three fields. A touch on any of them
								// within 1000 ms of the touch that last opened a keyboard is
								// ignored. Example: a touch at t=0 opens a keyboard, a touch on
								// another field at t=600 does nothing, and one at t=1000 opens
								// again.
								if (System.currentTimeMillis() - firstTouch >= 1000)
								{
									firstTouch = System.currentTimeMillis();
									NumKeyboard NK = new NumKeyboard(Con, gwait);
									NK.show(-115, 42, 186);
								}
							}
							return false;
						}
					});

					final EditText gxd = (EditText) v.findViewById(R.id.glyxd);
					gxd.setText(wxxd);
					gxd.setInputType(InputType.TYPE_NULL);
					gxd.setOnTouchListener(new OnTouchListener()
					{
						@Override
						public boolean onTouch(View v1, MotionEvent event)
						{
							if (event.getAction() == MotionEvent.ACTION_DOWN)
							{
								if (System.currentTimeMillis() - firstTouch >= 1000)
								{
									firstTouch = System.currentTimeMillis();
									NumKeyboard NK = new NumKeyboard(Con, gxd);
									// Only this field's keyboard gets a mode, the one stored in
									// Constant.InputMap under "WXXD".
									NK.setMode(Constant.InputMap.get("WXXD"));
									NK.show(-115, 92, 186);
								}
							}
							return false;
						}
					});

					final EditText gjh = (EditText) v.findViewById(R.id.glyjh);
					gjh.setText(bjjh);
					gjh.setInputType(InputType.TYPE_NULL);
					gjh.setOnTouchListener(new OnTouchListener()
					{
						@Override
						public boolean onTouch(View v1, MotionEvent event)
						{
							if (event.getAction() == MotionEvent.ACTION_DOWN)
							{
								if (System.currentTimeMillis() - firstTouch >= 1000)
								{
									firstTouch = System.currentTimeMillis();
									NumKeyboard NK = new NumKeyboard(Con, gjh);
									NK.show(-115, 142, 186);
								}
							}
							return false;
						}
					});

					RadioGroup point = (RadioGroup) v.findViewById(R.id.point);
					final RadioButton newpoint = (RadioButton) v.findViewById(R.id.newpoint);
					final RadioButton oldpoint = (RadioButton) v.findViewById(R.id.oldpoint);
					// Only the exact string "1" selects newpoint; null, "0" or any other value
					// selects oldpoint.
					if ("1".equals(wxpd))
					{
						newpoint.setChecked(true);
					}
					else
					{
						oldpoint.setChecked(true);
					}
					// This keeps wxpd in step while the panel is open. Confirm recomputes it from
					// newpoint in any case.
					point.setOnCheckedChangeListener(new OnCheckedChangeListener()
					{
						@Override
						public void onCheckedChanged(RadioGroup group, int c)
						{
							if (c == newpoint.getId())
							{
								wxpd = "1";
							}
							else if (c == oldpoint.getId())
							{
								wxpd = "0";
							}
						}
					});

					final CheckBox cbglycp = (CheckBox) v.findViewById(R.id.glycp);
					// When App.S_ZS is 0 the box is hidden but still gets checked from the stored
					// value, and confirm saves its state. A hidden box cannot be toggled, so a
					// stored "1" stays "1" and any other value is saved as "0".
					if (App.S_ZS == 0)
					{
						cbglycp.setVisibility(View.INVISIBLE);
					}
					if ("1".equals(is_show_zs))
					{
						cbglycp.setChecked(true);
					}
					else
					{
						cbglycp.setChecked(false);
					}

					final CheckBox cbglyth = (CheckBox) v.findViewById(R.id.glyth);
					if ("1".equals(is_show_zm))
					{
						cbglyth.setChecked(true);
					}
					else
					{
						cbglyth.setChecked(false);
					}

					final CheckBox cbglykrs = (CheckBox) v.findViewById(R.id.glykrs);
					// Same hiding rule as the box above, driven by App.S_RS.
					if (App.S_RS == 0)
					{
						cbglykrs.setVisibility(View.INVISIBLE);
					}
					if ("1".equals(is_show_krs))
					{
						cbglykrs.setChecked(true);
					}
					else
					{
						cbglykrs.setChecked(false);
					}

					Button volume = (Button) v.findViewById(R.id.volume);
					volume.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Each click builds a new SeekBar ranging from 0 to the music stream's
							// maximum, starting at the current volume.
							SBYl = new SeekBar(Con);
							AM = (AudioManager) Con.getSystemService(Context.AUDIO_SERVICE);

							IntZdyl = AM.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 最大音量
							IntDqyl = AM.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前音量

							SBYl.setMax(IntZdyl);
							SBYl.setProgress(AM.getStreamVolume(AudioManager.STREAM_MUSIC));
							new AlertDialog.Builder(Con).setTitle("音量调节").setIcon(android.R.drawable.ic_dialog_info)
									.setView(SBYl).setPositiveButton("确定", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// Flags 0 means no system volume UI appears. Cancel
											// leaves the volume as it was.
											AM.setStreamVolume(AudioManager.STREAM_MUSIC, SBYl.getProgress(), 0);
										}
									}).setNegativeButton("取消", null).show();
						}
					});

					Button pmtest = (Button) v.findViewById(R.id.pmtest);
					pmtest.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent();
							intent.setClass(Con, ScreenTest.class);
							Con.startActivity(intent);
						}
					});

					Button androidset = (Button) v.findViewById(R.id.androidset);
					androidset.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// Con must be an Activity or the cast throws ClassCastException.
								// If no settings activity can be resolved, the exception is caught
								// and nothing happens.
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								((Activity) Con).startActivityForResult(intent, 0);
							}
							catch (ActivityNotFoundException e)
							{
							}
						}
					});

					Button androidin = (Button) v.findViewById(R.id.androidin);
					androidin.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The settings popup is closed before BLExitDialog opens.
							mPopupWindow.dismiss();
							new BLExitDialog(Con).show();
						}
					});

					Button sure = (Button) v.findViewById(R.id.glysure);
					sure.setOnClickListener(new OnClickListener()
					{
						// Each character must be a single digit from 0 to 7: "0375" passes, "08"
						// fails. A non-digit makes Integer.valueOf throw. An empty string returns
						// true, but the caller rejects empty values and non-digits first.
						private boolean checkXdh(String xdh)
						{
							for (int i = 0; i < xdh.length(); i++)
							{
								Log.v("wxxd", xdh.substring(i, i + 1));
								if (Integer.valueOf(xdh.substring(i, i + 1)) <= -1
										|| Integer.valueOf(xdh.substring(i, i + 1)) >= 8)
								{
									return false;
								}
							}
							return true;
						}

						@Override
						public void onClick(View v)
						{
							// These fields are overwritten before validation, so a failed check
							// leaves them holding the rejected text. The list is not touched then,
							// and the next accepted code reloads the fields from it.
							txdd = gwait.getText().toString();
							wxxd = gxd.getText().toString();
							bjjh = gjh.getText().toString();
							// Checks are ordered so the digit checks run before parseInt, because
							// parsing "" or "1." would throw. txdd must be 5–20 (5 passes, 21
							// fails), wxxd must pass checkXdh, and bjjh must be 1–200.
							if (txdd.matches("[0-9]{1,9}") && wxxd.matches("[0-9]+") && bjjh.matches("[0-9]{1,9}")
									&& Integer.parseInt(txdd) >= 5 && Integer.parseInt(txdd) <= 20 && checkXdh(wxxd)
									&& Integer.parseInt(bjjh) >= 1 && Integer.parseInt(bjjh) <= 200)
							{
								// Radio and checkbox states are stored as "1" or "0", the same
								// form the loader compares against.
								if (newpoint.isChecked())
								{
									wxpd = "1";
								}
								else
								{
									wxpd = "0";
								}
								if (cbglycp.isChecked())
								{
									is_show_zs = "1";
								}
								else
								{
									is_show_zs = "0";
								}
								if (cbglyth.isChecked())
								{
									is_show_zm = "1";
								}
								else
								{
									is_show_zm = "0";
								}
								if (cbglykrs.isChecked())
								{
									is_show_krs = "1";
								}
								else
								{
									is_show_krs = "0";
								}
								List<SET> list = (List<SET>) (List) App.GetSETList();
								// An empty list gets seven new entries appended. Any other size is
								// updated in place, matching only the two-digit ids.
								if (list.size() >= 1)
								{
									// The list is fetched again. Each entry is matched by exact
									// string id, so an id such as "1" or "5" is left untouched.
									for (SET set : (List<SET>) (List) App.GetSETList())
									{
										if (set.id.equals("01"))
										{
											set.detail = txdd;
										}
										else if (set.id.equals("02"))
										{
											set.detail = wxxd;
										}
										else if (set.id.equals("03"))
										{
											set.detail = bjjh;
										}
										else if (set.id.equals("04"))
										{
											set.detail = wxpd;
										}
										else if (set.id.equals("09"))
										{
											set.detail = is_show_zs;
										}
										else if (set.id.equals("10"))
										{
											set.detail = is_show_zm;
										}
										else if (set.id.equals("11"))
										{
											set.detail = is_show_krs;
										}
									}
								}
								else
								{
									// An empty list gets seven entries appended in the order 01,
									// 02, 03, 04, 09, 10, 11.
									SET set1 = new SET();
									SET set2 = new SET();
									SET set3 = new SET();
									SET set4 = new SET();
									SET set5 = new SET();
									SET set6 = new SET();
									SET set7 = new SET();

									set1.id = "01";
									set1.detail = txdd;
									set2.id = "02";
									set2.detail = wxxd;
									set3.id = "03";
									set3.detail = bjjh;
									set4.id = "04";
									set4.detail = wxpd;
									set5.id = "09";
									set5.detail = is_show_zs;
									set6.id = "10";
									set6.detail = is_show_zm;
									set7.id = "11";
									set7.detail = is_show_krs;

									App.GetSETList().add(set1);
									App.GetSETList().add(set2);
									App.GetSETList().add(set3);
									App.GetSETList().add(set4);
									App.GetSETList().add(set5);
									App.GetSETList().add(set6);
									App.GetSETList().add(set7);
								}
								// The write runs only after the list holds the new values; the
								// popup is closed afterwards.
								db.WriteData("设置.txt");
								mPopupWindow.dismiss();
							}
							else
							{
								// On invalid input the settings popup is closed and replaced by a
								// full-size error view. A tap on that view closes it without
								// reopening the settings panel, so the user must enter the code
								// again.
								mPopupWindow.dismiss();
								View ok = LayoutInflater.from(Con).inflate(R.layout.set_gly_ok, null);
								mPopupWindow = new PopupWindow(ok, 1024, 768);
								mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
								mPopupWindow.setFocusable(true);
								mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
								mPopupWindow.update();
								mPopupWindow.showAtLocation(ok, Gravity.CENTER_VERTICAL, 0, -100);
								ok.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										mPopupWindow.dismiss();
									}
								});
							}
						}
					});

					Button back = (Button) v.findViewById(R.id.glyback);
					back.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mPopupWindow.dismiss();
						}
					});

					// The settings popup is set up the same way as in show(): 1024×768, focusable,
					// centred vertically and raised by 100.
					mPopupWindow = new PopupWindow(v, 1024, 768);
					mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
					mPopupWindow.setFocusable(true);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.update();
					mPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, -100);
				}
				else
				{
					// Wrong code: the code popup is simply closed.
					mPopupWindow.dismiss();
				}
			}
		});

		Button back = (Button) v.findViewById(R.id.glymmback);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Each call builds a new PopupWindow around the same inflated view. The constructor's
	 * listeners rely on mPopupWindow being set here.
	 */
	public void show()
	{
		mPopupWindow = new PopupWindow(v, 1024, 768);
		mPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, -100);
	}

	/**
	 * firstTouch starts at 0, so the first touch on any settings field always opens a keyboard.
	 * Later values are System.currentTimeMillis() readings.
	 */
	private long firstTouch = 0;
}
